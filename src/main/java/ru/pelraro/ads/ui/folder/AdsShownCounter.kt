package ru.pelraro.ads.ui.folder

/**
 * Считает, сколько показалось баннеров. Счетчик можно инкрементировать только раз
 * между вызовами [reset].
 *
 * Сброс не обнуляет счетчик.
 */
class AdsShownCounter {
    var count: Int = 0
        private set

    private var counted: Boolean = false

    /**
     * Only the first call after construction or reset counts. Three calls, then reset, then one
     * call gives 2.
     */
    fun markShown() {
        if (counted) {
            return
        }
        counted = true
        count++
    }

    fun reset() {
        counted = false
    }
}
