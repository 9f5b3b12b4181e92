package ru.pelraro.util.push.vkpns

/**
 * The VK push service parts read outside its transport. Stand-in like VkpnsPushKitWrapper: the
 * service's client SDK is not served here, so no host application is known and none is preferred.
 */
class VkpnsComponent {

    val hostResolver = HostResolver()

    class HostResolver {
        fun getPreferredHost(): Host? = null
    }

    /** A host application of the push service: its package name and public key. */
    class Host(val packageName: String, val pubKey: String)
}
