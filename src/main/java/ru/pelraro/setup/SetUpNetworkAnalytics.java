/*
 * Starts or stops the network analytics service and schedules or cancels a repeating stats alarm,
 * based on the connection sampling period in the configuration. Setup applies the configuration
 * held now and applies it again when the actual-configuration listener reports that waiting is
 * done, so both steps must tolerate being repeated. A positive period starts the service and sets
 * an inexact repeating RTC wakeup alarm aligned to period boundaries counted from local midnight.
 * Zero or less stops the service and cancels the alarm. Nothing is set up on API 26 and above.
 */
package ru.pelraro.setup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.analytics.NetworkAnalyticsService;
import ru.pelraro.utils.Locator;

class SetUpNetworkAnalytics extends SetUpAsync {
    /**
     * Counts forward from today's local midnight in whole periods to the first boundary not
     * earlier than now. For example, a 3600 s period at 10:20 gives 11:00, and exactly 11:00 gives
     * 11:00. The period must be positive or the loop never ends; scheduleStatsAlarm calls this
     * only when periodSeconds > 0.
     */
    private long nextAlignedStartTime(long periodSeconds) {
        final Calendar now = Calendar.getInstance();
        // The current time is captured before the fields are zeroed, because the same Calendar is
        // then reused to hold midnight.
        final long currentTimeMillis = now.getTimeInMillis();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long todayTimeMillis = now.getTimeInMillis();
        while (todayTimeMillis < currentTimeMillis) {
            todayTimeMillis += TimeUnit.SECONDS.toMillis(periodSeconds);
        }
        return todayTimeMillis;
    }

    private PendingIntent createStatsPendingIntent(Context app) {
        Intent nextAction = new Intent(app, NetworkAnalyticsService.class);
        nextAction.setAction("com.my.mail.send_stats");
        PendingIntent pi = null;
        try {
            // FLAG_CANCEL_CURRENT discards any existing matching PendingIntent and makes a new
            // one, with the immutable flag added by the helper.
            pi = PendingIntentCreator.getService(app, 0,
                    nextAction,
                    PendingIntentUtils.addImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
        } catch (SecurityException e) {
            // A SecurityException is reported to analytics and leaves pi null, which
            // scheduleStatsAlarm treats as nothing to schedule or cancel.
            MailAppDependencies.analytics(app).onSetUpNetworkAnalyticsIntentCreation();
        }
        return pi;
    }

    private void initWithConfiguration(final MailApplication application) {
        final ConfigurationRepository configurationRepository = application.getLocator().locate(ConfigurationRepository.class);
        // Applies the configuration held now, so the service and alarm are set before the actual
        // configuration arrives.
        applyConfiguration(configurationRepository.getConfiguration(), application);
        Locator.from(application).locate(InitConfigurationRepoManager.class)
                .addActualConfigurationListener(new InitConfigurationRepoManager.LoadActualConfigurationListener() {

            @Override
            public void onWaitingDone() {
                // Reads the repository again instead of reusing the earlier Configuration, so the
                // newer values are the ones applied.
                applyConfiguration(configurationRepository.getConfiguration(), application);
            }
        });
    }

    private void applyConfiguration(Configuration configuration, MailApplication application) {
        long periodSeconds = configuration.getConnectionSamplingPeriodSeconds();
        // The service state and the alarm are both driven by the sign of the same period, so they
        // stay in step.
        toggleAnalyticsService(application, periodSeconds > 0);
        scheduleStatsAlarm(application, periodSeconds);
    }

    private void scheduleStatsAlarm(Context application, long periodSeconds) {
        PendingIntent pendingIntent = createStatsPendingIntent(application);
        final AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        if (pendingIntent != null) {
            if (periodSeconds > 0) {
                // The first trigger falls on a period boundary and then repeats every period
                // converted to milliseconds; for example, 900 s repeats every 900000 ms.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        nextAlignedStartTime(periodSeconds),
                        TimeUnit.SECONDS.toMillis(periodSeconds),
                        pendingIntent);
            } else {
                // Both the alarm and the PendingIntent itself are cancelled.
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
    }

    private void toggleAnalyticsService(Context app, boolean enable) {
        Intent init = new Intent(app, NetworkAnalyticsService.class);
        init.setAction("init");
        // Both branches build an intent for the same service component, so stopService stops the
        // service that startService started here.
        if (enable) {
            app.startService(init);
        } else {
            app.stopService(init);
        }
    }

    @Override
    public void setUpInBackground(final MailApplication application) {
        // Network statistics are only set up below API 26
        if (!SdkUtils.isAtLeastApi26()) {
            initWithConfiguration(application);
        }
    }
}
