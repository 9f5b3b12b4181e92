/* Stand-in for the outside VK push (VKPNS) host SDK, which no registry here serves: only the members the app calls. */
package ru.pelraro.vkpnshostsdk

/** Receives the SDK's analytics events. */
interface VkpnsAnalytics {
    fun onAnalyticsEvent(eventName: String, params: Map<String, String>)
}
