package com.vk.superapp.api.dto.app

/**
 * What a mini app may use on this device: [grantedPermissions] are the keys of the device
 * permissions the user already gave it (geo, phone number ...), [vkConnectPermissions] the
 * account data the app asks for on sign-in, with the app's terms and privacy policy links.
 */
data class AppPermissions(
    val grantedPermissions: List<String>,
    val vkConnectPermissions: List<VkConnectPermission>?,
    val termsLink: String?,
    val privacyPolicyLink: String?,
) {
    /** One kind of account data a sign-in asks for, by its API [name]. */
    data class VkConnectPermission(val name: String)
}
