package ru.pelraro.analytics

/**
 * Buckets a duration or count by [step]: 0..step-1 gives "0-step", step..2*step-1 gives
 * "step-2*step", and so on.
 */
class TimerEvaluator(private val step: Long) : LogEvaluator<Long> {

    constructor(step: Int) : this(step.toLong())

    constructor(step: String) : this(step.toLong())

    override fun evaluate(item: Long): String {
        if (step <= 0) return item.toString()
        val lower = (if (item < 0) 0 else item) / step * step
        return "$lower-${lower + step}"
    }
}
