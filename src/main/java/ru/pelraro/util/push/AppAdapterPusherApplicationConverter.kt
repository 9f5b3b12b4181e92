package ru.pelraro.util.push

/** Maps portal app ids to pusher application types and back. */
interface AppAdapterPusherApplicationConverter {
    fun convertFromAppId(appId: String): PusherApplicationType?
    fun convertToAppId(type: PusherApplicationType): String?
}
