package ru.pelraro.logic.repository.strategy

/**
 * Names the analytics event of a mail list load: a refresh of the list or a load of more items.
 */
class StrategyEventEvaluator {
    fun eventNameFor(isRefresh: Boolean): String = if (isRefresh) "refresh" else "load_more"
}
