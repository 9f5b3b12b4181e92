/*
 * Builds a lookup from numeric push ids to transaction categories. Each entry's category is
 * resolved once and stored under every id the entry lists.
 */
package ru.pelraro.config.dto

import android.util.SparseArray
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration

class DTOPushCategoryMapper : DTOMapper<List<DTOConfiguration.Config.PushCategoryMap>, Configuration.PushCategoryMapper> {

    override fun mapEntity(from: List<DTOConfiguration.Config.PushCategoryMap>): Configuration.PushCategoryMapper {
        val array = SparseArray<MailItemTransactionCategory>()
        from.forEach { map ->
            val category = MailItemTransactionCategory.from(map.category)
            // SparseArray.append replaces the value when the id is already present, so the later
            // entry wins for a repeated id.
            map.ids.forEach { id ->
                array.append(id, category)
            }
        }
        return Configuration.PushCategoryMapper(array)
    }
}
