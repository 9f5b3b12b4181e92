/*
 * Lets code outside Hilt injection fetch an EncryptedSharedPreferencesEditor from the singleton
 * component.
 */
package ru.pelraro.utils.prefs

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface EncryptedPreferencesEditorEntryPoint {
    fun getEditor(): EncryptedSharedPreferencesEditor
}
