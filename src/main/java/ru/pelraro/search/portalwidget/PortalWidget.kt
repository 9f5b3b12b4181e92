package ru.pelraro.search.portalwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.work.NetworkType
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider
import ru.pelraro.search.portalwidget.widget_updater.WidgetUpdateScheduler
import ru.pelraro.search.portalwidget.util.provideWidgetUpdateScheduler

/**
 * The portal search widget of the home screen: the app configures it once at start; updates of
 * its data run as background work.
 */
object PortalWidget {
    @Volatile
    var mailCallback: PortalWidgetMailCallback? = null
        private set

    @Volatile
    var analytics: PortalWidgetAnalytics? = null
        private set

    @Volatile
    var asserterConfig: AsserterConfigFactory? = null
        private set

    @Volatile
    var glideModelProvider: PortalWidgetGlideModelProvider? = null
        private set

    @Volatile
    private var networkTypeProvider: () -> NetworkType = { NetworkType.CONNECTED }

    fun configure(
        mailCallback: PortalWidgetMailCallback,
        analytics: PortalWidgetAnalytics,
        asserterConfig: AsserterConfigFactory?,
        glideModelProvider: PortalWidgetGlideModelProvider,
        networkTypeProvider: () -> NetworkType
    ) {
        this.mailCallback = mailCallback
        this.analytics = analytics
        this.asserterConfig = asserterConfig
        this.glideModelProvider = glideModelProvider
        this.networkTypeProvider = networkTypeProvider
    }

    private fun widgetIds(context: Context): IntArray =
        AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, PortalWidgetProvider::class.java))

    @JvmStatic
    fun isWidgetAdded(context: Context): Boolean = widgetIds(context).isNotEmpty()

    /** Reloads the widget data (weather, currencies, mail) in background work, if a widget is placed. */
    @JvmStatic
    fun refreshWidget(context: Context) {
        if (isWidgetAdded(context)) {
            WidgetUpdateScheduler().scheduleOneTimeUpdate(context, networkTypeProvider, shouldKeepExisting = false)
        }
    }

    /** The first widget was placed: its data reloads every hour from now on. */
    fun startPeriodicUpdates(context: Context) {
        provideWidgetUpdateScheduler().schedulePeriodicUpdate(context, networkTypeProvider)
    }

    /** The last widget was removed: no more updates. */
    fun stopUpdates(context: Context) {
        provideWidgetUpdateScheduler().cancelScheduledWork(context)
    }

    /** The mail accounts or unread counts changed: the widget takes them again. */
    fun updateMailInfo(context: Context) {
        refreshWidget(context.applicationContext)
    }

    /** Asks the launcher to place the widget (Android O and later). */
    fun openWidgetIntent(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = AppWidgetManager.getInstance(activity)
            if (manager.isRequestPinAppWidgetSupported) {
                manager.requestPinAppWidget(ComponentName(activity, PortalWidgetProvider::class.java), null, null)
            }
        }
    }
}
