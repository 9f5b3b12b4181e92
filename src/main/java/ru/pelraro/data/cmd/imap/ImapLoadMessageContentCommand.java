/*
 * Fetches one message from its IMAP folder and builds a MailMessageContent from it. The stored
 * MailMessage's id is parsed into folder name and UID, the folder is opened read-only and the
 * message is fetched. MessageStructure then supplies the HTML and plain bodies and the list of
 * body entries. Flags, subject and the main addresses come from the stored MailMessage, while CC,
 * BCC and the reply lists are read from the server's copy. Attachments are built last from the
 * structure's entries, each holding a reference back to the content, and the folder is closed in
 * every case.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.HtmlFormatterWithAsserter;
import ru.pelraro.util.log.Log;

class ImapLoadMessageContentCommand extends ImapCommand<ImapLoadMessageContentCommand.Params, MailMessageContent> {
    private static final Log log = Log.getLog("ImapLoadMessageContentCommand");
    /**
     * Matches a whole string wrapped in angle brackets; the greedy group keeps everything between
     * the first '<' and the last '>'.
     */
    private static final Pattern bracketPattern = Pattern.compile("<(.*)>");
    private final Context context;
    /**
     * Built once per command, so the sanitize flag is read from configuration at construction
     * time.
     */
    private final HtmlFormatter.FormatterParams formatterParams;

    public static class Params {
        private final MailMessage message;

        public Params(MailMessage message) {
            this.message = message;
        }

        /**
         * Static accessor used inside this file to reach the message.
         */
        static MailMessage extractMessage(Params params) {
            return params.message;
        }

        public MailMessage getMessage() {
            return message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // Two Params are equal when both messages are null or when the messages are equal.
            return !(message != null ? !message.equals(params.message) : params.message != null);
        }

        @Override
        public int hashCode() {
            return message != null ? message.hashCode() : 0;
        }
    }

    public ImapLoadMessageContentCommand(Context context, IMAPStore store, Params params) {
        super(params, store);
        formatterParams = new HtmlFormatter.FormatterParams(context,
                ConfigurationRepository.from(context).getConfiguration().isSanitizeHtmlContentEnabled(), true);
        this.context = context;
    }

    @Override
    protected MailMessageContent performRequest(IMAPStore imapStore) throws IOException, MessagingException {

        final ImapValuesConverter valuesConverter = getValuesConverter();
        // parseMessageId splits the stored id into the folder name and the UID used below.
        final ImapMessageId imapMessageId = valuesConverter.parseMessageId(getParams().getMessage().getId());

        IMAPFolder folder = (IMAPFolder) imapStore.getFolder(imapMessageId.getFolderName());

        try {
            folder.open(IMAPFolder.READ_ONLY);

            final MailMessage message = getParams().getMessage();
            IMAPMessage imapMessage = (IMAPMessage) folder.getMessageByUID(imapMessageId.getUid());
            if (imapMessage == null) {
                // getMessageByUID yields null for an unknown UID; this turns that into an error
                // carrying the UID.
                throw new MessagingException("Message not found on server, uid " + imapMessageId.getUid());
            }
            final MailMessageContent content = new MailMessageContent();
            MessageStructure messageStructure = new MessageStructure(imapMessage);
            MessageStructure.ContentAlternatives alternatives = messageStructure.getContentAlternatives();

            // The combined text of the alternatives is stored as the HTML body; the plain text is
            // kept separately.
            content.setBodyHTML(alternatives.getCombinedText());
            content.setBodyPlain(alternatives.getPlainText());

            // The raw HTML body is run through the formatter, and the formatted HTML is stored
            // beside it.
            content.setFormattedBody(new HtmlFormatterWithAsserter(context, formatterParams).format(content.getBodyHTML()).getFormattedHtml());

            content.setMailMessageId(message.getMailMessageId());
            content.setAccount(message.getAccountName());
            // The stored message must carry a date, since getTime() is called on it directly.
            content.setFullDate(message.getDate().getTime());
            content.setIsRead(!message.isUnread());
            content.setIsFlagged(message.isFlagged());
            content.setIsReplied(message.isReplied());
            content.setIsForwarded(message.isForwarded());
            content.setSubject(message.getSubject());
            content.setFrom(message.getFrom());
            content.setFromFull(message.getFrom());
            content.setTo(message.getTo());
            content.setCc(valuesConverter.joinAddresses(imapMessage.getRecipients(Message.RecipientType.CC)));
            content.setBcc(valuesConverter.joinAddresses(imapMessage.getRecipients(Message.RecipientType.BCC)));
            // ReplyTo is filled with From values only
            content.setReplyTo(valuesConverter.joinAddresses(imapMessage.getFrom()));
            // The reply-all To list starts with the From addresses. Both lists then add the recipients whose
            // address is not exactly the account name, using a case-sensitive match.
            content.setReplyAllTo(valuesConverter.joinAddresses(getRecipientsExcludingAccount(imapMessage, Message.RecipientType.TO)));
            content.setReplyAllCC(valuesConverter.joinAddresses(getRecipientsExcludingAccount(imapMessage, Message.RecipientType.CC)));

            content.setAttachmentsCloud(new ArrayList<>());
            content.setAttachLinks(new ArrayList<>());
            // Runs after the account is set, because each attach copies content.getAccount().
            content.setAttachments(createAttachments(messageStructure, content));

            return content;

        } finally {
            closeFolder(folder);
        }
    }

    /**
     * An entry that is not inline and has a file name becomes an ATTACHMENT. Otherwise an inline
     * entry, or an image under a multipart/related part, becomes INLINE, but only if it has a
     * content id. Any other entry, e.g. an inline part without a content id, is dropped.
     */
    private List<Attach> createAttachments(MessageStructure messageStructure, MailMessageContent content) throws MessagingException {
        List<MessageStructure.Entry> entries = messageStructure.getEntries();
        List<Attach> attaches = new ArrayList<>();
        for (MessageStructure.Entry entry : entries) {
            if (!entry.isInline() && entry.hasFileName()) {
                Attach attach = createAttach(entry, content);
                attach.setDisposition(Attach.Disposition.ATTACHMENT);
                attaches.add(attach);
            } else
                if ((entry.isInline() || (entry.isMimeType(MimeType.IMAGE) && entry.hasAncestorOfType(MimeType.MULTIPART_RELATED)))
                    && entry.hasContentId()) {
                    Attach attach = createAttach(entry, content);
                    attach.setDisposition(Attach.Disposition.INLINE);
                    attach.setCid(getContentId(entry));
                    attaches.add(attach);
                }
        }
        return attaches;
    }

    /**
     * Every recipient of the given type is cast to InternetAddress, so all of them must be
     * internet addresses; a null recipient list adds nothing.
     */
    private Address[] getRecipientsExcludingAccount(IMAPMessage imapMessage, Message.RecipientType type) throws MessagingException {
        List<Address> result = new ArrayList<>();
        if (type == Message.RecipientType.TO) {
            Collections.addAll(result, imapMessage.getFrom());
        }
        Address[] allRecipients = imapMessage.getRecipients(type);
        if (allRecipients != null) {
            for (Address r : allRecipients) {
                InternetAddress address = (InternetAddress) r;
                if (!address.getAddress().equals(Params.extractMessage(getParams()).getAccountName())) {
                    result.add(r);
                }
            }
        }
        return result.toArray(new Address[result.size()]);
    }

    private String getContentId(MessageStructure.Entry entry) throws MessagingException {
        String contentId = entry.getContentId();
        if (!TextUtils.isEmpty(contentId)) {
            Matcher m = bracketPattern.matcher(contentId);
            // e.g. "<abc@host>" becomes "abc@host"; an id without brackets, an empty id or a null
            // id is returned unchanged.
            if (m.matches()) {
                contentId = m.group(1);
            }
        }
        return contentId;
    }

    private Attach createAttach(MessageStructure.Entry entry, MailMessageContent content) throws MessagingException {
        Attach attach = new Attach();
        attach.setMessageContent(content);
        attach.setAttachName(entry.getFileName());
        attach.setAccountName(content.getAccount());
        attach.setAttachBodyLength(entry.getSize());
        attach.setAttachContentType(entry.getContentType());
        // When there is still no name after the file name is set, the raw content id, brackets
        // included, is used as the name.
        if (attach.getFullName() == null) {
            attach.setAttachName(entry.getContentId());
        }
        // The part id joins the message id with the entry's index path; ImapLoadAttachCommand
        // later parses it back to walk to the same part.
        attach.setPartId(getValuesConverter().createPartId(getParams().getMessage().getId(), entry.getPath()));
        // Computed last, once the name, size, type and part id are set.
        attach.setPrefetchPath(AttachmentHelper.getAttachPrefetchLocalPath(context, content, attach));
        return attach;
    }
}
