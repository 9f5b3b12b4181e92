/*
 * Turns an external create-event intent into a calendar event when the intent targets the calendar
 * insert activity. The feature lookup, the mail-feature support flag and the third-party config
 * flag are all read once when the handler is built. Each handleIntent call then only checks them
 * against the intent.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.log.Log

class CalendarIntentHandler(
    context: Context,
    dataManager: CommonDataManager,
    private val analytics: MailAppAnalytics
) {

    /**
     * Can be null. If so, handleIntent logs and does nothing further.
     */
    private val calendarFeature: CalendarFeature? = Portal.getFeatureProvider().getFeature(
        CalendarFeature::class.java) as? CalendarFeature
    /**
     * Captured at construction, so later changes to support or config are not seen by this
     * instance.
     */
    private val featureSupported = dataManager.isFeatureSupported(MailFeature.CALENDAR, context)
    private val thirdPartyCreateEnabled =
        ConfigurationRepository.from(context).getConfiguration().calendarTodoConfig.isCreateEventFromThirdPartyAppsEnabled

    fun handleIntent(intent: Intent, savedInstanceState: Bundle? = null) {
        // A non-null saved state means the activity is being recreated. Skipping then keeps the
        // same intent from creating a second event.
        if (savedInstanceState != null) {
            LOG.i("On handle new intent with savedInstanceState = $savedInstanceState")
            return
        }

        if (!featureSupported || !thirdPartyCreateEnabled) {
            LOG.i("Create calendar new event from third party application feature is not supported")
            return
        }

        LOG.i("On create event from third party application with calendarFeature = $calendarFeature")
        val component = intent.component
        // Intents aimed at any other component are ignored without logging.
        if (component != null &&
            component.className == "ru.pelraro.ui.portal.CalendarInsertEventActivity" &&
            calendarFeature != null) {
            val createdFrom = CreateEventFrom.THIRD_PARTY_APP
            val eventData = CalendarEventDataCreator().createEventData(intent, createdFrom.createContent)
            analytics.onCalendarCreateNewEvent(createdFrom.name)
            calendarFeature.createEvent(eventData)
        }
    }

    companion object {

        private val LOG = Log.getLog(CalendarIntentHandler::class.java.simpleName)
    }
}
