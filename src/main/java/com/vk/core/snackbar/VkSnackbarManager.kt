/*
 * Keeps at most one snackbar on screen and at most one waiting to replace it, and runs their
 * automatic hiding on the main thread. A snackbar registers through show(), which makes it current
 * or, if another is live, queues it and asks the live one to hide. The queued one is shown from
 * onDismissed once the old one has fully gone. onShown starts the timeout, the pause and restore
 * methods stop and restart it, and the handler hides the record when the delay ends. Records hold
 * callbacks weakly, and most public methods take the shared lock before touching the two slots.
 */
package com.vk.core.snackbar

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Менеджер для отслеживания показов и скрытия снекбаров.
 */
internal object VkSnackbarManager {

    /**
     * Means no timeout: onShown, show and restoreTimeoutIfPaused skip scheduling the hide message
     * for it.
     */
    const val SHOW_FOREVER = -1L
    /**
     * Default display time in milliseconds; the builders start from it, and the timer code falls
     * back to it when no current record exists.
     */
    const val SHOW_DURATION = 4000L

    /**
     * Guards currentRecord and nextRecord, which are changed both by callers and by the handler
     * callback.
     */
    private val lock = Any()

    /**
     * Current is the snackbar on screen or still hiding; next waits in nextRecord until
     * onDismissed reports that current is gone.
     */
    private var currentRecord: VkSnackbarRecord? = null
    private var nextRecord: VkSnackbarRecord? = null

    /**
     * Обработчик таймаута.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
        if (message.what == 0) {
            // Timeout messages use what 0 and carry the record as obj, so
            // removeCallbacksAndMessages(record) cancels only that record's pending timeout. A
            // record is hidden only while it still occupies one of the two slots, so a timeout for
            // a replaced record does nothing.
            val record = message.obj as VkSnackbarRecord
            synchronized(lock) {
                if (currentRecord == record || nextRecord == record) {
                    dismissRecord(record, VkSnackbar.HideReason.Timeout)
                }
            }
            // True marks the message as handled; any other what value is left to the default
            // handling.
            return@Callback true
        }
        return@Callback false
    })

    /**
     * Скрыть показываемый снекбар.
     */
    fun dismiss(callback: Callback, hideReason: VkSnackbar.HideReason) {
        // A callback found in neither slot is ignored; dismissing a queued one calls its dismiss
        // but leaves it in nextRecord.
        synchronized(lock) {
            if (isCurrentCallback(callback)) {
                dismissRecord(currentRecord, hideReason)
            } else if (nextRecord?.matchesCallback(callback) == true) {
                dismissRecord(nextRecord, hideReason)
            }
        }
    }

    /**
     * Скрыть текущий снекбар.
     */
    fun dismissCurrent() {
        // With no current record, or a callback already collected, dismissRecord returns false and
        // nothing happens.
        dismissRecord(currentRecord, VkSnackbar.HideReason.Manual)
    }

    /**
     * Является ли снекбар показываемым.
     */
    fun isCurrent(callback: Callback): Boolean {
        synchronized(lock) {
            return isCurrentCallback(callback)
        }
    }

    /**
     * Является ли снекбар показываемым, либо ожидающим показа.
     */
    fun isCurrentOnNext(callback: Callback): Boolean {
        synchronized(lock) {
            // True for either slot, for example while a new snackbar waits for the old one to
            // finish hiding.
            return isCurrentCallback(callback) || nextRecord?.matchesCallback(callback)
                ?: false
        }
    }

    /**
     * Метод, принудительно вызываемый, когда снекбар полностью исчез с экрана.
     */
    fun onDismissed(callback: Callback) {
        synchronized(lock) {
            // Only the end of the current snackbar promotes the queued record. If the queued
            // callback has already been collected, both slots end up empty and nothing is shown.
            if (isCurrentCallback(callback)) {
                currentRecord = null
                nextRecord?.let {
                    currentRecord = it
                    nextRecord = null
                    currentRecord?.callbackRef?.get()?.let { nextCallback ->
                        nextCallback.show()
                    } ?: run { currentRecord = null }
                }
            }
        }
    }

