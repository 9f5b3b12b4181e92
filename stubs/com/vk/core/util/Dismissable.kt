// Stand-in for the maker's core utils (package absent from the project): something that can be closed.
package com.vk.core.util

fun interface Dismissable {
    fun dismiss()
}
