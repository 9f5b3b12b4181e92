/*
 * Base for IMAP commands that fetch messages from a folder and convert them to MailMessage
 * entities. Subclasses call fetchAndConvertMessages, which requests UID, internal date, flags,
 * envelope, content info and the X-Priority and Date headers for all messages in one fetch call.
 * It then maps each message in order. The smaller fetch helpers request UID and/or internal date
 * alone. Attachment detection walks multipart content recursively, and priority is parsed from the
 * first X-Priority header.
 */
package ru.pelraro.data.cmd.imap;

import android.text.TextUtils;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.BodyPart;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.UIDFolder;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailPriority;

abstract class BaseMessagesFetchCommand<P, V> extends ImapCommand<P, V> {

    /**
     * Needs a leading digit followed by anything. "3 (Normal)" gives group 1 = "3", while "High"
     * or an empty value does not match.
     */
    private static final Pattern priorityPattern = Pattern.compile("(\\d).*");

    /**
     * Recurses into nested multiparts. A leaf counts as an attachment only if its disposition is
     * ATTACHMENT (case ignored) and it has a non-empty file name.
     */
    private boolean partHasAttachment(BodyPart part) throws IOException, MessagingException {
        if (part.isMimeType(MimeType.MULTIPART.toString())) {
            return multipartHasAttachment((Multipart) part.getContent());
        }
        return Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) && !TextUtils.isEmpty(part.getFileName());
    }

    private boolean multipartHasAttachment(Multipart multipart) throws IOException, MessagingException {
        // Stops at the first part that has an attachment, so later parts are not examined.
        for (int i = 0; i < multipart.getCount(); ++i) {
            if (partHasAttachment(multipart.getBodyPart(i))) {
                return true;
            }
        }
        return false;
    }

    private MailPriority readPriority(IMAPMessage message) throws MessagingException {
        String[] priorityHeaders = message.getHeader("X-Priority");
        // Only the first X-Priority header is read. No header, or a value that does not match,
        // gives NORMAL. For example, "1 (Highest)" passes 1 to MailPriority.Parser.
        if (priorityHeaders != null && priorityHeaders.length > 0) {
            Matcher matcher = priorityPattern.matcher(priorityHeaders[0]);
            if (matcher.matches()) {
                // The pattern captures exactly one digit, so parseInt gets a value from 0 to 9.
                // For "12" only 1 is used.
                int value = Integer.parseInt(matcher.group(1));
                MailPriority.Parser parser = new MailPriority.Parser();
                return parser.parsePriority(value);
            }
        }
        return MailPriority.NORMAL;
    }

    private MailMessage convertMessage(IMAPMessage message, MailBoxFolder folder) throws MessagingException {
        ImapValuesConverter converter = getValuesConverter();
        MailMessage mailMessage = new MailMessage();
        // The sent date from the Date header is preferred; when it is missing, the server's
        // received date is used instead.
        final Date sentDate = message.getSentDate();
        IMAPFolder inbox = (IMAPFolder) message.getFolder();
        if (sentDate != null) {
            mailMessage.setDate(sentDate);
        } else {
            mailMessage.setDate(message.getReceivedDate());
        }
        // The id is built from the folder's full name, the received time in milliseconds and the
        // message UID. These rely on the UID and internal date fetched beforehand, and
        // getReceivedDate must not be null here.
        mailMessage.setId(converter.createMessageId(inbox.getFullName(), message.getReceivedDate().getTime(), inbox.getUID(message)));
        mailMessage.setAccountName(folder.getAccountName());
        mailMessage.setFolderId(folder.getId());
        // A null subject becomes "", otherwise leading and trailing whitespace is trimmed.
        mailMessage.setSubject(message.getSubject() == null ? "" : message.getSubject().trim());
        mailMessage.setFrom(converter.joinAddresses(message.getFrom()));
        mailMessage.setTo(converter.joinAddresses(message.getRecipients(Message.RecipientType.TO)));
        // Unread is the inverse of the SEEN flag; flagged and replied map directly to FLAGGED and
        // ANSWERED.
        mailMessage.setUnread(!message.isSet(Flags.Flag.SEEN));
        mailMessage.setFlagged(message.isSet(Flags.Flag.FLAGGED));
        mailMessage.setReplied(message.isSet(Flags.Flag.ANSWERED));
        mailMessage.setPriority(readPriority(message));
        // Attachment detection may read the message content, which can mean extra server traffic
        // per message.
        mailMessage.setHasAttaches(hasAttachments(message));
        mailMessage.setMetaData("{From BaseMessagesFetchCommand}");
        return mailMessage;
    }

    /**
     * Every Message is cast to IMAPMessage, so it must come from an IMAP folder. The result keeps
     * the input order and has one entry per message.
     */
    private List convertMessages(Message[] messages, MailBoxFolder folder) throws MessagingException {
        List result = new ArrayList(messages.length);
        for (Message message : messages) {
            result.add(convertMessage((IMAPMessage) message, folder));
        }
        return result;
    }

    public BaseMessagesFetchCommand(P objectToNotify, IMAPStore mailTransport) {
        super(objectToNotify, mailTransport);
    }

    /**
     * Fetches only UIDs for the given messages, for callers that need inbox.getUID without the
     * full envelope.
     */
    protected void fetchUid(Folder inbox, Message[] imapMessages) throws MessagingException {
        FetchProfile uidFp = new FetchProfile();
        uidFp.add(UIDFolder.FetchProfileItem.UID);
        inbox.fetch(imapMessages, uidFp);
    }

    /**
     * A non-multipart message never counts as having attachments. A MessagingException while
     * inspecting parts is treated as "no attachments", while an IOException is rethrown wrapped in
     * a MessagingException.
     */
    public boolean hasAttachments(Message message) throws MessagingException {
        boolean result;
        try {
            if (message.isMimeType(MimeType.MULTIPART.toString())) {
                result = multipartHasAttachment((Multipart) message.getContent());
            } else {
                result = false;
            }
        } catch (MessagingException ignored) {
            result = false;
        } catch (IOException e) {
            throw new MessagingException("Cannot get content of message", e);
        }
        return result;
    }

    protected void fetchInternalDate(Folder inbox, Message[] imapMessages) throws MessagingException {
        FetchProfile uidFp = new FetchProfile();
        uidFp.add(IMAPFolder.FetchProfileItem.INTERNALDATE);
        inbox.fetch(imapMessages, uidFp);
    }

    protected void fetchUidAndInternalDate(Folder inbox, Message[] imapMessages) throws MessagingException {
        FetchProfile uidFp = new FetchProfile();
        uidFp.add(UIDFolder.FetchProfileItem.UID);
        uidFp.add(IMAPFolder.FetchProfileItem.INTERNALDATE);
        inbox.fetch(imapMessages, uidFp);
    }

    /**
     * Requesting every needed item in one fetch lets convertMessage read flags, envelope fields
     * and headers from the fetched data. Otherwise it would query each message separately.
     */
    protected List fetchAndConvertMessages(Folder inbox, MailBoxFolder folder, Message[] imapMessages) throws MessagingException {
        //Fetch envelopes
        FetchProfile fp = new FetchProfile();
        fp.add(UIDFolder.FetchProfileItem.UID);
        fp.add(IMAPFolder.FetchProfileItem.INTERNALDATE);
        fp.add(FetchProfile.Item.FLAGS);
        fp.add(FetchProfile.Item.ENVELOPE);
        fp.add(FetchProfile.Item.CONTENT_INFO);
        fp.add("X-Priority");
        fp.add("Date");
        inbox.fetch(imapMessages, fp);

        return convertMessages(imapMessages, folder);
    }
}
