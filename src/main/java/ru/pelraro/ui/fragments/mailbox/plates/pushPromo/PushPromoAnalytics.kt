/*
 * Analytics hooks for the push promo: named events and plate views.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

interface PushPromoAnalytics {

    fun trackEvent(eventType: String)

    fun trackView()
}
