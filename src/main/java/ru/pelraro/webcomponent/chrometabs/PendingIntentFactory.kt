/*
 * Supplies the PendingIntent for each tab action. A null result leaves that action out.
 */
package ru.pelraro.webcomponent.chrometabs

import android.app.PendingIntent

interface PendingIntentFactory {
    fun create(data: CustomTabData): PendingIntent?
}
