package ru.pelraro.util.push

/**
 * A push telling that a message of [profileId] moved to the folder [folderTo].
 */
data class MovePush(
    val msgId: String,
    val profileId: String,
    val folderTo: Long
)
