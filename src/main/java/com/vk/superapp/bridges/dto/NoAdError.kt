package com.vk.superapp.bridges.dto

/**
 * Why the ad controller has no ad to show; the message is handed on to the mini app.
 */
data class NoAdError(val errorMessage: String?)
