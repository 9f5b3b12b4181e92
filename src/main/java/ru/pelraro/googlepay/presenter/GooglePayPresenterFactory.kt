/*
 * Creates a GooglePayPresenter bound to the View passed in.
 */
package ru.pelraro.googlepay.presenter

interface GooglePayPresenterFactory {
    fun createPresenter(view: GooglePayPresenter.View): GooglePayPresenter
}
