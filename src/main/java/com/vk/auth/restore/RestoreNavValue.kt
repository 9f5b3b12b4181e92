package com.vk.auth.restore

/** The screen the restore flow was opened from. */
enum class RestoreNavValue { AUTH_SCREEN, REG_SCREEN, LOGIN_PASSWORD_SCREEN }
