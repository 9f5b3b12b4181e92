/*
 * Persists the parameters of an outgoing message along with its attachment records. The main row
 * is stamped with the current time and saved first. Attachment infos, inline attachment cid
 * mappings and removed attachment indexes are then each saved row by row with createOrUpdate.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendInlineAttach2cid;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.util.log.Log;

public class InsertSendMessageParamsCmd extends
        DatabaseCommandBase<SendMessagePersistParamsImpl, SendMessagePersistParamsImpl, Long> {

    private static final Log log = Log.getLog("InsertSendMessageParamsCmd");

    public InsertSendMessageParamsCmd(Context context, SendMessagePersistParamsImpl sendParams) {
        super(context, SendMessagePersistParamsImpl.class, sendParams);
    }

    private void insertInlineAttaches(Collection<SendInlineAttach2cid> inlineCids) throws SQLException {
        final Dao<SendInlineAttach2cid, ?> dao = getDao(SendInlineAttach2cid.class);
        for (final SendInlineAttach2cid inlineCid : inlineCids) {
            dao.createOrUpdate(inlineCid);
        }
    }

    private void insertRemovedAttachIndexes(Collection<RemovedAttachedFileIndex> removedAttachedFileIndexes) throws SQLException {
        final Dao<RemovedAttachedFileIndex, ?> dao = getDao(RemovedAttachedFileIndex.class);
        for (RemovedAttachedFileIndex removedFileIndex : removedAttachedFileIndexes) {
            dao.createOrUpdate(removedFileIndex);
        }
    }

    private void insertAttachInfos(Collection<AttachPersistInfo> attachInfos) throws SQLException {
        final Dao<AttachPersistInfo, ?> dao = getDao(AttachPersistInfo.class);
        for (AttachPersistInfo attachInfo : attachInfos) {
            dao.createOrUpdate(attachInfo);
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Works on a copy, so the creation timestamp is set on the stored object and not on the
        // caller's params.
        SendMessagePersistParamsImpl sendParams = getParams().copy();

        log.d("EmptyLogin insert to database, login: " + sendParams.getLogin());

        sendParams.setCreateDate(System.currentTimeMillis());
        final Dao.CreateOrUpdateStatus insertStatus = dao.createOrUpdate(sendParams);

        // Each collection is saved in its own loop, and the results of these child writes are not
        // counted.
        insertAttachInfos(sendParams.getAttachInfos());
        insertInlineAttaches(sendParams.getInlineAttaches2cid());
        insertRemovedAttachIndexes(sendParams.getRemovedAttachedFileIndexes());

        log.d("Request insert send message params : " + sendParams + " , with lines changed = "
                + insertStatus.getNumLinesChanged());

        // Returns the stamped copy; the changed-row count covers only the main row.
        return new AsyncDbHandler.CommonResponse<>(sendParams, insertStatus.getNumLinesChanged());
    }
}
