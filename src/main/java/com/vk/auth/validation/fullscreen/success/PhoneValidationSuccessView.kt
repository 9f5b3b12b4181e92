package com.vk.auth.validation.fullscreen.success

import com.vk.auth.base.AuthView

/** The screen shown once a phone was confirmed or unlinked. */
interface PhoneValidationSuccessView : AuthView
