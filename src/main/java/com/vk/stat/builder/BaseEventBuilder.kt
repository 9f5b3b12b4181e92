package com.vk.stat.builder

import com.vk.log.L
import com.vk.stat.Stat
import com.vk.stat.model.StatEvent

/**
 * Базовый построитель событий: метод [checkConsistencyIfApplicable] всегда вызывается перед сохранением в [send]
 *
 * @param important Важность события
 * @param saveState Состояние
 */
abstract class BaseEventBuilder<E : StatEvent>(
    important: Boolean = false,
    saveState: Boolean = false,
    delayedTimestamp: Long? = null,
) {

    /**
     * These three fields change only through the fluent setters. Those setters return
     * BaseEventBuilder<E>, so subclass-specific calls must come earlier in a chain.
     */
    protected var important: Boolean = important
        private set

    protected var saveState: Boolean = saveState
        private set

    protected var delayedTimestamp: Long? = delayedTimestamp
        private set

    protected abstract fun build(): E?

    private fun validateAndLog() = validate().also { isValid ->
        if (!isValid) {
            L.w("Event validation error for ${this::class.simpleName}.")
        }
    }

    /**
     * Строит событие и посылает его дальше
     */
    fun buildAndSend(): E? {
        // validate() runs again inside send(), so it runs twice per successful call and must give
        // the same answer both times.
        if (!validateAndLog()) return null
        // When build() returns null, the event is dropped without any warning.
        val event = build() ?: return null
        send(event)
        return event
    }

    /**
     * Does nothing by default. It runs only after validation has passed and before Stat.save.
     */
    protected open fun checkConsistencyIfApplicable() { }

    /**
     * Устанавливает признак [important]
     */
    fun isImportant(isImportant: Boolean): BaseEventBuilder<E> {
        important = isImportant
        return this
    }

    /**
     * Устанавливает признак [saveState]
     */
    fun isSaveState(isSaveState: Boolean): BaseEventBuilder<E> {
        this.saveState = isSaveState
        return this
    }

    /**
     * Логгирует незаполненное обязательное поле
     */
    protected fun <T> T.nonNullField(): T {
        // This only logs. The null value is still returned, so building continues.
        if (this == null) L.w("Incorrect event with null value in event ${this@BaseEventBuilder::class.simpleName}.")
        return this
    }

    /**
     * Сохраняет событие через [Stat]
     * @param event Событие для сохранения
     */
    protected fun send(event: E) {
        if (!validateAndLog()) return
        checkConsistencyIfApplicable()
        Stat.save(
            event = event,
            important = important,
            saveState = saveState,
            delayedTimestamp = delayedTimestamp,
        )
    }

    /**
     * Устанавливает отложенное время события
     */
    fun setDelayedTimestamp(timestamp: Long): BaseEventBuilder<E> {
        delayedTimestamp = timestamp
        return this
    }

    /**
     * Проверяет необходимые условия для построения события.
     */
    protected open fun validate(): Boolean = true
}
