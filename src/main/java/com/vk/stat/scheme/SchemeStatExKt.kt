/*
 * Extensions map enum constants to their lowercased declared names, so renaming a constant changes
 * the emitted string.
 */
package com.vk.stat.scheme

import android.annotation.SuppressLint

@SuppressLint("DefaultLocale")
fun MobileOfficialAppsCoreNavStat.EventScreen.toName(): String {
    return name.lowercase()
}

@SuppressLint("DefaultLocale")
fun SchemeStat.TypeNavgo.Subtype.toName(): String {
    return name.lowercase()
}

@SuppressLint("DefaultLocale")
fun SchemeStat.EventProductMain.Type.toName(): String {
    return name.lowercase()
}
