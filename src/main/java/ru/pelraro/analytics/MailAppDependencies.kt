/*
 * Gives static service-locator entry points, usable from Java, for the application's analytics
 * objects, keyed by the Context passed in.
 */
package ru.pelraro.analytics

import android.content.Context

import ru.pelraro.utils.Locator

object MailAppDependencies {

    @JvmStatic
    fun analytics(context: Context?): MailAppAnalytics {
        return Locator.from(context).locate(MailAppAnalytics::class.java)
    }

    /**
     * Reads the MailAnalyticsKt held by the located initializer, so callers get the same instance
     * that init wired to the logger.
     */
    @JvmStatic
    fun analyticsKt(context: Context?): MailAnalyticsKt {
        return Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalyticKt
    }
}
