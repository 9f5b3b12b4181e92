/*
 * Implemented by an activity that the VK login fragment asks to prepare sign-in.
 */
package ru.pelraro.authorizesdk.presentation.vkauth

interface VkAuthSdk {
    fun prepareSignInDelegate()
}
