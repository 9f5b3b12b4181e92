/*
 * Suspend contract for saving, restoring, deleting and clearing Serializable data, with one stored
 * entry per BundleStorageType.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

import java.io.Serializable

interface BundleStorageInteractor {
    suspend fun saveFile(type: BundleStorageType, data: Serializable): Boolean
    suspend fun restoreFile(type: BundleStorageType): Serializable?
    suspend fun deleteFile(type: BundleStorageType)
    suspend fun clearFiles()
}
