package ru.pelraro.ui.portal

/**
 * Marks the activity of the portal mode (the app host with bottom tabs); screens inside it adapt
 * their bars to it.
 */
interface PortalHostProvider
