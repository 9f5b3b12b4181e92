/*
 * Pushes the mail home-screen widget's views to every instance of its provider, either with the
 * unread counter hidden or showing a given count. Each update builds a fresh view set from the
 * widget layout and rebinds the icon's click to open the splash screen, because the pushed views
 * replace what the widget showed before.
 */
package ru.pelraro.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.util.log.Log;

public class AppWidgetHelper {
    private static final Log log = Log.getLog("AppWidgetHelper");

    public static void updateWidget(Context appContext) {
        ComponentName widgetComponent = new ComponentName(appContext, MailAppWidgetProvider.class);
        // A new view set is built on each call, so the counter ends up hidden even if an earlier
        // update showed it.
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(),
                R.layout.widget);
        remoteViews.setViewVisibility(R.id.widget_counter, View.GONE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
        bindClickIntent(appContext, remoteViews);
        widgetManager.updateAppWidget(widgetComponent, remoteViews);
    }

    private static void bindClickIntent(Context appContext, RemoteViews remoteViews) {
        // Both update paths call this, because each pushed view set must carry its own click
        // binding for the icon.
        remoteViews.setOnClickPendingIntent(R.id.widget_icon,
                PendingIntentCreator.getActivity(appContext, 0,
                        SplashScreenActivity.createIntent(appContext),
                        PendingIntentUtils.mutabilityFlag(false)));
    }

    public static void setWidgetCounter(Context context, int totalCount) {
        // A null context is only logged, and nothing is pushed to the widget.
        if (context != null) {
            updateWidgetCounter(context, totalCount);
        } else {
            log.d("setWidgetCounter " + totalCount + "app context == null");
        }
    }

    private static void updateWidgetCounter(Context appContext, int totalCount)
    {
        try {
            ComponentName widgetComponent = new ComponentName(appContext, MailAppWidgetProvider.class);
            RemoteViews remoteViews = new RemoteViews(
                    appContext.getPackageName(),
                    R.layout.widget);
            remoteViews.setTextViewText(R.id.widget_counter, String.valueOf(totalCount));
            // Zero hides the badge, and any other value shows as is: 7 shows "7", and a negative
            // count would also be shown.
            remoteViews.setViewVisibility(R.id.widget_counter, totalCount == 0 ? View.GONE : View.VISIBLE);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
            bindClickIntent(appContext, remoteViews);
            widgetManager.updateAppWidget(widgetComponent, remoteViews);
        } catch (RuntimeException ex) {
            // Runtime failures while building or pushing the views are swallowed and reported to
            // analytics with the count, so callers never see them.
            MailAppDependencies.analytics(appContext).mailAppWidgetSetCounterError(totalCount);
        }
    }
}
