package ru.pelraro.util.push.router.mapper;

import android.app.PendingIntent;

/**
 * Turns one kind of notification action into the PendingIntent the notification fires.
 */
public interface PendingIntentMapper<T> {

    PendingIntent map(T data);
}
