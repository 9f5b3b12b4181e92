/*
 * Broadcast receiver that, on every delivery, logs a debug line and resets the shared DateFormat
 * state; which broadcasts reach it is decided outside this class.
 */
package ru.pelraro.util.timezone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.util.DateFormat;
import ru.pelraro.util.log.Log;

/**
 * Следит за изменением таймзоны - сбрасывает DateFormat
 */
public class TimeZoneChangedReceiver extends BroadcastReceiver {

    private static final Log log = Log
            .getLog("TimeZoneChangedReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        log.d("TimeZoneChanged");
        DateFormat.reset();
    }

}
