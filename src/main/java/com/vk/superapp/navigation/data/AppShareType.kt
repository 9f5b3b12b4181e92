/*
 * Share targets for a mini-app, each paired with its lowercase string value.
 */
package com.vk.superapp.navigation.data

internal enum class AppShareType(val value: String) {

    POST("post"),
    STORY("story"),
    MESSAGE("message"),
    QR("qr"),
    COPY_LINK("copy_link"),
    OTHER("other"),
    CREATE_CHAT("create_chat"),
    WALL("wall")

}
