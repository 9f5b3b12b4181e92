package com.vk.superapp.bridges.dto

/**
 * The user data a mini app hands to the host's ad controller before its ads are preloaded.
 */
class AdUserData
