/*
 * Answers the installed check through InstallationChecker and caches the answer for five minutes,
 * filling the cache already in the constructor.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import ru.pelraro.utils.InstallationChecker;

public class FacebookAppCheckerImpl implements FacebookAppChecker {

    private static final long cacheTimeoutMs = TimeUnit.MINUTES.toMillis(5);

    private final Context context;

    /**
     * Starts at 0, so the first check always finds the cache expired and queries.
     */
    private long lastCheckTime;
    private Boolean cachedResult;

    public FacebookAppCheckerImpl(Context context) {
        // Keeps the application context, which outlives any activity that was passed in.
        this.context = context.getApplicationContext();
        this.cachedResult = isFacebookInstalled();
    }

    private boolean isCacheExpired() {
        return System.currentTimeMillis() - lastCheckTime > cacheTimeoutMs;
    }

    @Override
    public boolean isFacebookInstalled() {
        if (isCacheExpired() || cachedResult == null) {
            lastCheckTime = System.currentTimeMillis();
            cachedResult = InstallationChecker.isFacebookInstalled(context);
        }

        return cachedResult;
    }
}
