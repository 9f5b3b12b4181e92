package com.vk.stat.tracking

/**
 * Tracks the screens the user goes through for the statistics; the library's own default
 * component hands out an instance with no behaviour of its own.
 */
interface ScreenTracker
