/*
 * Comparison operators that a trigger event can apply; NO_OP stands for no comparison.
 */
package ru.pelraro.survey

enum class CsatTriggerEventOperand { NO_OP, EQUAL, LESS, HIGHER }
