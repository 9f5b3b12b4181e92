/*
 * Supplies the default reference repository factory. The first time it is constructed, it also
 * nullifies folder last-modified values through the request arbiter, guarded by a
 * default-preferences flag.
 */
package ru.pelraro.util

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.NullifyFolderLastModifiedCommand
import ru.pelraro.utils.Locator

open class ReferenceTableStateKeeperImpl(private val context: Context) : ReferenceTableStateKeeper() {
    /**
     * Declared final, so subclasses of this open class cannot replace the factory.
     */
    final override val referenceRepoFactory: ReferenceRepoFactory = ReferenceRepoFactoryImpl()

    init {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The flag is written before the command runs, so the nullify step is not repeated on
        // later constructions, even when the command throws.
        if (!preferences.getBoolean(REFERENCE_TABLE_STATE, false)) {
            preferences.edit().putBoolean(REFERENCE_TABLE_STATE, true).apply()
            nullifyFolderLastModified()
        }
    }

    private fun nullifyFolderLastModified() {
        // Runs from the constructor, so the command executes on whichever thread creates this
        // object.
        val command = NullifyFolderLastModifiedCommand(context)
        val arbiter = Locator.locate(context, RequestArbiter::class.java)
        command.execute(arbiter)
    }
    companion object {
        private const val REFERENCE_TABLE_STATE = "reference_table_state"
    }
}
