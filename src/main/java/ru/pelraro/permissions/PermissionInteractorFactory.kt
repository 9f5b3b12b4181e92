/*
 * Asks the InteractorObtainer for a PermissionInteractorImpl keyed by its class, passing a lambda
 * that builds one from the application.
 */
package ru.pelraro.permissions

import android.app.Application
import ru.pelraro.march.interactor.InteractorObtainer

class PermissionInteractorFactory (
    private val application: Application,
    private val interactorObtainer: InteractorObtainer
) {
    fun createPermissionInteractor(): PermissionInteractor {
        return interactorObtainer.get(
            PermissionInteractorImpl::class.java
        ) {
            PermissionInteractorImpl(application)
        } as PermissionInteractor
    }
}
