/*
 * Holds process-wide settings that every CustomTab reads: the open-mode provider, the
 * PendingIntent factory, and the error processors and action listeners, which are notified in the
 * order they were added.
 */
package ru.pelraro.webcomponent.chrometabs

import java.util.concurrent.CopyOnWriteArrayList

object CustomTabConfiguration {
    var openModeProvider: OpenModeProvider = DefaultOpenModeProvider()
    var pendingIntentFactory: PendingIntentFactory = DefaultPendingIntentFactory()

    /**
     * A copy-on-write list, so notifying code iterates over a snapshot while other threads add
     * entries.
     */
    val errorProcessors: CopyOnWriteArrayList<CustomTabErrorProcessor> = CopyOnWriteArrayList()
    val actionListeners: CopyOnWriteArrayList<CustomTabActionListener> = CopyOnWriteArrayList()

    fun addErrorProcessor(errorProcessor: CustomTabErrorProcessor) {
        errorProcessors.add(errorProcessor)
    }

    fun addActionListener(actionListener: CustomTabActionListener) {
        actionListeners.add(actionListener)
    }
}
