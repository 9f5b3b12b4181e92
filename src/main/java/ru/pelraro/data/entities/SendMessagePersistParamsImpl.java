/*
 * Persists one queued outgoing mail as an ORMLite row with three child collections that are loaded
 * together with it. saveAttachmentsEditorState flattens an AttachmentsEditor.State into
 * AttachPersistInfo rows tagged by category, plus RemovedAttachedFileIndex rows.
 * createAttachmentsEditor reverses this by filtering those rows per category, so the two methods
 * must agree on which category each list maps to. copy builds a deep copy whose child rows point
 * at the copy. New queue entries come from createInstance, because the public no-argument
 * constructor leaves the generated param id unset.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.mailbox.newmail.AttachesCountLimiter;

/**
 * One outgoing mail as it waits in the send queue (send_message_persist_parameters). The
 * attachments editor state is kept as AttachPersistInfo rows, one per entry and editor list, plus
 * the indexes of the initial attachments the user removed, so the editor can be rebuilt when the
 * mail is sent or edited again.
 */
@DatabaseTable(tableName = SendMessagePersistParamsImpl.TABLE_NAME)
public class SendMessagePersistParamsImpl implements SendMessageParams, Identifier<Long>, Serializable,
        Copyable<SendMessagePersistParamsImpl> {

    private static final long serialVersionUID = -2201851938521416372L;

    public static final String TABLE_NAME = "send_message_persist_parameters";

    /**
     * Primitive row id generated by the database; it reads 0 until the row is inserted, and setId
     * maps null to 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    /**
     * Random UUID set by createInstance and carried over by copy; an entry made through the public
     * constructor leaves it null.
     */
    @DatabaseField(columnName = "generated_param_id")
    private String mGeneratedParamId;

    @DatabaseField(columnName = "account")
    private String mLogin;

    @DatabaseField(columnName = "from")
    private String mFrom;

    @DatabaseField(columnName = "to")
    private String mTo;

    @DatabaseField(columnName = "cc")
    private String mCc;

    @DatabaseField(columnName = "bcc")
    private String mBcc;

    @DatabaseField(columnName = "subject")
    private String mSubject;

    @DatabaseField(columnName = "message_body_html")
    private String mMessageBodyHtml;

    @DatabaseField(columnName = "message_body_plain")
    private String mMessageBodyPlain;

    @DatabaseField(columnName = "has_inline_attaches")
    private boolean mHasInlineAttaches;

    @DatabaseField(columnName = "bundle_message_id")
    private String mBundleMessageId;

    @DatabaseField(columnName = "sending_mode_message_id")
    private String mSendingModeMessageId;

    @DatabaseField(columnName = "draft_type")
    private DraftType mDraftType;

    @DatabaseField(columnName = "reply_message_id")
    private String mReplyMessageId;

    @DatabaseField(columnName = "forward_message_id")
    private String mForwardMessageId;

    @DatabaseField(columnName = "send_message_type")
    private SendMessageType mSendMessageType;

    @DatabaseField(columnName = "send_message_reason")
    private SendMessageReason mSendMessageReason;

    /**
     * Starts as PENDING, so an entry saved without any setState call is already in the pending
     * state.
     */
    @DatabaseField(columnName = "state")
    private SendMessageState mState = SendMessageState.PENDING;

    @DatabaseField(columnName = "sending_error_message")
    private String mSendingErrorMessage;

    @DatabaseField(columnName = "_id_error_status")
    private Integer mErrorStatusId;

    @DatabaseField(columnName = "send_date")
    private long mSendDate;

    @DatabaseField(columnName = "create_date")
    private long mCreateDate;

    @DatabaseField(columnName = "html_body_factory")
    private String mHtmlBodyFactory;

    @DatabaseField(columnName = "linked_from")
    private String mLinkedFrom;

    @DatabaseField(columnName = "linked_from_short")
    private String mLinkedFromFull;

    @DatabaseField(columnName = "linked_subj")
    private String mLinkedSubject;

    @DatabaseField(columnName = "linked_date")
    private long mLinkedDate;

    @DatabaseField(columnName = "linked_to")
    private String mLinkedTo;

    @DatabaseField(columnName = "linked_cc")
    private String mLinkedCc;

    @DatabaseField(columnName = "linked_bcc")
    private String mLinkedBcc;

    @DatabaseField(columnName = "linked_html_body")
    private String mLinkedHtmlBody;

    @DatabaseField(columnName = "linked_html_body_plain")
    private String mLinkedHtmlBodyPlain;

    @DatabaseField(columnName = "linked_attach_meta")
    private String mLinkedAttachMetadata;

    /**
     * Defaults to NO_CATEGORIES rather than null, so an entry whose category was never set still
     * stores a value.
     */
    @DatabaseField(columnName = "transaction_category")
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;

    /**
     * The child collections are loaded together with the parent (eager). Their empty initial lists
     * let saving, rebuilding the editor, copying and toString run on an object that was never
     * loaded from the database.
     */
    @ForeignCollectionField(columnName = "attachments", eager = true)
    private Collection<AttachPersistInfo> mAttachInfos = new ArrayList<>();

    @ForeignCollectionField(columnName = "removed_attache_indexes", eager = true)
    private Collection<RemovedAttachedFileIndex> mRemovedAttachedFileIndexes = new ArrayList<>();

    /**
     * saveAttachmentsEditorState leaves these rows alone; setInlineAttaches2cid replaces them and
     * copy duplicates them.
     */
    @ForeignCollectionField(columnName = "attaches2cid", eager = true)
    private Collection<SendInlineAttach2cid> mInlineAttaches2cid = new ArrayList<>();

    public SendMessagePersistParamsImpl() {
    }

    /**
     * A new queue entry with its own generated id, by which the sending and the notifications
     * find it again.
     */
    public static SendMessagePersistParamsImpl createInstance() {
        SendMessagePersistParamsImpl params = new SendMessagePersistParamsImpl();
        // A random UUID is practically unique across entries, and unlike _id it exists before the
        // row is written.
        params.mGeneratedParamId = UUID.randomUUID().toString();
        return params;
    }

    /**
     * Keeps the editor's lists as attach infos. Of the added attachments at most maxCount ordinary
     * ones are kept (AttachesCountLimiter); those to be uploaded to the cloud are kept apart.
     */
    public void saveAttachmentsEditorState(AttachmentsEditor.State state, int maxCount) {
        // A fresh list replaces mAttachInfos at the end, so calling this twice keeps only the last
        // state instead of stacking rows. Rows are appended in a fixed order: initial, added,
        // removed, inline, existing on server.
        List<AttachPersistInfo> infos = new ArrayList<>();
        addInfos(infos, state.getInitialAttacheEntries(), AttachPersistInfo.Category.INITIAL);
        // The limit is applied to the added list alone; every other list is stored whole.
        for (MailAttacheEntry entry : AttachesCountLimiter.limitAttaches(state.getAddedAttachments(), maxCount)) {
            // The upload type picks the category: an entry whose upload type is CLOUD is stored as
            // UPLOAD_TO_CLOUD, any other as ADDED, and entriesOf turns UPLOAD_TO_CLOUD back into
            // CLOUD.
            AttachPersistInfo.Category category = entry.getUploadType() == UploadType.CLOUD
                    ? AttachPersistInfo.Category.UPLOAD_TO_CLOUD
                    : AttachPersistInfo.Category.ADDED;
            // Each info is given this object as its parent, so its foreign key points at this
            // entry when the rows are written.
            infos.add(new AttachPersistInfo(entry, category, this));
        }
        addInfos(infos, state.getRemovedAttachments(), AttachPersistInfo.Category.REMOVED);
        addInfos(infos, state.getInlineAttachments(), AttachPersistInfo.Category.INLINE);
        addInfos(infos, state.getAttachmentDescriptionsExistingOnServer(),
                AttachPersistInfo.Category.EXISTING_ON_SERVER);
        mAttachInfos = infos;

        // The removed indexes are rebuilt the same way. A null list from the state gives an empty
        // collection, not null, so createAttachmentsEditor and copy can iterate it.
        List<RemovedAttachedFileIndex> indexes = new ArrayList<>();
        if (state.getRemovedAttachedFileIndexes() != null) {
            for (Integer index : state.getRemovedAttachedFileIndexes()) {
                RemovedAttachedFileIndex removed = new RemovedAttachedFileIndex(index);
                removed.setSendMessagePersistParams(this);
                indexes.add(removed);
            }
        }
        mRemovedAttachedFileIndexes = indexes;
    }

    /**
     * Appends one info per entry in iteration order. A null collection adds nothing, so a state
     * that lacks one of these lists still saves.
     */
    private void addInfos(List<AttachPersistInfo> infos, Collection<MailAttacheEntry> entries,
                          AttachPersistInfo.Category category) {
        if (entries == null) {
            return;
        }
        for (MailAttacheEntry entry : entries) {
            infos.add(new AttachPersistInfo(entry, category, this));
        }
    }

    /**
     * Builds fresh entries for the given categories. The outer loop runs over the stored infos, so
     * the result keeps the stored order whatever the argument order. For example, infos [ADDED a,
     * UPLOAD_TO_CLOUD b, ADDED c] asked for (ADDED, UPLOAD_TO_CLOUD) give [a, b, c]. A category
     * passed twice yields each match twice.
     */
    private ArrayList<MailAttacheEntry> entriesOf(AttachPersistInfo.Category... categories) {
        ArrayList<MailAttacheEntry> entries = new ArrayList<>();
        for (AttachPersistInfo info : mAttachInfos) {
            for (AttachPersistInfo.Category category : categories) {
                if (info.getCategory() == category) {
                    MailAttacheEntry entry = info.createEntry();
                    // Here a cloud upload is marked only by its category, so the CLOUD upload type
                    // is set again on the rebuilt entry to match the choice made in
                    // saveAttachmentsEditorState.
                    if (category == AttachPersistInfo.Category.UPLOAD_TO_CLOUD) {
                        entry.setUploadType(UploadType.CLOUD);
                    }
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /**
     * A new editor over the saved lists. The removed initial attachments come back from their
     * saved indexes, as AttachmentsEditor adds them itself.
     */
    @Override
    public AttachmentsEditor createAttachmentsEditor() {
        // Stored index rows are unwrapped to plain Integers, in their stored order, for the editor
        // state.
        List<Integer> removedIndexes = new ArrayList<>();
        for (RemovedAttachedFileIndex index : mRemovedAttachedFileIndexes) {
            removedIndexes.add(index.getIndex());
        }
        // The ADDED and UPLOAD_TO_CLOUD entries come back as one list in stored order, mirroring
        // how they were split from the single added list when saved.
        AttachmentsEditor.State state = new AttachmentsEditor.State(
                entriesOf(AttachPersistInfo.Category.INITIAL),
                removedIndexes,
                entriesOf(AttachPersistInfo.Category.ADDED, AttachPersistInfo.Category.UPLOAD_TO_CLOUD),
                new ArrayList<>(),
                entriesOf(AttachPersistInfo.Category.EXISTING_ON_SERVER),
                entriesOf(AttachPersistInfo.Category.INLINE),
                new ArrayList<>());
        return new AttachmentsEditor(state);
    }

    /**
     * A copy whose attach infos, removed indexes and inline attaches are copies too, linked to the
     * copy, so the copy can be written as a row of its own.
     */
    @Override
    public SendMessagePersistParamsImpl copy() {
        // The copy keeps the same _id and generated param id values. Scalar fields are assigned as
        // they are; only the three child collections are rebuilt.
        SendMessagePersistParamsImpl copy = new SendMessagePersistParamsImpl();
        copy._id = _id;
        copy.mGeneratedParamId = mGeneratedParamId;
        copy.mLogin = mLogin;
        copy.mFrom = mFrom;
        copy.mTo = mTo;
        copy.mCc = mCc;
        copy.mBcc = mBcc;
        copy.mSubject = mSubject;
        copy.mMessageBodyHtml = mMessageBodyHtml;
        copy.mMessageBodyPlain = mMessageBodyPlain;
        copy.mHasInlineAttaches = mHasInlineAttaches;
        copy.mBundleMessageId = mBundleMessageId;
        copy.mSendingModeMessageId = mSendingModeMessageId;
        copy.mDraftType = mDraftType;
        copy.mReplyMessageId = mReplyMessageId;
        copy.mForwardMessageId = mForwardMessageId;
        copy.mSendMessageType = mSendMessageType;
        copy.mSendMessageReason = mSendMessageReason;
        copy.mState = mState;
        copy.mSendingErrorMessage = mSendingErrorMessage;
        copy.mErrorStatusId = mErrorStatusId;
        copy.mSendDate = mSendDate;
        copy.mCreateDate = mCreateDate;
        copy.mHtmlBodyFactory = mHtmlBodyFactory;
        copy.mLinkedFrom = mLinkedFrom;
        copy.mLinkedFromFull = mLinkedFromFull;
        copy.mLinkedSubject = mLinkedSubject;
        copy.mLinkedDate = mLinkedDate;
        copy.mLinkedTo = mLinkedTo;
        copy.mLinkedCc = mLinkedCc;
        copy.mLinkedBcc = mLinkedBcc;
        copy.mLinkedHtmlBody = mLinkedHtmlBody;
        copy.mLinkedHtmlBodyPlain = mLinkedHtmlBodyPlain;
        copy.mLinkedAttachMetadata = mLinkedAttachMetadata;
        copy.mTransactionCategory = mTransactionCategory;
        // Each child is copied and then given the copy as its parent, so the copied rows refer to
        // the copy and not to this entry.
        List<AttachPersistInfo> infos = new ArrayList<>();
        for (AttachPersistInfo info : mAttachInfos) {
            AttachPersistInfo infoCopy = info.copy();
            infoCopy.setSendMessagePersistParams(copy);
            infos.add(infoCopy);
        }
        copy.mAttachInfos = infos;
        List<RemovedAttachedFileIndex> indexes = new ArrayList<>();
        for (RemovedAttachedFileIndex index : mRemovedAttachedFileIndexes) {
            RemovedAttachedFileIndex indexCopy = index.copy();
            indexCopy.setSendMessagePersistParams(copy);
            indexes.add(indexCopy);
        }
        copy.mRemovedAttachedFileIndexes = indexes;
        // Inline rows follow the same copy-then-relink pattern as the attach infos and indexes
        // above.
        List<SendInlineAttach2cid> inlines = new ArrayList<>();
        for (SendInlineAttach2cid inline : mInlineAttaches2cid) {
            SendInlineAttach2cid inlineCopy = inline.copy();
            inlineCopy.setSendMessagePersistParams(copy);
            inlines.add(inlineCopy);
        }
        copy.mInlineAttaches2cid = inlines;
        return copy;
    }

    @Override
    public Long getId() {
        // Auto-boxed from the primitive, so this never returns null; an unsaved entry gives 0.
        return _id;
    }

    @Override
    public void setId(Long id) {
        // Null is stored as 0 because the field is primitive. 0 is the value a generated id holds
        // before the database assigns one.
        _id = id == null ? 0 : id;
    }

    public String getGeneratedParamId() {
        return mGeneratedParamId;
    }

    @Override
    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    @Override
    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    @Override
    public String getCc() {
        return mCc;
    }

    public void setCc(String cc) {
        mCc = cc;
    }

    @Override
    public String getBcc() {
        return mBcc;
    }

    public void setBcc(String bcc) {
        mBcc = bcc;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    @Override
    public String getMessageBodyHtml() {
        return mMessageBodyHtml;
    }

    public void setMessageBodyHtml(String messageBodyHtml) {
        mMessageBodyHtml = messageBodyHtml;
    }

    @Override
    public String getMessageBodyPlain() {
        return mMessageBodyPlain;
    }

    public void setMessageBodyPlain(String messageBodyPlain) {
        mMessageBodyPlain = messageBodyPlain;
    }

    @Override
    public boolean isHasInlineAttaches() {
        return mHasInlineAttaches;
    }

    public void setHasInlineAttaches(boolean hasInlineAttaches) {
        mHasInlineAttaches = hasInlineAttaches;
    }

    public String getBundleMessageId() {
        return mBundleMessageId;
    }

    public void setBundleMessageId(String bundleMessageId) {
        mBundleMessageId = bundleMessageId;
    }

    @Override
    public String getSendingModeMessageId() {
        return mSendingModeMessageId;
    }

    public void setSendingModeMessageId(String sendingModeMessageId) {
        mSendingModeMessageId = sendingModeMessageId;
    }

    @Override
    public DraftType getDraftType() {
        return mDraftType;
    }

    public void setDraftType(DraftType draftType) {
        mDraftType = draftType;
    }

    @Override
    public String getReplyMessageId() {
        return mReplyMessageId;
    }

    public void setReplyMessageId(String replyMessageId) {
        mReplyMessageId = replyMessageId;
    }

    @Override
    public String getForwardMessageId() {
        return mForwardMessageId;
    }

    public void setForwardMessageId(String forwardMessageId) {
        mForwardMessageId = forwardMessageId;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return mSendMessageType;
    }

    public void setSendMessageType(SendMessageType sendMessageType) {
        mSendMessageType = sendMessageType;
    }

    @Override
    public SendMessageReason getSendMessageReason() {
        return mSendMessageReason;
    }

    public void setSendMessageReason(SendMessageReason sendMessageReason) {
        mSendMessageReason = sendMessageReason;
    }

    public SendMessageState getState() {
        return mState;
    }

    public void setState(SendMessageState state) {
        mState = state;
    }

    public String getSendingErrorMessage() {
        return mSendingErrorMessage;
    }

    public void setSendingErrorMessage(String sendingErrorMessage) {
        mSendingErrorMessage = sendingErrorMessage;
    }

    public Integer getErrorStatusId() {
        return mErrorStatusId;
    }

    public void setErrorStatusId(Integer errorStatusId) {
        mErrorStatusId = errorStatusId;
    }

    /**
     * The delayed-send time in seconds, 0 to send at once.
     */
    @Override
    public long getSendDate() {
        return mSendDate;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    @Override
    public String getHtmlBodyFactory() {
        return mHtmlBodyFactory;
    }

    public void setHtmlBodyFactory(String htmlBodyFactory) {
        mHtmlBodyFactory = htmlBodyFactory;
    }

    @Override
    public String getLinkedFrom() {
        return mLinkedFrom;
    }

    public void setLinkedFrom(String linkedFrom) {
        mLinkedFrom = linkedFrom;
    }

    @Override
    public String getLinkedFromFull() {
        return mLinkedFromFull;
    }

    public void setLinkedFromFull(String linkedFromFull) {
        mLinkedFromFull = linkedFromFull;
    }

    @Override
    public String getLinkedSubject() {
        return mLinkedSubject;
    }

    public void setLinkedSubject(String linkedSubject) {
        mLinkedSubject = linkedSubject;
    }

    @Override
    public long getLinkedDate() {
        return mLinkedDate;
    }

    public void setLinkedDate(long linkedDate) {
        mLinkedDate = linkedDate;
    }

    @Override
    public String getLinkedTo() {
        return mLinkedTo;
    }

    public void setLinkedTo(String linkedTo) {
        mLinkedTo = linkedTo;
    }

    @Override
    public String getLinkedCc() {
        return mLinkedCc;
    }

    public void setLinkedCc(String linkedCc) {
        mLinkedCc = linkedCc;
    }

    @Override
    public String getLinkedBcc() {
        return mLinkedBcc;
    }

    public void setLinkedBcc(String linkedBcc) {
        mLinkedBcc = linkedBcc;
    }

    @Override
    public String getLinkedHtmlBody() {
        return mLinkedHtmlBody;
    }

    public void setLinkedHtmlBody(String linkedHtmlBody) {
        mLinkedHtmlBody = linkedHtmlBody;
    }

    @Override
    public String getLinkedHtmlBodyPlain() {
        return mLinkedHtmlBodyPlain;
    }

    public void setLinkedHtmlBodyPlain(String linkedHtmlBodyPlain) {
        mLinkedHtmlBodyPlain = linkedHtmlBodyPlain;
    }

    @Override
    public String getLinkedAttachMetadata() {
        return mLinkedAttachMetadata;
    }

    public void setLinkedAttachMetadata(String linkedAttachMetadata) {
        mLinkedAttachMetadata = linkedAttachMetadata;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        mTransactionCategory = transactionCategory;
    }

    /**
     * Returns the live collection, not a copy, so changes through it change this entry.
     * saveAttachmentsEditorState swaps in a new list, so a reference obtained earlier no longer
     * reflects this entry after that call.
     */
    @Override
    public Collection<AttachPersistInfo> getAttachInfos() {
        return mAttachInfos;
    }

    @Override
    public Collection<RemovedAttachedFileIndex> getRemovedAttachedFileIndexes() {
        return mRemovedAttachedFileIndexes;
    }

    @Override
    public Collection<SendInlineAttach2cid> getInlineAttaches2cid() {
        return mInlineAttaches2cid;
    }

    /**
     * Keeps the given collection itself and points every element's parent at this entry so their
     * foreign keys refer to it. A null argument throws NullPointerException in the loop.
     */
    public void setInlineAttaches2cid(Collection<SendInlineAttach2cid> inlineAttaches2cid) {
        mInlineAttaches2cid = inlineAttaches2cid;
        for (SendInlineAttach2cid inline : inlineAttaches2cid) {
            inline.setSendMessagePersistParams(this);
        }
    }

    @Override
    public String toString() {
        // Shows the ids, state, type, reason and only the number of attach infos, leaving out
        // addresses, subject and bodies.
        return "SendMessagePersistParamsImpl{id=" + _id + ", generatedParamId='" + mGeneratedParamId
                + "', login='" + mLogin + "', state=" + mState + ", type=" + mSendMessageType
                + ", reason=" + mSendMessageReason + ", attaches=" + mAttachInfos.size() + '}';
    }
}
