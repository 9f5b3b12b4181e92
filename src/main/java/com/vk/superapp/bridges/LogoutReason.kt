package com.vk.superapp.bridges

/** Why the user was signed out. */
enum class LogoutReason { USER, AT_EXPIRED, USER_BANNED, USER_DEACTIVATED, PHONE_VALIDATION_DECLINED }
