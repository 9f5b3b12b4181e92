/*
 * Fires a single vibration of a given length, optionally with an amplitude, and does nothing on a
 * device without a vibrator. From API 26 it builds a one-shot VibrationEffect; earlier releases
 * use the old duration-only call.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class Vibration {

    private Vibration() {
    }

    /** One vibration of the given length in milliseconds. */
    public static void vibrate(Context context, long durationMs) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Returns quietly when the service is missing or the hardware cannot vibrate.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(durationMs);
        }
    }

    /** One vibration of the given length with the given amplitude (1..255). */
    public static void vibrate(Context context, long durationMs, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // Before API 26 the amplitude is dropped; from 26 on, createOneShot accepts only 1 to 255
        // or DEFAULT_AMPLITUDE and throws on anything else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude));
        } else {
            vibrator.vibrate(durationMs);
        }
    }
}
