package com.vk.auth.main

/**
 * Whether phone codes are checked through the libverify client library, and with which service
 * prefix. isEnabled is read on each use, so a remote switch applies at once.
 */
class VkClientLibverifyInfo private constructor(
    private val isEnabled: () -> Boolean,
    val servicePrefix: String,
    val appKey: String?,
    val shouldUseLibverifyCalls: Boolean,
    val loggingEnabled: Boolean,
) {
    val useLibverify: Boolean get() = isEnabled()

    /** Libverify service name of the sign-in checks. */
    val authService: String get() = servicePrefix + AUTH_SERVICE_SUFFIX

    companion object {
        private const val AUTH_SERVICE_SUFFIX = "_auth"

        fun create(
            isEnabled: () -> Boolean,
            servicePrefix: String,
            appKey: String? = null,
            shouldUseLibverifyCalls: Boolean = false,
            loggingEnabled: Boolean = false,
        ): VkClientLibverifyInfo = VkClientLibverifyInfo(isEnabled, servicePrefix, appKey, shouldUseLibverifyCalls, loggingEnabled)

        /** Libverify switched off. */
        val DISABLED: VkClientLibverifyInfo = create({ false }, "")
    }
}
