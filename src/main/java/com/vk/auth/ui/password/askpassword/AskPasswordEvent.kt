package com.vk.auth.ui.password.askpassword

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken

/** How the password screen ended, published on [askPasswordBus] when it closes. */
sealed class AskPasswordEvent

/** The user left without entering a valid password. */
object ValidationCancelled : AskPasswordEvent()

/** A partial token was extended: the new token, its lifetime and when it was received. */
data class ValidationDone(val newToken: String, val expiresInSec: Int, val createdMs: Long) : AskPasswordEvent()

/** The password signed another account in. */
data class ValidationNewUser(
    val userId: UserId,
    val newToken: String,
    val expiresInSec: Int,
    val createdMs: Long,
) : AskPasswordEvent()

/** A silent token was extended with the password. */
data class ValidationNewSilent(val authExtendedSilentToken: VkAuthExtendedSilentToken) : AskPasswordEvent()
