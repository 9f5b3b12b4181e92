/*
 * Declares how a verification account fragment is built from the isVkIdFlow flag and a service
 * string; STUB returns a bare anonymous VkVerificationAccountFragment that ignores both arguments.
 */
package com.vk.superapp.verification.account

interface VkVerificationAccountFragmentFactory {
    fun create(
        isVkIdFlow: Boolean,
        service: String
    ): VkVerificationAccountFragment

    companion object {
        val STUB: VkVerificationAccountFragmentFactory =
            object : VkVerificationAccountFragmentFactory {
                override fun create(
                    isVkIdFlow: Boolean,
                    service: String
                ): VkVerificationAccountFragment {
                    return object : VkVerificationAccountFragment() {}
                }
            }
    }
}
