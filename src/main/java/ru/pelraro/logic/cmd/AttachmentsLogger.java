/*
 * Classifies the outcome of one attachment request and reports each problem found as an analytics
 * event. The request params, context and status are captured when the object is created, and the
 * errors are determined right then. Each event carries the same attachment details. These include
 * how the message's attachment count compares with files cached on disk, the folder id, the
 * content type, the size in megabytes and the request and download counters.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Keep;

import java.io.File;
import java.sql.SQLException;
import java.util.EnumSet;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;

public class AttachmentsLogger {

    private EnumSet<ErrorType> errors = EnumSet.noneOf(ErrorType.class);
    private String msgId;
    private String from;
    private String login;
    private AttachInformation attach;
    private Context context;
    private AttachRequestCompositeCommand compositeCommand;
    private AttachStatus status;

    public AttachmentsLogger(AttachRequestCompositeCommand compositeCommand, AttachStatus status) {
        this.compositeCommand = compositeCommand;
        AttachRequestCommand.Params attachRequestParams = compositeCommand.getAttachRequestParams();
        attach = attachRequestParams.getAttach();
        msgId = attachRequestParams.getMsgId();
        from = attachRequestParams.getFrom();
        login = attachRequestParams.getLogin();
        // The application context is kept rather than the command's context.
        context = compositeCommand.getContext().getApplicationContext();
        this.status = status;
        checkErrors();
    }

    /**
     * A duplicate download is recorded when the attachment had been downloaded before and this run
     * still went to the network. At most one of cancel, retry-limit network error or
     * deleted-while-loading is then added, checked in that order. Deleted-while-loading means an
     * OK result whose loaded file no longer exists.
     */
    private void checkErrors() {
        Object result = compositeCommand.getResult();
        if (status.getTimesDownloaded() > 0 && compositeCommand.getWasNetworkRequest()) {
            errors.add(ErrorType.DUPLICATE_DOWNLOAD);
        }
        if (compositeCommand.isCancelled()) {
            errors.add(ErrorType.CANCEL);
        } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            errors.add(ErrorType.NETWORK_ERROR);
        } else if (NetworkCommand.statusOK(result) && !((AttachRequest.Result) (((CommandStatus.OK) result).getData())).getLoadFile().exists()) {
            errors.add(ErrorType.DELETE_WHILE_LOADING);
        }

    }

    /**
     * One event is sent per recorded error. If a database lookup for the event details throws an
     * SQLException, that error's event is skipped and the rest continue.
     */
    public void logErrors() {
        for (ErrorType error : errors) {
            try {
                MailAppDependencies
                        .analytics(context)
                        .logParticularError(isAllAttachesPrefetched(),
                                getAttachFolderId(),
                                getAttachExtension(),
                                getAttachSizeMb(),
                                getTimesRequested(),
                                getTimesDownloaded(),
                                error.getMsg());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts files in the message's incoming attachment directory, minus one if this run fetched a
     * file over the network successfully. For example, three files after a successful download
     * gives 2. A null directory gives 0.
     */
    private int countIncomingFiles() {
        File file = DirectoryRepository.from(context).getIncomingAttachDir(login, from, msgId);
        if (file != null) {
            int toSubtract = compositeCommand.getWasNetworkRequest() && NetworkCommand.statusOK(compositeCommand.getResult()) ? 1 : 0;
            return FileUtils.getFileNamesInFolder(file).size() - toSubtract;
        }
        return 0;
    }

    @Keep
    private int getTimesDownloaded() {
        return status.getTimesDownloaded();
    }

    @Keep
    private int getTimesRequested() {
        return status.getTimesRequested();
    }

    @Keep
    private String getAttachSizeMb() {
        long fileSizeInBytes = attach.getFileSizeInBytes();
        // Below 1048576 bytes the size is reported as "<1". Otherwise integer division floors it,
        // so 5500000 bytes gives "5".
        return fileSizeInBytes < 1048576L ? "<1" : String.valueOf(fileSizeInBytes / 1048576L);
    }

    @Keep
    private String getAttachExtension() {
        return attach.getContentType();
    }

    @Keep
    private Long getAttachFolderId() throws SQLException {
        MailMessage mail = MailContentProvider.getMailsDao(context).queryBuilder().where()
                .eq("_id", msgId).and()
                .eq("account", login).queryForFirst();
        if (mail != null) {
            return mail.getFolderId();
        }
        // A message that is not found is reported with folder id 0.
        return 0L;
    }

    @Keep
    private String isAllAttachesPrefetched() throws SQLException {
        MailMessageContent content = MailContentProvider.getMailsContentDao(context).queryBuilder().where()
                .eq("_id", msgId).and()
                .eq("account", login).queryForFirst();
        if (content == null) {
            return "no message content";
        }
        if (!DirectoryRepository.from(getContext()).isExternalStorageAvailable()) {
            return "attach dir unavailable";
        }
        int attachesInContent = content.getAttachCount();
        int attachFilesCount = countIncomingFiles();
        if (attachFilesCount == 0) {
            return "empty cache";
        } else if (attachesInContent == attachFilesCount) {
            return "true";
        } else if (attachesInContent > attachFilesCount) {
            return "more in db";
        } else {
            return "less in db";
        }
    }

    @Keep
    private Context getContext() {
        return context;
    }

    /**
     * Each constant carries the message string sent as the analytics error text.
     */
    public enum ErrorType {

        CANCEL("manual_cancel"),
        NETWORK_ERROR("network_error"),
        DUPLICATE_DOWNLOAD("duplicate_download"),
        DELETE_WHILE_LOADING("delete_while_downloading");

        String mMsg;

        ErrorType(String msg) {
            mMsg = msg;
        }

        String getMsg() {
            return mMsg;
        }
    }
}
