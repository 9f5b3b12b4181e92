package com.vk.superapp.bridges

import android.content.Context
import com.vk.dto.common.id.UserId
import io.reactivex.rxjava3.core.Single

/** The host's analytics: sign-in and sign-up events and free-form events of the kit. */
interface SuperappAnalyticsBridge {
    fun getTrackerId(context: Context): Single<String>
    fun trackEvent(name: String, params: Map<String, String>)
    fun trackLogin(userId: UserId)
    fun trackRegistration(userId: UserId)
    fun updateParams(params: Params)

    data class Params(val userId: UserId?) {
        companion object {
            fun withId(userId: UserId): Params = Params(userId)
        }
    }
}
