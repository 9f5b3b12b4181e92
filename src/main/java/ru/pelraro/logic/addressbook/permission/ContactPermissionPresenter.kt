package ru.pelraro.logic.addressbook.permission

/**
 * Reacts to the user's answer to the contacts permission request: the export of the phone's
 * contacts follows it.
 */
interface ContactPermissionPresenter {

    fun onPermissionGranted()

    fun onPermissionDenied()
}
