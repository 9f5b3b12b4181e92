/*
 * Holds a received push message's data as a mutable string map.
 */
package ru.pelraro.rustoresdk.message

data class VkpnsRemoteMessage(
    var data: Map<String, String>
)
