package com.vk.auth.commonerror.error.common

import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger

/** An error with no screen to show it on: showing it only logs it. */
class FallbackApiError(error: Throwable) : CommonApiError(error, { VKCLogger.e("unshown error", error) })
