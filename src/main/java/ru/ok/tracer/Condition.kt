package ru.ok.tracer

/**
 * Класс, который хранит в себе условие записи сэмпла
 */
@Deprecated("")
class Condition(
    /**
     * Строка, которая используется в файлах, для того, чтобы разобраться из-за чего появился Sample
     */
    val tag: String,
    /**
     * Количество сэмплов для этого условия, которые можно записать (-1 если без лимита).
     */
    val tagLimit: Int,
    /**
     * Вероятность срабатывания условия
     */
    val probability: Long,
    /**
     * Название первого события, с которого начинать подсчёт интересующего события
     */
    val startEvent: String,
    /**
     * Название второго события, которое мы хотим добавить в файл при условии, что оно попадает в [interestingDuration]
     */
    val interestingEvent: String,
    /**
     * Время, в течение которого условие работает
     */
    val interestingDuration: Long,
) {
    /**
     * Equality compares all six fields, so two conditions built from the same values are equal
     * even when they are separate instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Condition) return false

        if (tag != other.tag) return false
        if (tagLimit != other.tagLimit) return false
        if (probability != other.probability) return false
        if (startEvent != other.startEvent) return false
        if (interestingEvent != other.interestingEvent) return false
        if (interestingDuration != other.interestingDuration) return false

        return true
    }

    /**
     * Hashes the same six fields as equals with the usual 31 multiplier, so equal conditions get
     * equal hash codes; a new field must go into both.
     */
    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + tagLimit.hashCode()
        result = 31 * result + probability.hashCode()
        result = 31 * result + startEvent.hashCode()
        result = 31 * result + interestingEvent.hashCode()
        result = 31 * result + interestingDuration.hashCode()
        return result
    }

    override fun toString(): String {
        return "Condition(tag=$tag, tagLimit=$tagLimit, probability=$probability, " +
                "startEvent=$startEvent, interestingEvent=$interestingEvent, interestingDuration=$interestingDuration)"
    }

    /**
     * Presets that pair a start event with an interesting event. Only the tag and the event names
     * differ, and limit defaults to -1, meaning no limit.
     */
    companion object {
        /**
         * @param probability вероятность срабатывания условия
         * @param limit количество сэмплов для записи
         */
        fun createAppStart(probability: Long, interestingDuration: Long, limit: Int = -1): Condition = Builder()
            .setTag("app_start")
            .setProbability(probability)
            .setInterestingDuration(interestingDuration)
            .setTagLimit(limit)
            .setStartEvent("app_start_begin")
            .setInterestingEvent("app_start_end")
            .build()

        /**
         * @param probability вероятность срабатывания условия
         * @param limit количество сэмплов для записи
         */
        fun createAppStartUi(probability: Long, interestingDuration: Long, limit: Int = -1): Condition = Builder()
            .setTag("app_start_ui")
            .setProbability(probability)
            .setInterestingDuration(interestingDuration)
            .setTagLimit(limit)
            .setStartEvent("app_start_begin")
            .setInterestingEvent("app_first_activity_created")
            .build()

        /**
         * @param probability вероятность срабатывания условия
         * @param limit количество сэмплов для записи
         */
        fun createUiStartAnr(probability: Long, interestingDuration: Long, limit: Int = -1): Condition = Builder()
            .setTag("ui_start_anr")
            .setProbability(probability)
            .setInterestingDuration(interestingDuration)
            .setTagLimit(limit)
            .setStartEvent("app_first_activity_created")
            .setInterestingEvent("app_anr")
            .build()

        /**
         * @param probability вероятность срабатывания условия
         * @param limit количество сэмплов для записи
         */
        fun createUiStartFreeze(probability: Long, interestingDuration: Long, limit: Int = -1): Condition = Builder()
            .setTag("ui_start_freeze")
            .setProbability(probability)
            .setInterestingDuration(interestingDuration)
            .setTagLimit(limit)
            .setStartEvent("app_first_activity_created")
            .setInterestingEvent("app_freeze")
            .build()
    }

    /**
     * Builder in which tag, probability, startEvent and interestingDuration must be set before
     * build. tagLimit defaults to -1 and interestingEvent to an empty string.
     */
    class Builder {

        private var tag: String? = null
        private var tagLimit = -1
        private var probability: Long? = null
        private var startEvent: String? = null
        private var interestingEvent = ""
        private var interestingDuration: Long? = null

        fun setTag(tag: String) = apply {
            this.tag = tag
        }

        fun setTagLimit(tagLimit: Int) = apply {
            this.tagLimit = tagLimit
        }

        fun setProbability(probability: Long) = apply {
            this.probability = probability
        }

        fun setStartEvent(startEvent: String) = apply {
            this.startEvent = startEvent
        }

        fun setInterestingEvent(interestingEvent: String) = apply {
            this.interestingEvent = interestingEvent
        }

        fun setInterestingDuration(interestingDuration: Long) = apply {
            this.interestingDuration = interestingDuration
        }

        /**
         * Throws IllegalStateException for the first missing required field, checked in the order
         * tag, probability, startEvent, interestingDuration.
         */
        fun build() = Condition(
            tag = this.tag ?: throw IllegalStateException("tag is null"),
            tagLimit = this.tagLimit,
            probability = this.probability ?: throw IllegalStateException("probability is null"),
            startEvent = this.startEvent ?: throw IllegalStateException("startEvent is null"),
            interestingEvent = this.interestingEvent,
            interestingDuration = this.interestingDuration ?: throw IllegalStateException("interestingDuration is null"),
        )
    }
}
