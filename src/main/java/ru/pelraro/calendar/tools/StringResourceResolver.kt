package ru.pelraro.calendar.tools

import android.content.res.Resources
import ru.pelraro.utils.StringResolver

/**
 * Reads the strings of the calendar plates from the app resources. A dynamic string is looked up
 * by its resource name; an unknown name is returned as it is.
 */
internal class StringResourceResolver(private val resources: Resources) : StringResolver {

    override fun getString(res: Int): String = resources.getString(res)

    override fun getDynamicString(dynamicStringKey: String): String {
        val id = resources.getIdentifier(dynamicStringKey, "string", PACKAGE)
        return if (id != 0) resources.getString(id) else dynamicStringKey
    }

    override fun getPluralString(res: Int, quantity: Int): String = resources.getQuantityString(res, quantity, quantity)

    override fun format(res: Int, vararg format: Any?): String = resources.getString(res, *format)

    private companion object {
        const val PACKAGE = "com.my.mail"
    }
}
