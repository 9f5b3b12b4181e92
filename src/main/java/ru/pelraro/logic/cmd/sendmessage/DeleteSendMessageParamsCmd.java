/*
 * Deletes one send-parameter row by id after removing the attachment info and removed-attachment
 * index rows that reference it through send_params_id. The response holds the count returned by
 * deleteById.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class DeleteSendMessageParamsCmd extends DatabaseCommandBase<Long, SendMessagePersistParamsImpl, Long> {

    public DeleteSendMessageParamsCmd(Context context, Long id) {
        super(context, SendMessagePersistParamsImpl.class, id);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Children go first so no child row refers to a removed parent. If either child delete
        // throws, the parent row stays.
        deleteAttachInfos();
        deleteRemovedAttachIndexes();
        // The id is unique, so the count is 1 when the row existed and 0 when it did not.
        return new AsyncDbHandler.CommonResponse(dao.deleteById(getParams()));
    }

    private void deleteAttachInfos() throws SQLException {
        DeleteBuilder db = getDao(AttachPersistInfo.class).deleteBuilder();
        db.where().eq("send_params_id", getParams());
        db.delete();
    }

    private void deleteRemovedAttachIndexes() throws SQLException {
        DeleteBuilder db = getDao(RemovedAttachedFileIndex.class).deleteBuilder();
        db.where().eq("send_params_id", getParams());
        db.delete();
    }
}
