/* Stand-in for the outside VK push (VKPNS) host SDK, which no registry here serves: only the members the app calls. */
package ru.pelraro.vkpnshostsdk

/** Gives the SDK the user's access token, or null when there is none. */
interface VkpnsAuthProvider {
    fun getAuthToken(): String?
}
