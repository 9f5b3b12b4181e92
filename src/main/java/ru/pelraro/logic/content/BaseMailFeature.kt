/*
 * Declares a mail feature by the requirements it must meet.
 */
package ru.pelraro.logic.content

interface BaseMailFeature<P> {

    fun getRequirements(): Array<FeatureRequirement<*>>
}
