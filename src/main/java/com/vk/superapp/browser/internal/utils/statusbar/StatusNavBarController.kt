package com.vk.superapp.browser.internal.utils.statusbar

/**
 * Controls the status and navigation bars of the screen showing a mini app. The presenter only
 * holds it; no caller asks it for anything yet.
 */
class StatusNavBarController
