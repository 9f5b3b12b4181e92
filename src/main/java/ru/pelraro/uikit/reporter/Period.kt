package ru.pelraro.uikit.reporter

import android.content.Context

/**
 * Both values are resolved through a Context rather than held as constants.
 */
interface Period {
    /**
     * Длительность появления сообщения
     */
    fun getDuration(context: Context): Int

    /**
     * Задержка появления сообщения
     */
    fun getDelay(context: Context): Int
}
