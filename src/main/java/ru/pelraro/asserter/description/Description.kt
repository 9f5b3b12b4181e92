/*
 * Each Description implementation forwards its content to exactly one Visitor method.
 */
package ru.pelraro.asserter.description

interface Description {

	fun accept(visitor: Visitor)
}
