/*
 * Loads and saves a TSA cookie per login through an optional TsaCookieStore, passing a Context
 * taken from the provider on each call; with no store injected, loads return null and saves do
 * nothing.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.data

import android.content.Context
import javax.inject.Provider
import ru.pelraro.authorizationsdk.presentation.secondfactor.external.TsaCookieStore
import javax.inject.Inject

class SecondStepRepository @Inject constructor(
    private val contextProvider: Provider<Context>,
    private val tsaCookieStore: TsaCookieStore?,
) {
    suspend fun loadTsaCookie(login: String): String? {
        return tsaCookieStore?.loadTsaCookie(contextProvider.get(), login)
    }

    suspend fun saveTsaCookie(login: String, tsaCookie: String) {
        tsaCookieStore?.saveTsaCookie(contextProvider.get(), login, tsaCookie)
    }
}
