package com.vk.superapp.sessionmanagment.impl

import com.vk.log.L
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.impl.data.partStackTrace

/**
 * Given to AesEncryptionManager as its init-error listener; it logs the exception and reports
 * e.partStackTrace() under "encryption_init_error".
 */
internal class EncryptionInitErrorHandler(
    private val sessionStatInteractor: SessionStatInteractor
) : ((Exception) -> Unit) {
    override fun invoke(e: Exception) {
        L.e(e)
        sessionStatInteractor.sendError(
            mapOf(
                "encryption_init_error" to e.partStackTrace(),
            )
        )
    }
}
