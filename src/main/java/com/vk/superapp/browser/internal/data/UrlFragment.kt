package com.vk.superapp.browser.internal.data

/**
 * The fragment part (after '#') of the address the mini app shows now.
 */
data class UrlFragment(val fragment: String)
