/*
 * Runs tracer startup when the Android system creates this content provider, which happens as the
 * app process starts. Every data operation throws UnsupportedOperationException; delete and update
 * reach that exception through public helpers.
 */
package ru.ok.tracer.startup

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri

/**
 * [InitializationProvider] that initializes the tracer when the provider is created.
 * All data operations are unsupported.
 */
internal class InitializationProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Startup needs a non-null context, and a missing one fails loudly with
        // IllegalStateException rather than skipping tracer initialization.
        context?.let {
            TracerStartup.init(it)
        } ?: throw IllegalStateException()
        // Returning true tells the system the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Nothing { throw UnsupportedOperationException() }

    override fun getType(uri: Uri): Nothing { throw UnsupportedOperationException() }

    override fun insert(uri: Uri, values: ContentValues?): Nothing { throw UnsupportedOperationException() }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // The Int return type is satisfied because performDelete returns Nothing, a subtype of
        // every type, so this call always throws and never yields a count.
        return performDelete(uri, selection, selectionArgs)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return performUpdate(uri, values, selection, selectionArgs)
    }

    fun performDelete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Nothing {
        throw UnsupportedOperationException()
    }

    fun performUpdate(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Nothing {
        throw UnsupportedOperationException()
    }
}
