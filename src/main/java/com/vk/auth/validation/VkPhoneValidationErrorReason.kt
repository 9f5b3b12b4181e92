package com.vk.auth.validation

/** Why phone validation ended without a confirmed phone. */
enum class VkPhoneValidationErrorReason { LATER, UNLINK, LOGOUT, API }
