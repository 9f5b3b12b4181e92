package com.vk.auth.external

/** How a sign-in through another service of the group is started; NONE turns it off. */
enum class VkExternalServiceAuthMethod { NONE, SILENT, BROWSER }
