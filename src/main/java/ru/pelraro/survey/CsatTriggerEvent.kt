/*
 * Trigger event with a name, an optional parameter, a comparison operand and a value; by default
 * it uses NO_OP with an empty parameter and an empty value.
 */
package ru.pelraro.survey

data class CsatTriggerEvent(val name: String, val parameter: String = "",
                            val operand: CsatTriggerEventOperand = CsatTriggerEventOperand.NO_OP,
                            val value: String = "")
