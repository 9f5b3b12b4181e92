/*
 * Wraps a Context in a private property and declares no members.
 */
package ru.pelraro.android_utils

import android.content.Context

class SystemInfo(private val context: Context) {

}
