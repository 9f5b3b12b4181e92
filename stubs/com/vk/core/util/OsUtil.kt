// Stand-in for the maker's core utils (package absent from the project): platform version checks.
package com.vk.core.util

import android.os.Build

object OsUtil {
    fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
