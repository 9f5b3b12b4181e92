/*
 * Exposes the singleton implementation through its VkSdkUiListener interface type.
 */
package com.vk.superapp.core.ui.listener

val vkSdkUiListener: VkSdkUiListener = VkSdkUiListenerImpl
