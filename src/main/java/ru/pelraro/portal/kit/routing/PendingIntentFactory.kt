package ru.pelraro.portal.kit.routing

/**
 * Builds the pending intents through which portal routes are opened from notifications.
 */
interface PendingIntentFactory
