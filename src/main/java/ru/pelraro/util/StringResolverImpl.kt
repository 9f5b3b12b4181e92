/*
 * Resolves text for callers that see only the StringResolver abstraction. Static, formatted and
 * plural strings come straight from the application context's resources. Dynamic strings are
 * looked up by key in the configuration held by ConfigurationRepository.
 */
package ru.pelraro.util

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.utils.StringResolver

class StringResolverImpl(private val applicationContext: Context) : StringResolver {
    override fun getString(@StringRes res: Int): String =
        applicationContext.getString(res)

    override fun format(@StringRes res: Int, vararg format: Any?): String =
        applicationContext.getString(res, *format)

    /**
     * getQuantityString picks the plural form for quantity but gets no format arguments, so
     * placeholders in the plural text stay unfilled.
     */
    override fun getPluralString(@PluralsRes res: Int, quantity: Int): String =
        applicationContext.resources.getQuantityString(res, quantity)

    /**
     * ResourceMemcacheImpl first turns the key into a resource id, which is looked up with the
     * device's current resource Configuration; a null result becomes an empty string.
     */
    override fun getDynamicString(dynamicStringKey: String): String {
        return ConfigurationRepository.from(applicationContext)
            .configuration.dynamicStrings
            .getString(
                ResourceMemcacheImpl.convertStringResId(dynamicStringKey),
                applicationContext.resources.configuration
            ).orEmpty()
    }
}
