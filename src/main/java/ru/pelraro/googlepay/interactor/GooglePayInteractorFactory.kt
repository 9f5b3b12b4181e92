package ru.pelraro.googlepay.interactor

/**
 * Gives the presenter its interactor.
 */
interface GooglePayInteractorFactory {
    fun createGooglePayInteractor(): GooglePayInteractor
}
