/*
 * Keeps the raw property map instead of building an iterable for properties.
 */
package ru.pelraro.asserter.visitors

class AppCenterVisitor : IterableVisitor() {
    var properties: Map<*, *>? = null
        private set

    override fun visitProperties(properties: Map<*, *>) {
        this.properties = properties
    }
}
