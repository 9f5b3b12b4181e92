package ru.pelraro.util.push.router

import android.content.Context
import ru.pelraro.portal.kit.routing.PendingIntentFactory

/**
 * The portal router's [PendingIntentFactory]: portal routes opened from notifications go through
 * [RedirectActivity].
 */
class PortalPendingIntentFactory(private val context: Context) : PendingIntentFactory
