/*
 * A handler that checks whether it accepts a Uri, opens it, or builds an optional PendingIntent
 * for it.
 */
package ru.pelraro.kit.routing

import android.app.PendingIntent
import android.net.Uri

interface RouterComponent {

    fun createPendingIntent(uri: Uri): PendingIntent?

    fun canHandle(uri: Uri): Boolean

    fun open(uri: Uri)
}
