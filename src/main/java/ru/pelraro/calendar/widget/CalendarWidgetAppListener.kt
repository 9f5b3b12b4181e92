/*
 * Refreshes the calendar widgets each time the app goes to the background, acting as an
 * AppVisibilityListener of StackedActivityLifecycleHandler. onBackground logs the widget type and
 * activity, then asks UpdateWidgetManager to update the widgets of the provider class that
 * widgetType gives. Any Throwable from that is caught, so none escapes the lifecycle callback. In
 * that case the listener checks which calendar widgets are installed, sends that state to
 * analytics with the background-update error code, and reports the exception to the asserter along
 * with the collected logs.
 */
package ru.pelraro.calendar.widget

import android.app.Activity
import android.app.Application

import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.calendar.widget.analytics.CalendarWidgetAnalytics
import ru.pelraro.calendar.widget.domain.model.CalendarWidgetType
import ru.pelraro.calendar.widget.managers.UpdateWidgetManager
import ru.pelraro.calendar.widget.utils.WidgetsUtils
import ru.pelraro.util.log.LogCollector
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler

/**
 * The catch block of onBackground reads application, analytics, logCollector and asserter.
 */
class CalendarWidgetAppListener(
    private val application: Application,
    private val asserter: Asserter,
    private val logCollector: LogCollector,
    private val logger: Logger,
    private val analytics: CalendarWidgetAnalytics,
    private val widgetType: CalendarWidgetType,
    private val updateWidgetManager: UpdateWidgetManager
) : StackedActivityLifecycleHandler.AppVisibilityListener {

    /**
     * Does nothing on foreground, so only the background transition triggers a widget update.
     */
    override fun onForeground(activity: Activity) {
    }

    override fun onBackground(activity: Activity) {
        try {
            logger.info("Update on app background for config : $widgetType ; and activity : $activity")
            updateWidgetManager.updateWidgets(widgetType.getProviderClass())
        } catch (e: Throwable) {
            // Report the failed update to analytics and the asserter
            val isAgendaInstalled = WidgetsUtils.isAgendaCalendarWidgetInstalled(application)
            val isCurrentDayInstalled = WidgetsUtils.isCurrentDayWidgetInstalled(application)
            // The same code goes to analytics as its type number and into the asserter message by
            // its name.
            val errorType = ErrorInitializeType.ERROR_UPDATE_WIDGET_IN_BACKGROUND
            analytics.trackWidgetState(errorType.type, isAgendaInstalled, isCurrentDayInstalled)
            val description = Descriptions.log(logCollector)
            asserter.report(
                "Update calendar widget on background with type = ${errorType.name}" +
                    ". Agenda calendar widget installed = $isAgendaInstalled" +
                    "Current day calendar widget installed = $isCurrentDayInstalled.",
                e,
                description
            )
        }
    }
}
