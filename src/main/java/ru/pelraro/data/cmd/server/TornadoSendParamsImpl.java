/*
 * Holds one message's send parameters for a send request and also serves as its request params
 * through ServerCommandEmailParams. Most setters only store a value. Three of them derive a posted
 * field from the value they are given: the HTML setters choose which body goes into "body.html",
 * setPriority posts the enum's int, and setSendDate posts the date only when it is positive. The
 * unannotated fields are read back through the getters. The login is fixed at construction from
 * the mailbox context.
 */
package ru.pelraro.data.cmd.server;

import java.util.Collection;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * Send parameters of one message. The annotated fields are posted as they are; the attachment list
 * is added by the send request itself. Null fields are not sent.
 */
public class TornadoSendParamsImpl extends ServerCommandEmailParams implements TornadoSendEditableParams {

    @Param(method = HttpMethod.POST, name = "to")
    private String mTo;
    @Param(method = HttpMethod.POST, name = "cc")
    private String mCc;
    @Param(method = HttpMethod.POST, name = "bcc")
    private String mBcc;
    @Param(method = HttpMethod.POST, name = "from")
    private String mFrom;
    @Param(method = HttpMethod.POST, name = "subject")
    private String mSubject;
    /**
     * The HTML that is sent: the body with its quote when one was built, else the original body.
     */
    @Param(method = HttpMethod.POST, name = "body.html")
    private String mHtml;
    @Param(method = HttpMethod.POST, name = "body.text")
    private String mBodyText;
    @Param(method = HttpMethod.POST, name = "block_quote")
    private String mBlockQuote;
    /**
     * Int form of mPriority, written only by setPriority, so the two never disagree.
     */
    @Param(method = HttpMethod.POST, name = "priority")
    private Integer mPriorityValue;
    /**
     * Null unless setSendDate got a positive value.
     */
    @Param(method = HttpMethod.POST, name = "send_date")
    private Long mSendDateSeconds;
    @Param(method = HttpMethod.POST, name = "reply.message_id")
    private String mReply;
    @Param(method = HttpMethod.POST, name = "forward.message_id")
    private String mForward;
    /**
     * The draft's id goes under the plain "id" name, while the reply, forward and redirect ids use
     * "*.message_id" names.
     */
    @Param(method = HttpMethod.POST, name = "id")
    private String mDraft;
    @Param(method = HttpMethod.POST, name = "redirect.message_id")
    private String mRedirect;

    private final String mLogin;
    private String mOriginalBodyHtml;
    private String mBodyHtmlWithQuote;
    private Priority mPriority;
    private AttachmentsEditor mAttachmentsEditor;
    private boolean mHasInlineAttaches;
    private long mSendDate;
    private Collection mSendAttaches2cid;
    private ProgressListener<ProgressData> mProgressListener;

    /**
     * Account info and folder state are looked up from the mailbox context for the superclass, and
     * the login from the same context.
     */
    public TornadoSendParamsImpl(MailboxContext mailboxContext, DataManager dataManager) {
        super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                MailboxContextUtil.getFolderState(mailboxContext));
        mLogin = MailboxContextUtil.getLogin(mailboxContext);
    }

    @Override
    public String getLogin() {
        return mLogin;
    }

    @Override
    public String getTo() {
        return mTo;
    }

    @Override
    public void setTo(String to) {
        mTo = to;
    }

    @Override
    public String getCc() {
        return mCc;
    }

    @Override
    public void setCc(String cc) {
        mCc = cc;
    }

    @Override
    public String getBcc() {
        return mBcc;
    }

    @Override
    public void setBcc(String bcc) {
        mBcc = bcc;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    @Override
    public void setFrom(String from) {
        mFrom = from;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    @Override
    public void setSubject(String subject) {
        mSubject = subject;
    }

    @Override
    public String getOriginalBodyHtml() {
        return mOriginalBodyHtml;
    }

    @Override
    public void setOriginalBodyHtml(String html) {
        mOriginalBodyHtml = html;
        // The original HTML fills the posted body only while no quoted body is set. So
        // setBodyHtmlWithQuote("A+q") then setOriginalBodyHtml("A") leaves "A+q" posted, the same
        // as the reverse order.
        if (mBodyHtmlWithQuote == null) {
            mHtml = html;
        }
    }

    @Override
    public String getBodyText() {
        return mBodyText;
    }

    @Override
    public void setBodyText(String text) {
        mBodyText = text;
    }

    @Override
    public String getBlockQuote() {
        return mBlockQuote;
    }

    @Override
    public void setBlockQuote(String blockQuote) {
        mBlockQuote = blockQuote;
    }

    @Override
    public String getBodyHtmlWithQuote() {
        return mBodyHtmlWithQuote;
    }

    @Override
    public void setBodyHtmlWithQuote(String html) {
        mBodyHtmlWithQuote = html;
        // Passing null drops the quote and falls back to the stored original HTML. If that is null
        // too, nothing is posted as the body.
        mHtml = html != null ? html : mOriginalBodyHtml;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(Priority priority) {
        mPriority = priority;
        // HIGH posts 1, LOW posts 5; null clears the int along with the enum.
        mPriorityValue = priority == null ? null : priority.getValue();
    }

    @Override
    public AttachmentsEditor getAttachmentsEditor() {
        return mAttachmentsEditor;
    }

    @Override
    public void setAttachmentsEditor(AttachmentsEditor editor) {
        mAttachmentsEditor = editor;
    }

    @Override
    public boolean isHasInlineAttaches() {
        return mHasInlineAttaches;
    }

    @Override
    public void setHasInlineAttaches(boolean hasInlineAttaches) {
        mHasInlineAttaches = hasInlineAttaches;
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    /**
     * The date comes in seconds, as the compose screen stores it (SendMessageParams) and the server
     * takes it; zero means "now" and is not sent.
     */
    @Override
    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
        // Negative values are treated like zero. For example, 3600 is posted as 3600, while 0 or
        // -5 leaves the field null.
        mSendDateSeconds = sendDate > 0 ? sendDate : null;
    }

    @Override
    public Collection getSendAttaches2cid() {
        return mSendAttaches2cid;
    }

    @Override
    public void setSendAttaches2cid(Collection attaches2cid) {
        // The collection is stored as given, without a copy.
        mSendAttaches2cid = attaches2cid;
    }

    @Override
    public String getReply() {
        return mReply;
    }

    @Override
    public void setReply(String messageId) {
        mReply = messageId;
    }

    @Override
    public String getForward() {
        return mForward;
    }

    @Override
    public void setForward(String messageId) {
        mForward = messageId;
    }

    @Override
    public String getDraft() {
        return mDraft;
    }

    @Override
    public void setDraft(String messageId) {
        mDraft = messageId;
    }

    @Override
    public String getRedirect() {
        return mRedirect;
    }

    @Override
    public void setRedirect(String messageId) {
        mRedirect = messageId;
    }

    @Override
    public ProgressListener<ProgressData> getProgressListener() {
        return mProgressListener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        // Takes a raw listener and stores it; getProgressListener returns it typed for
        // ProgressData.
        mProgressListener = listener;
    }
}
