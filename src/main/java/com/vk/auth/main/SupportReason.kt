package com.vk.auth.main

/** Why the support page is opened. */
sealed class SupportReason {
    data class AlreadyUsedPhone(val isAuth: Boolean, val phone: String?) : SupportReason()
}
