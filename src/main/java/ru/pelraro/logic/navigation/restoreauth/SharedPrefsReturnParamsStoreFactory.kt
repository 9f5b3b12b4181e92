/*
 * Hands out ReturnParamsStore instances that all read and write one private preferences file,
 * opened once when the factory is built.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context

internal class SharedPrefsReturnParamsStoreFactory(context: Context): ReturnParamsStoreFactory {
    private val preferences = context.getSharedPreferences(
        RETURN_PARAMS_PREFS_NAME,
        Context.MODE_PRIVATE,
    )

    override fun create(): ReturnParamsStore {
        return SharedPrefsReturnParamsStore(preferences)
    }

    private companion object {
        private const val RETURN_PARAMS_PREFS_NAME = "return_params_prefs_name"
    }
}
