/*
 * Declares a get method and a create method, each returning a DynamicFeatureInteractor;
 * InteractorFactory extends it.
 */
package ru.pelraro.interactor

import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor

interface DynamicFeatureInteractorFactory {

    fun getDynamicFeatureInteractor(): DynamicFeatureInteractor

    fun createDynamicFeatureInteractor(): DynamicFeatureInteractor
}
