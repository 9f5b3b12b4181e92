/*
 * Downloads one attachment as a binary response. onPrepareUrl ignores the base URL builder and
 * uses the URI that the AttachUriVisitor produces for the attachment. getResponseData streams the
 * body into the AttachFileReceiver instead of keeping it in memory. onPostExecuteRequest then
 * reports the receiver's file and content length. The receiver keeps the progress observers, so a
 * listener passed to the constructor and one added later land in the same list.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.cmd.AttachFileReceiver;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachUriBuilder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Downloads one attachment from its download link into the file of the given receiver, which
 * reports the progress to the observers.
 */
public class AttachRequestCommand extends ServerCommandBase<AttachRequestCommand.Params, AttachRequest.Result>
        implements AttachRequest.Command, ProgressObservable<AttachRequest.ProgressData> {

    private final AttachFileReceiver fileReceiver;
    private final AttachUriBuilder.AttachUriVisitor uriVisitor;

    public AttachRequestCommand(Context context, Params params, @Nullable HostProvider hostProvider,
                                @Nullable ProgressListener<AttachRequest.ProgressData> listener,
                                AttachFileReceiver fileReceiver, boolean usePostParams,
                                AttachUriBuilder.AttachUriVisitor uriVisitor) {
        super(context, params, hostProvider, usePostParams);
        this.fileReceiver = fileReceiver;
        this.uriVisitor = uriVisitor;
        // A listener given here is registered before the request can run, so it sees progress from
        // the first bytes; null adds nothing.
        if (listener != null) {
            fileReceiver.addObserver(listener);
        }
    }

    @Override
    protected Uri onPrepareUrl(Uri.Builder builder) {
        // The builder's host and path are not used; the whole URL comes from the visitor for this
        // attachment.
        return uriVisitor.toUri(getParams().getAttach());
    }

    @Override
    protected boolean isStringResponse() {
        return false;
    }

    /**
     * The body goes straight into the receiver's file instead of memory.
     */
    @Override
    protected byte[] getResponseData(InputStream inputStream) throws IOException {
        fileReceiver.receive(inputStream);
        // The receiver has already consumed the stream, so an empty array is handed back and the
        // result is read from the receiver instead.
        return new byte[0];
    }

    @Override
    protected AttachRequest.Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        // Meaningful only after getResponseData has run, because that is when the receiver fills
        // in the file and the length.
        return new AttachRequest.Result(fileReceiver.getFile(), fileReceiver.getContentLength());
    }

    @Override
    public void addObserver(ProgressListener<AttachRequest.ProgressData> observer) {
        fileReceiver.addObserver(observer);
    }

    @Override
    public void removeObserver(ProgressListener<AttachRequest.ProgressData> observer) {
        fileReceiver.removeObserver(observer);
    }

    /**
     * Not part of the interface overrides; it lets callers push progress to the same observers the
     * receiver updates.
     */
    public void notifyObservers(AttachRequest.ProgressData progress) {
        fileReceiver.notifyObservers(progress);
    }

    @Override
    public List<ProgressListener<AttachRequest.ProgressData>> getObservers() {
        return fileReceiver.getObservers();
    }

    /**
     * Exposes message id, sender and attachment through AttachRequest.Params. The file name is
     * read from the attachment's full name on each call.
     */
    public static class Params extends ServerCommandEmailParams implements AttachRequest.Params {
        private final String mMsgId;
        private final String mFrom;
        private final AttachInformation mAttach;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String msgId, String from,
                      AttachInformation attach) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mMsgId = msgId;
            mFrom = from;
            mAttach = attach;
        }

        @Override
        public String getMsgId() {
            return mMsgId;
        }

        @Override
        public String getFrom() {
            return mFrom;
        }

        @Override
        public String getFileName() {
            return mAttach.getFullName();
        }

        @Override
        public AttachInformation getAttach() {
            return mAttach;
        }
    }
}
