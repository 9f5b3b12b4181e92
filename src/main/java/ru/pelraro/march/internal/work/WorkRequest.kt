package ru.pelraro.march.internal.work

import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ListenableWorker
import java.util.concurrent.TimeUnit

/**
 * Этот класс нужен, чтобы передавать в сигнатуру метода планировщика
 * прозрачные, не android-зависимые параметры.
 */
class WorkRequest private constructor() {

    /**
     * Параметры вызова [CustomWorker]
     */
    var data: Data = Data.EMPTY
        /**
         * Setters are private, so only Builder can change a request.
         */
        private set

    /**
     * Задает параметры отложенного запуска и единицы его измерения
     */
    var initialDelay: Long = 0L
        private set

    /**
     * Единицы измерения отложенного запуска
     */
    var initialDelayUnit : TimeUnit = TimeUnit.MINUTES
        private set


    /**
     * Задает условия запуска. Например, нельзя выполнять задачу без сети
     */
    var constraints: List<Constraints> = emptyList()
        private set

    /**
     * Задает уникальный идентификатор [Work]'a
     */
    var uniqueId: String = ""
        private set

    /**
     * Стратегия обработки существующей для это работы.
     * Например, если она уже заэнкуена в очередь
     */
    var existingWorkRule: ExistingWorkRule =
        ExistingWorkRule.REPLACE
        private set

    /**
     * Является ли работа периодической
     */
    var isPeriodic: Boolean = false
        private set

    /**
     * Задает период
     */
    var period: Long = 15L
        private set

    /**
     * Единица измерения периода
     */
    var periodTimeUnit: TimeUnit = TimeUnit.MINUTES
        private set

    /**
     * Задает гибкий интервал, в пределах которого может проходить запуск
     */
    var flexInterval: Long = 5L
        private set

    /**
     * Задает единицу измерения гибкого интервала
     */
    var flexIntervalUnit: TimeUnit = TimeUnit.MINUTES
        private set

    /**
     * Класс, который выполняется в scheduler-job'e
     */
    var workerClass: Class<out ListenableWorker> = ListenableWorker::class.java
        private set

    /**
     * Надо ли применять стратегию повторного запуска воркера
     */
    var isBackoffSet: Boolean = false
        private set

    /**
     * Стратегия повторного запуска воркера, если он упал с ошибкой.
     * Работает только в паре с [backoffTimeUnit] & [backoffTime]
     */
    var backoffPolicy: BackoffPolicy = BackoffPolicy.EXPONENTIAL
        private set

    /**
     * Время, через которое надо попробоывать повторно запустить [WorkRequest]
     * если он упал с ошибкой.
     * Работает только вв паре с [backoffPolicy] & [backoffTimeUnit]
     */
    var backoffTime: Long = 15L
        private set

    /**
     * Единица измерения таймаута перезапуска воркера
     * Работает только вв паре с [backoffPolicy] & [backoffTime]
     */
    var backoffTimeUnit: TimeUnit = flexIntervalUnit
        /**
         * Initialised from flexIntervalUnit, which is declared above, so it starts as MINUTES.
         * Moving the declarations changes that.
         */
        private set

    /**
     * workerClass and uniqueId are required up front. Every other field keeps its default unless
     * set.
     */
    class Builder<W : ListenableWorker>(workerClass: Class<W>, uniqueId: String) {
        /**
         * Builder fills one instance in place, and build() returns that same object, so builder
         * calls made after build() still change it.
         */
        private val request = WorkRequest()

        init {
            request.workerClass = workerClass
            request.uniqueId = uniqueId
        }

        fun data(inputData: Data): Builder<W> {
            request.data = inputData
            return this
        }

        /**
         * Delay and unit are stored together, so (30, SECONDS) means half a minute, not 30 of the
         * default MINUTES.
         */
        fun initialDelay(delay: Long, unit: TimeUnit): Builder<W> {
            request.initialDelay = delay
            request.initialDelayUnit = unit
            return this
        }

        fun constraints(vararg constraints: Constraints): Builder<W> {
            // Each call replaces the list instead of adding to it, and calling with no arguments
            // clears it.
            request.constraints = constraints.asList()
            return this
        }

        fun existingWorkRule(rule: ExistingWorkRule): Builder<W> {
            request.existingWorkRule = rule
            return this
        }

        fun period(time: Long, unit: TimeUnit): Builder<W> {
            // Only this call sets isPeriodic. Otherwise period and its unit keep their defaults,
            // but the request stays one-off.
            request.isPeriodic = true
            request.period = time
            request.periodTimeUnit = unit

            return this
        }

        fun backoffPolicy(policy: BackoffPolicy,
                          backoffTime: Long, backoffTimeUnit: TimeUnit): Builder<W> {
            // isBackoffSet marks that policy, time and unit were chosen here. Without this call
            // they keep their defaults and the flag stays false.
            request.isBackoffSet = true
            request.backoffPolicy = policy
            request.backoffTime = backoffTime
            request.backoffTimeUnit = backoffTimeUnit

            return this
        }

        fun build(): WorkRequest = request

    }

    /**
     * Lets extension functions be declared on WorkRequest.Companion.
     */
    companion object {}

    enum class Constraints {
        /**
         * Требуется сеть, любая
         */
        NETWORK,

        /**
         * Требуется адекватный уровень батареи
         */
        NOT_LOW_BATTERY,

        /**
         * Требует заряжающегося устройства
         */
        CHARGING,

        /**
         * Требует бездогового устройства
         */
        IDLE,

        /**
         * Требует незанятости на устройстве памяти
         */
        NOT_LOW_STORAGE
    }

    enum class ExistingWorkRule {
        /**
         * Сохраняет уже образовавшуюся работу в очереди
         */
        KEEP,

        /**
         * Отменяет работы с одинаковым именем и заменяет на
         * переданную
         */
        REPLACE,

        /**
         * Помечает существующие зависимые воркеры, как дочерние
         * для новых вброшенных
         */
        APPEND,

        /**
         * Объединяет поведение [APPEND] и [REPLACE]
         */
        APPEND_OR_REPLACE
    }

}
