/*
 * Translates a list plate type into the extra-container status that the mail row binders read, one
 * value for one value.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate

internal object ExtraContainerStatusMapper {

    @JvmStatic
    fun toExtraContainerStatus(plateType : MailsListPlate.PlateType) : MailViewType.ExtraContainerStatus {
        // The when has no else branch, so adding a plate type will not compile until it is mapped
        // here.
        return when (plateType) {
            MailsListPlate.PlateType.ORDINARY -> MailViewType.ExtraContainerStatus.ORDINARY_PLATE
            MailsListPlate.PlateType.NO_PLATE -> MailViewType.ExtraContainerStatus.NO_PLATE
            MailsListPlate.PlateType.REQUIRED_SHORT_SNIPPET -> MailViewType.ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET
        }
    }
}
