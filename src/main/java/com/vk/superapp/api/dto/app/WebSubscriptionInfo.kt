package com.vk.superapp.api.dto.app

/**
 * The subscription a mini app's subscription box was about; the browser keeps it while the user is
 * in the subscription settings.
 */
class WebSubscriptionInfo
