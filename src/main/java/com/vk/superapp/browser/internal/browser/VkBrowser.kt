package com.vk.superapp.browser.internal.browser

import com.vk.superapp.browser.internal.cache.contract.AppStateHolder

/**
 * The web view of one opened mini app with its kept state (page, bridge, settings).
 */
class VkBrowser(val state: AppStateHolder)
