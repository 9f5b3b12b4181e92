/*
 * Wraps a map of properties and passes it to visitProperties when visited.
 */
package ru.pelraro.asserter.description

class PropertyDescription(private val entity: Map<*, *>) : Description {
	override fun accept(visitor: Visitor) {
		visitor.visitProperties(entity)
	}
}
