/*
 * Groups access to the RuStore SDK parts: setup, event listener registration, test pushes and the
 * push token wrapper.
 */
package ru.pelraro.rustoresdk

interface RuStoreSdkConnector {
    fun getSetUpper(): RuStoreSdkSetUpper
    fun getEventsListenerHolder(): VkpnsEventsListenerHolder
    fun getTestManager(): RuStoreSdkTestManager
    fun getPushSdkWrapper(): RuStorePushSdkWrapper
}
