package ru.pelraro.libverify.platform.core

import android.content.Context

/**
 * What a platform push service hands on to the verification library: an incoming push message
 * and a request to refresh the push token.
 */
interface IInternalFactory {
    fun deliverGcmMessageIntent(context: Context, senderId: String?, data: Map<String, String>)
    fun refreshGcmToken(context: Context)
}
