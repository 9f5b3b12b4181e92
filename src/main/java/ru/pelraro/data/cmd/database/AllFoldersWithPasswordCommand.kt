/*
 * Loads the folders of a login that LoadFolders selects, restricted to those with access_type
 * equal to 1.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.stmt.Where
import ru.pelraro.data.entities.MailBoxFolder

class AllFoldersWithPasswordCommand(context: Context, login: String) : LoadFolders(context, login) {

    // Restricts the folders to the password-locked ones
    override fun customizeWhere(base: Where<MailBoxFolder, *>): Where<*, *> {
        // The extra condition is ANDed onto the where clause that LoadFolders already built, so
        // its filters still apply.
        return base.and().eq("access_type", 1)
    }

}
