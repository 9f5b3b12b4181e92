/*
 * Its accept calls no visitor method, so a visitor receives nothing.
 */
package ru.pelraro.asserter.description

class EmptyDescription : Description {
	override fun accept(visitor: Visitor) {
		// no op
	}
}
