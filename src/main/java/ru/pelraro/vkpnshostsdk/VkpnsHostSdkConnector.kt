/* Stand-in for the outside VK push (VKPNS) host SDK, which no registry here serves: only the members the app calls.
 * Nothing in this build registers a connector, so SetUpVkpnsHostSdk finds none and the SDK stays unset up. */
package ru.pelraro.vkpnshostsdk

/** The SDK's entry point, registered in the app's feature registry by the SDK module. */
interface VkpnsHostSdkConnector {
    val setUpper: VkpnsHostSdkSetUpper
}
