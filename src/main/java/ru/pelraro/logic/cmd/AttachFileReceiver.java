/*
 * Downloads an attachment into its prefetched-file location and reports byte counts to registered
 * progress listeners. It can also check the saved file against the size it is supposed to have.
 * The target file path is resolved once and cached. The expected length starts from the request's
 * attach info and is refreshed from the database when corruption is checked.
 * GetActualAttachmentInfo is the database step for that refresh.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.VirtualAttach;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class AttachFileReceiver extends AbstractFileReceiver implements ProgressObservable<AttachRequest.ProgressData> {

    private static final Log log = Log.getLog("AttachFileReceiver");

    /**
     * A copy-on-write list lets listeners be added or removed while notifyObservers is iterating,
     * without a ConcurrentModificationException.
     */
    private final List<ProgressListener<AttachRequest.ProgressData>> observers = new CopyOnWriteArrayList<ProgressListener<AttachRequest.ProgressData>>();
    private final AttachRequest.Params params;
    private final String login;
    private final Context context;
    private File cachedFile;
    /**
     * Expected byte count. It begins as the server-reported length and may be replaced by the
     * stored value in isFileCorrupted.
     */
    private long contentLength;

    public AttachFileReceiver(Context context, String login, AttachRequest.Params params) {
        this.params = params;
        this.context = context;
        this.login = login;
        this.contentLength = params.getAttach().getContentLength();
    }

    private File resolvePrefetchedFile() {
        return AttachmentHelper.getAttachPrefetchedFile(context, login, params.getMsgId(), params.getFrom(), params.getAttach());
    }

    @Override
    public void addObserver(ProgressListener<AttachRequest.ProgressData> observer) {
        observers.add(observer);
    }

    @Override
    protected void onProgress(long count) {
        notifyObservers(new AttachRequest.ProgressData(count));
    }


    @NonNull
    @Override
    public synchronized File getFile() {
        // The path is resolved on first use and then reused, so every later call returns the same
        // File object. The synchronized modifier keeps two threads from resolving it at once.
        if (cachedFile == null) {
            cachedFile = resolvePrefetchedFile();
        }
        return cachedFile;
    }

    @Override
    public List getObservers() {
        return observers;
    }

    /**
     * Reads the stored attach row, falling back to the initial length if the read is interrupted
     * or fails. It then compares the file's length on disk with the expected length. For example,
     * a 1000-byte file checked against an expected 1200 is reported corrupted. A missing file has
     * length 0, so it counts as corrupted unless the expected length is also 0.
     */
    public boolean isFileCorrupted() {
        AttachInformation attach = params.getAttach();

        AsyncDbHandler.CommonResponse<Attach, Attach> restoredVersion = null;
        try {
            GetActualAttachmentInfo getActualAttachmentInfo = new GetActualAttachmentInfo(context, attach);
            restoredVersion = (AsyncDbHandler.CommonResponse<Attach, Attach>) getActualAttachmentInfo
                    .execute(ExecutorSelectors.defaultSelector()).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            // Builds attachment details for the error log only. This local shadows the params
            // field within the catch block.
            String params = "\nAttachment parameters:\n" +
                    "\tFullname: " + attach.getFullName() + "\n" +
                    "\t" + attach.getContentType() + "\n" +
                    "\tFile size in bytes: " + attach.getFileSizeInBytes() + "\n" +
                    "\tContent length from server: " + attach.getContentLength() + "\n" +
                    "\tUri: " + attach.getUri() + "\n" +
                    "\tIs unstable data: " + attach.isUnstableData();
            log.e("Error while was loading information about attachment from database" + params, e);
        }

        // The expected length is overwritten only when the lookup succeeded and actually returned
        // an item. Otherwise it keeps its earlier value.
        if (restoredVersion != null && restoredVersion.isSuccess()) {
            Attach restoredAttach = restoredVersion.getItem();
            if (restoredAttach != null) {
                contentLength = restoredAttach.getContentLength();
            }
        }
        boolean fileWasCorrupted = getFile().length() != contentLength;
        if (fileWasCorrupted) {
            log.d("File corrupted: " + "local loaded file size = " + getFile().length() + ", file size from server = " + contentLength);
        }
        return fileWasCorrupted;
    }

    public synchronized long getContentLength() {
        return contentLength;
    }


    public void notifyObservers(AttachRequest.ProgressData progress) {
        for (ProgressListener<AttachRequest.ProgressData> observer : observers) {
            // Null entries in the list are skipped rather than failing the whole notification.
            if (observer != null) {
                observer.updateProgress(progress);
            }
        }
    }

    @Override
    public void receive(InputStream is) throws IOException {
        // The parent directory is prepared before any bytes are written by the base receive.
        FileUtils.createNoMediaAttachDir(getFile().getParentFile());
        super.receive(is);
    }

    @Override
    public void removeObserver(ProgressListener<AttachRequest.ProgressData> observer) {
        observers.remove(observer);
    }

    /**
     * Loads the current Attach record for an attachment so its stored content length can be read.
     */
    private static class GetActualAttachmentInfo extends DatabaseCommandBase<AttachInformation, Attach, Attach> {

        GetActualAttachmentInfo(Context context, AttachInformation attach) {
            super(context, Attach.class, attach);
        }

        private Attach queryAttach(Dao dao, AttachStatus params) throws SQLException {
            return (Attach) dao
                    .queryBuilder()
                    .where()
                    .eq(params.getIdColumn(), ((RawId) params).getGeneratedId())
                    .queryForFirst();
        }

        @Override
        public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
            // A VirtualAttach already carries its Attach, so no query is made. Any other params
            // must be both an AttachStatus and a RawId, or a ClassCastException is thrown. The
            // response always reports a count of 1, even when the query finds no row and the item
            // is null.
            Attach item = getParams() instanceof VirtualAttach ? ((VirtualAttach) getParams()).getAttach() : queryAttach(dao, (AttachStatus) getParams());
            return new AsyncDbHandler.CommonResponse<>(item, 1);
        }
    }
}
