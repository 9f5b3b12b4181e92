package com.vk.superapp.bridges.browser

/**
 * Picks files for a mini app's file input. The ui router creates one per browser fragment
 * (createWebFileChooser).
 */
interface VkWebFileChooser
