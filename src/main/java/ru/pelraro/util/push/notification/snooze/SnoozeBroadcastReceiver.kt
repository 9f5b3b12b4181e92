/*
 * Handles the snooze button of a calendar push notification. It first filters by action and reads
 * the CalendarNotificationPush parcel from the extras. It then checks in the configuration that
 * snooze is enabled for this push type, reports the click to analytics, and schedules a
 * SnoozeNotificationWorker delayed by the configured number of minutes. Scheduling runs inside a
 * SnoozeAwaitCommand that holds the goAsync PendingResult.
 */
package ru.pelraro.util.push.notification.snooze

import android.content.Context
import android.content.Intent
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.calendar.CalendarNotificationPush
import ru.pelraro.util.push.notification.getDelay
import ru.pelraro.util.push.notification.isSnoozeActionEnabled
import ru.pelraro.utils.Locator
import com.my.mail.R

@AndroidEntryPoint
class SnoozeBroadcastReceiver : Hilt_SnoozeBroadcastReceiver() {

    @Inject
    lateinit var scheduler : Lazy<WorkScheduler>

    @Inject
    lateinit var analytics : Lazy<MailAppAnalytics>

    @Inject
    lateinit var configurationRepository : Lazy<ConfigurationRepository>

    /**
     * API 33 added the class-typed getParcelable; older releases use the untyped, deprecated
     * overload.
     */
    private fun getCalendarNotificationPush(intent: Intent): CalendarNotificationPush? =
        if (SdkUtils.isAtLeastApi33()) {
            intent.extras?.getParcelable("calendar_notification_push", CalendarNotificationPush::class.java)
        } else {
            intent.extras?.getParcelable("calendar_notification_push")
        }

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class injects the fields here, so this call must come before any injected
        // Lazy is used.
        super.onReceive(context, intent)
        val action = context.getString(R.string.action_snooze_calendar_push_receiver)
        if(action != intent.action){
            return
        }
        val calendarPush = getCalendarNotificationPush(intent)
        val analytics = analytics.get()
        if (calendarPush != null) {
            val configurationRepository = configurationRepository.get()
            if(!calendarPush.isSnoozeActionEnabled(configurationRepository)){
                LOG.w("Snooze action disabled for notify type ${calendarPush.type.name}")
                return
            }

            // The delay is in minutes: a delay of 15 is reported as "15 MINUTES", and the worker
            // starts 15 minutes later.
            val delay = calendarPush.getDelay(configurationRepository)

            analytics.sendCalendarPushActionClicked(
                SNOOZE_ACTION_NAME,
                "$delay MINUTES",
                calendarPush.eventUID,
                calendarPush.type.name,
                calendarPush.subtype
            )
            val dataRequest = calendarPush.toData()
            val notificationId = intent.getIntExtra("auto_close_notificationId", -1)
            // The work name carries the notification id, for example SnoozeNotificationWorker42,
            // or SnoozeNotificationWorker-1 when the intent lacks auto_close_notificationId.
            val request = WorkRequest.Builder(SnoozeNotificationWorker::class.java,"SnoozeNotificationWorker$notificationId")
                .data(dataRequest)
                .initialDelay(delay, TimeUnit.MINUTES)
                .build()

            // goAsync keeps the broadcast alive past onReceive, and its PendingResult is handed to
            // the command.
            val receiver = goAsync()
            SnoozeAwaitCommand(
                context,
                receiver,
                notificationId
            ) {
                scheduler.get().schedule(request)
            }.execute(Locator.locate(context, RequestArbiter::class.java))

        } else {
            // Without the parcel nothing is scheduled; the error is only logged and reported to
            // analytics.
            LOG.e("Intent calendar_notification_push extras is null")
            analytics.sentCalendarPushSnoozeError()
        }
    }

    companion object {
        private val LOG = Log.getLog("SnoozeBroadcastReceiver")
        const val SNOOZE_ACTION_NAME = "SNOOZE"
    }
}