    /**
     * Вызов, когда снекбар полностью отобразился на экране.
     */
    fun onShown(callback: Callback) {
        synchronized(lock) {
            if (isCurrentCallback(callback)) {
                // The local copy makes sure that the cancelled record, the duration source and the
                // message token are the same record.
                val currentRecord = currentRecord
                // Clearing first keeps a single pending timeout per record, even if onShown runs
                // twice.
                handler.removeCallbacksAndMessages(currentRecord)
                val duration = currentRecord?.duration ?: SHOW_DURATION
                if (duration != SHOW_FOREVER) {
                    handler.sendMessageDelayed(
                        Message.obtain(
                            handler,
                            0,
                            currentRecord
                        ), duration
                    )
                }
            }
        }
    }

    /**
     * Временная остановка таймаута на одном единственном снекбаре.
     */
    fun pauseTimeout(callback: Callback) {
        synchronized(lock) {
            // Pausing only removes the pending message, so the time already elapsed is not kept.
            if (isCurrentCallback(callback) && currentRecord?.paused == false) {
                currentRecord?.paused = true
                handler.removeCallbacksAndMessages(currentRecord)
            }
        }
    }

    /**
     * Показать снекбар или отложить до остановки текущего.
     */
    fun show(callback: Callback, timeout: Long) {
        synchronized(lock) {
            // Showing the already current snackbar again only restarts its timer from the duration
            // stored when its record was created; the timeout argument is not used in this branch.
            if (isCurrentCallback(callback)) {
                handler.removeCallbacksAndMessages(currentRecord)
                val currentRecord: VkSnackbarRecord? = currentRecord
                handler.removeCallbacksAndMessages(currentRecord)
                val newDuration = currentRecord?.duration ?: SHOW_DURATION
                if (newDuration != SHOW_FOREVER) {
                    handler.sendMessageDelayed(
                        Message.obtain(
                            handler,
                            0,
                            currentRecord
                        ), newDuration
                    )
                }
            } else {
                // The new record always takes the next slot and replaces any earlier queued one
                // without dismissing it.
                nextRecord = VkSnackbarRecord(callback, timeout)
                // A live current snackbar is asked to hide with Consecutive, and the new one waits
                // for onDismissed. With no current record, or one whose callback was collected,
                // the new record is promoted and shown at once.
                if (currentRecord == null || !dismissRecord(
                        currentRecord,
                        VkSnackbar.HideReason.Consecutive
                    )
                ) {
                    currentRecord = null
                    currentRecord = nextRecord
                    nextRecord = null
                    // A callback collected before it could be shown leaves the current slot empty.
                    currentRecord?.callbackRef?.get()?.let { it.show() }
                        ?: run { currentRecord = null }
                }
            }
        }
    }

    /**
     * Восстановление таймаута на одном единственном снекбаре.
     */
    fun restoreTimeoutIfPaused(callback: Callback) {
        synchronized(lock) {
            // This restarts the full duration, not the time left: a 4000 ms snackbar paused after
            // 3000 ms stays another 4000 ms after restore.
            if (isCurrentCallback(callback) && currentRecord?.paused == true) {
                currentRecord?.paused = false
                handler.removeCallbacksAndMessages(currentRecord)
                val duration = currentRecord?.duration ?: SHOW_DURATION
                if (duration != SHOW_FOREVER) {
                    handler.sendMessageDelayed(
                        Message.obtain(
                            handler,
                            0,
                            currentRecord
                        ), duration
                    )
                }
            }
        }
    }

    /**
     * Скрыть переданную запись.
     */
    private fun dismissRecord(record: VkSnackbarRecord?, reason: VkSnackbar.HideReason): Boolean {
        // Returns false without calling anything when the record is null or its callback was
        // collected; show uses this to decide whether to wait for onDismissed.
        record?.callbackRef?.get()?.let { callback ->
            handler.removeCallbacksAndMessages(record)
            callback.dismiss(reason)
            return true
        }
        return false
    }

    /**
     * Совпадает ли переданный колбэк с текущим.
     */
    private fun isCurrentCallback(callback: Callback): Boolean {
        return currentRecord?.matchesCallback(callback) ?: false
    }

    /**
     * Интерфейс колбэка для работы со снекбаром.
     */
    internal interface Callback {
        fun show()
        fun dismiss(hideReason: VkSnackbar.HideReason)
    }

    /**
     * Обертка для таймаута.
     */
    private class VkSnackbarRecord(
        callback: Callback,
        val duration: Long
    ) {
        /**
         * A weak reference, so records do not keep snackbars alive. Once the callback is
         * collected, matchesCallback is false for every callback and dismissRecord skips the
         * record.
         */
        val callbackRef = WeakReference(callback)
        var paused = false

        fun matchesCallback(callback: Callback): Boolean {
            return callbackRef.get() == callback
        }
    }

}
