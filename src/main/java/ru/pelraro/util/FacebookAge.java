/*
 * Holds one process-wide device year class in an AtomicInteger, filled from YearClass or
 * overridden by setCustomAge.
 */
package ru.pelraro.util;

import android.content.Context;

import com.facebook.device.yearclass.YearClass;

import java.util.concurrent.atomic.AtomicInteger;

public class FacebookAge {

    // -1 means the year class has not been determined yet
    private static final AtomicInteger age = new AtomicInteger(-1);

    public static int getAge() {
        return age.get();
    }

    public static void init(Context context) {
        // Replaces only the -1 sentinel, so a custom age set earlier wins, though YearClass.get
        // still runs.
        age.compareAndSet(-1, YearClass.get(context));
    }

    public static void setCustomAge(int customAge) {
        age.set(customAge);
    }

    private FacebookAge() {
    }
}
