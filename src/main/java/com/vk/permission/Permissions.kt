/*
 * Splits requested permissions into granted and denied lists by checking each one against the
 * context.
 */
package com.vk.permission

import android.content.Context
import com.vk.core.extensions.hasPermission

data class Permissions(val granted: List<String>, val denied: List<String>){
    constructor(context: Context, requested: Iterable<String>):this(
        requested.filter { context.hasPermission(it) },
        requested.filter { !context.hasPermission(it) }
    )
    fun containsAny(other: Array<String>):Boolean{
        val list =  other.toList()
        // True when any entry of other appears in either list.
        return granted.intersect(list).isNotEmpty() || denied.intersect(list).isNotEmpty()
    }
}
