package com.vk.superapp.api.dto.app

/**
 * The splash a mini app shows while it loads; isAnimated: an animation that loops, not a still picture.
 */
data class WebAppSplashScreen(
    val isAnimated: Boolean,
)
