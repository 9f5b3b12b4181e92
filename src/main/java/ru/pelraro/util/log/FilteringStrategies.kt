package ru.pelraro.util.log

import java.util.concurrent.CopyOnWriteArraySet

/**
 * NON_MODIFY keeps messages as they are (masking happens when logs are dumped); FATAL fails fast
 * when a message holds data that a constraint would mask, so leaks show up in test builds.
 */
object FilteringStrategies {

    @JvmStatic
    fun getNonModifyingFilteringStrategy(): FilteringStrategy<Event> = NonModifying

    @JvmStatic
    fun getFatalSensitiveDataStrategy(): FilteringStrategy<Event> = FatalSensitiveData

    private val constraints = CopyOnWriteArraySet<FilteringStrategy.Constraint>()

    private object NonModifying : FilteringStrategy<Event> {
        override fun filter(item: Event): Event = item

        override fun addConstraint(constraint: FilteringStrategy.Constraint?) {
            constraint?.let { constraints.add(it) }
        }
    }

    private object FatalSensitiveData : FilteringStrategy<Event> {
        override fun filter(item: Event): Event {
            val message = item.message ?: return item
            for (constraint in constraints) {
                if (constraint.apply(message) != message) {
                    throw IllegalStateException("Sensitive data in log message of ${item.tag}: $constraint")
                }
            }
            return item
        }

        override fun addConstraint(constraint: FilteringStrategy.Constraint?) {
            constraint?.let { constraints.add(it) }
        }
    }
}
