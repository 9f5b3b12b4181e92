package com.vk.superapp.bridges.dto

/** The access token of a deactivated account, kept for the restore screen. */
data class DeactivatedInfo(val accessToken: String)
