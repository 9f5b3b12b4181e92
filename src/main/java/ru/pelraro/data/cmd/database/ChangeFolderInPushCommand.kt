/*
 * Moves stored new-mail pushes to another folder. It sets folder_id to folderTo on every
 * NewMailPush row that matches both the message id and the profile id from the MovePush.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.util.push.MovePush
import ru.pelraro.util.push.NewMailPush

class ChangeFolderInPushCommand(context: Context, params: MovePush)
    : DatabaseCommandBase<MovePush, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    override fun request(dao: Dao<NewMailPush, Int>): AsyncDbHandler.CommonResponse<NewMailPush, Int> {
        val updateBuilder = dao.updateBuilder()
        updateBuilder.apply {
            where().eq("message_id", params.msgId)
                    .and()
                    .eq("profile_id", params.profileId)
            updateColumnValue("folder_id", params.folderTo)
        }

        // update() returns the number of changed rows. It is 0 when no push for that message and
        // profile is stored.
        return AsyncDbHandler.CommonResponse(updateBuilder.update())
    }
}
