/*
 * Returns null for every action, so tabs get no share button and no menu items.
 */
package ru.pelraro.webcomponent.chrometabs

import android.app.PendingIntent

class DefaultPendingIntentFactory : PendingIntentFactory {
    override fun create(data: CustomTabData): PendingIntent? = null
}
