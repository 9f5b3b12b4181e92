/*
 * Writes server-provided meta-thread settings into local storage and, if anything actually
 * changed, marks the account's folder with id 0 as modified. request compares the legacy
 * smart-sort preference and each per-type enable and show-in-folders-only value with what is
 * stored. It writes only the values that differ and reports whether any write happened. Only then
 * does it run a database update setting both last-modified columns to 1 for that folder row.
 */
package ru.pelraro.logic.cmd.metathreads

import android.content.Context
import android.preference.PreferenceManager
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MetaThreadEnableState
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.util.log.Log

class SyncLocalMetaThreadOptionCommand(context: Context, params: Params) :
    DatabaseCommandBase<SyncLocalMetaThreadOptionCommand.Params, MailBoxFolder, Int>(
        context,
        MailBoxFolder::class.java,
        params
    ) {

    companion object {
        private val log = Log.getLog("SyncLocalMetaThreadOptionCommand")
    }

    data class Params(
        val login: String,
        val isMetaThreadsEnabledLegacyFlag: Boolean,
        val metaThreadStates: List<MetaThreadEnableState>
    )

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailBoxFolder, Int>): AsyncDbHandler.CommonResponse<MailBoxFolder, Int> =
        AsyncDbHandler.CommonResponse(
            // both steps must always run, so the non-short-circuit "or" is used
            if (applyLegacyPreferences() or
                applySmartSortSettings()
            ) {
                /**
                 * Yields the count of updated rows, which becomes the command's result; with no
                 * local changes the result is 0 and the database is not touched.
                 */
                updateFolderTimestamps(dao)
            } else {
                0
            }
        )

    private fun applySmartSortSettings(): Boolean {
        log.i("Processing in new way")
        val login = params.login
        val smartSortStorage = SmartSortLocalStorageImpl(context)
        // The fold carries a change flag across entries and still processes every entry after a
        // change is found. For example, entries [unchanged, changed enable, unknown folder] give
        // false, true, true.
        return params.metaThreadStates.fold(false) { hasChanges, metaThreadSettings ->
            val metaThreadType = MetaThreadType.findByFolderId(metaThreadSettings.folderId)
            if (metaThreadType != null) {
                val enable = metaThreadSettings.state.isEnabled
                // Only a differing value is written, so applying the same settings twice reports
                // no change the second time.
                val enableLocallyChanged = enable != smartSortStorage.isEnabled(metaThreadType, login)
                if (enableLocallyChanged) {
                    smartSortStorage.setEnabled(metaThreadType, login, enable)
                }
                val showInFoldersList = metaThreadSettings.state.isShowInFoldersListOnly
                val showInFolderLocallyChanged =
                    showInFoldersList != smartSortStorage.isShowInFoldersOnly(metaThreadType, login)
                if (showInFolderLocallyChanged) {
                    smartSortStorage.setShowInFoldersOnly(metaThreadType, login, showInFoldersList)
                }
                hasChanges or enableLocallyChanged or showInFolderLocallyChanged
            } else {
                // An entry whose folder id matches no MetaThreadType is skipped and leaves the
                // flag as it was.
                log.w("Unknown meta thread type for folder ID = ${metaThreadSettings.folderId}")
                hasChanges
            }
        }.also { log.i("Has changes = $it") }
    }

    private fun applyLegacyPreferences(): Boolean {
        log.i("Processing in old way")
        val legacyEnabled = params.isMetaThreadsEnabledLegacyFlag
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val smartSortKey: String = ThreadPreferenceActivity.getSmartSortKey(params.login)
        // A missing preference counts as false, so a legacy flag of false on first run reports no
        // change, while true is stored and reported.
        val hasChanges = preferences.getBoolean(
            smartSortKey,
            false
        ) != legacyEnabled
        if (hasChanges) {
            preferences.edit().putBoolean(smartSortKey, legacyEnabled).apply()
        }
        log.i("Has changes = $hasChanges")
        return hasChanges
    }

    @Throws(SQLException::class)
    private fun updateFolderTimestamps(dao: Dao<MailBoxFolder, Int>) =
        dao.updateBuilder().run {
            where().eq("_id", 0L).and().eq("account", params.login)
            // Both columns are set only on the row with _id 0 for this login; other folders and
            // accounts keep their values.
            updateColumnValue("messages_last_modified", 1)
            updateColumnValue("threads_last_modified", 1)
            update()
        }
}
