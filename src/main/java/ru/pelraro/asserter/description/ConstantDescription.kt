/*
 * Wraps any value and passes it to visitConstant when visited.
 */
package ru.pelraro.asserter.description

class ConstantDescription(private val entity: Any) : Description {
	override fun accept(visitor: Visitor) {
		visitor.visitConstant(entity)
	}
}
