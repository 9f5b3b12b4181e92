/*
 * Asks each factory in the factories set, in iteration order, for a feature of the given class and
 * returns the first non-null one, or null when none answers.
 */
package ru.pelraro.portal

object Features {
    interface IFeature

    interface IFactory {
        fun createFeature(clazz: Class<*>): IFeature?
    }

    private val factories = mutableSetOf<IFactory>()

    fun findFeature(clazz: Class<*>): IFeature? {
        factories.forEach { factory ->
            factory.createFeature(clazz)?.let {
                return it
            }
        }
        return null
    }
}
