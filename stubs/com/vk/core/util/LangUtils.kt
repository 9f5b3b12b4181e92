// Stand-in for the maker's core utils (package absent from the project): the app's language.
package com.vk.core.util

import java.util.Locale

object LangUtils {
    /** Language code of the current locale ("en" when it has none). */
    @JvmStatic
    fun getAppLanguage(): String = Locale.getDefault().language.ifEmpty { "en" }
}
