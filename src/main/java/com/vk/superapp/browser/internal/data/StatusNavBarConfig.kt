package com.vk.superapp.browser.internal.data

/**
 * The status and navigation bar style a mini app asked for.
 */
class StatusNavBarConfig
