/*
 * Holds child descriptions and hands the whole collection to visitComposite.
 */
package ru.pelraro.asserter.description

class CompositeDescription(private val descriptions: Collection<Description>) : Description {
    override fun accept(visitor: Visitor) {
        visitor.visitComposite(descriptions)
    }
}
