/*
 * Hand-wired dependency setup for the widget: factories build managers, views and helpers on the
 * application context, while one process-wide WidgetRepository is created lazily under a lock.
 * That repository joins a remote source and a local source. The remote source uses an OkHttp
 * client with logging and retry interceptors and a URL provider that reads host and scheme from
 * default shared preferences. The local source uses the same preferences plus a runtime cache. The
 * update scheduler is a lazily created single instance.
 */
package ru.pelraro.search.portalwidget.util

import android.content.Context
import androidx.preference.PreferenceManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.data.WidgetApi
import ru.pelraro.search.portalwidget.data.WidgetLocalDataSource
import ru.pelraro.search.portalwidget.data.WidgetRemoteDataSource
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.search.portalwidget.data.WidgetRuntimeCache
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager
import ru.pelraro.search.portalwidget.widget.WidgetMailNavigationHelper
import ru.pelraro.search.portalwidget.widget.ui.PortalWidgetView
import ru.pelraro.search.portalwidget.widget_updater.WidgetUpdateScheduler

/**
 * Set only inside provideWidgetRepository; reading it before the first call throws
 * UninitializedPropertyAccessException.
 */
private lateinit var repository: WidgetRepository
/**
 * Guards the check-and-set of repository so concurrent first callers end up sharing one instance.
 */
private val lock = Any()

internal fun createPortalWidgetManager(context: Context) =
    PortalWidgetManager(context.applicationContext)

/**
 * Each call builds a new view and manager, but the repository passed in is the shared one.
 */
internal fun createPortalWidgetView(context: Context) =
    PortalWidgetView(context.applicationContext, createPortalWidgetManager(context.applicationContext), provideWidgetRepository(context))

internal fun createWidgetMailNavigationHelper(context: Context) = WidgetMailNavigationHelper(context.applicationContext, createPortalWidgetManager(context.applicationContext))

private fun createLoggingInterceptor(): Interceptor {
    val loggingInterceptor = HttpLoggingInterceptor(MailHttpLogger())
    // BASIC logs only request and response lines, without headers or bodies.
    loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
    return loggingInterceptor
}

/**
 * Logging and retrying are both added as application interceptors.
 */
private fun createHttpClient(): OkHttpClient {
    // Logging is added before retry, so it wraps the whole retry loop and logs the final response
    // once rather than each attempt.
    return OkHttpClient.Builder()
            .addInterceptor(createLoggingInterceptor())
            .addInterceptor(RetryInterceptor())
            .build()
}

private fun createUrlProvider(context: Context): WidgetApi.UrlProvider {
    return object : WidgetApi.UrlProvider {
        private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        /**
         * The host settings of the key "portal_widget" (as PreferenceHostProvider names them) or else
         * the resources, read on every call, not cached.
         */
        override fun getHost(): String {
            return preferences.getString("ru.pelraro.preference_host_portal_widget", null)
                ?: context.resources.getString(R.string.portal_widget_host)
        }

        /**
         * Same lookup as getHost: the preference value if present, else the resource string, read
         * on each call.
         */
        override fun getScheme(): String {
            return preferences.getString("ru.pelraro.preference_scheme_portal_widget", null)
                ?: context.resources.getString(R.string.portal_witget_scheme)
        }
    }
}

/**
 * Only the context from the first call is captured by the URL provider and preferences; contexts
 * passed later are ignored.
 */
internal fun provideWidgetRepository(context: Context): WidgetRepository {
    synchronized(lock) {
        if (!::repository.isInitialized) {
            repository = WidgetRepository(
                    WidgetRemoteDataSource(WidgetApi(createHttpClient(), createUrlProvider(context))),
                    WidgetLocalDataSource(PreferenceManager.getDefaultSharedPreferences(context), WidgetRuntimeCache())
            )
        }
        return repository
    }
}

/**
 * by lazy is synchronized by default, so only one scheduler is created even with concurrent
 * access.
 */
internal val widgetUpdateScheduler: WidgetUpdateScheduler by lazy { WidgetUpdateScheduler() }
internal fun provideWidgetUpdateScheduler() = widgetUpdateScheduler
