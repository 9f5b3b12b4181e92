package ru.pelraro.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Builds and starts the intents for viewing links, sharing text and opening apps or their store
 * pages. newTask adds FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs.
 */
public final class IntentUtils {

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    private IntentUtils() {
    }

    public static Intent createViewIntent(String url) {
        return createViewIntent(Uri.parse(url == null ? "" : url));
    }

    public static Intent createViewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent createShareIntent(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, null);
    }

    /**
     * Opens the app's page in the store app; without a store app, in the browser when
     * webFallback is set. Returns whether something was opened.
     */
    public static boolean openAppInMarket(Context context, String packageName, boolean newTask, boolean webFallback) {
        if (start(context, createViewIntent(MARKET_DETAILS + packageName), newTask)) {
            return true;
        }
        return webFallback && start(context, createViewIntent(WEB_DETAILS + packageName), newTask);
    }

    public static boolean openAppInMarket(Context context, String packageName, boolean newTask) {
        return openAppInMarket(context, packageName, newTask, true);
    }

    public static boolean openStorePage(Context context, String packageName, boolean newTask) {
        return openAppInMarket(context, packageName, newTask, true);
    }

    /**
     * Opens the link in the installed app (or starts the app when there is no link); when the app
     * is not installed, opens its store page.
     */
    public static boolean openOrInstallApp(Context context, String packageName, boolean newTask, boolean webFallback, String link) {
        if (isInstalled(context, packageName)) {
            Intent intent;
            if (link != null) {
                intent = createViewIntent(link);
                intent.setPackage(packageName);
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            if (intent != null && start(context, intent, newTask)) {
                return true;
            }
        }
        return openAppInMarket(context, packageName, newTask, webFallback);
    }

    /** Starts the app, or opens its store page when it is not installed. */
    public static boolean openApp(Context context, String packageName, boolean newTask) {
        return openOrInstallApp(context, packageName, newTask, true, null);
    }

    public static boolean openUri(Context context, Uri uri, boolean newTask) {
        return start(context, createViewIntent(uri), newTask);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean start(Context context, Intent intent, boolean newTask) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
