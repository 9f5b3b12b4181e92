package ru.pelraro.portal.kit.presenter

/**
 * Presenter of the portal activity.
 */
interface KitActivityPresenter {
    fun onResume()
}
