/*
 * Domain-layer pass-through for TSA cookies: both suspend calls forward their arguments unchanged
 * to SecondStepRepository, so its behavior without a store applies here too.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.domain

import ru.pelraro.authorizationsdk.presentation.secondfactor.data.SecondStepRepository
import javax.inject.Inject

class SecondStepInteractor @Inject constructor(
    private val repository: SecondStepRepository
) {
    suspend fun loadTsaCookie(login: String): String? {
        return repository.loadTsaCookie(login)
    }

    suspend fun saveTsaCookie(login: String, tsaCookie: String) {
        repository.saveTsaCookie(login, tsaCookie)
    }
}
