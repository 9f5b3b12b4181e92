/*
 * Gathers sender, subject, sent date, recipients, text bodies and attachments through chained
 * with* calls, and build turns them into a MimeMessage. The outer MimeMultipart always holds the
 * body first, then each regular attachment. The body is a single text part when one text is set,
 * and a multipart/alternative otherwise. When any attachment has a cid, the body is wrapped in a
 * multipart/related part followed by those inline parts. Before the HTML text is stored, cid
 * references that match an inline attachment are rewritten through decode. Library exceptions are
 * rethrown unchecked via sneakyThrow.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.utils.streams.StringUtils;

class MimeMessageBuilder implements Formatter {
    /**
     * One address string per recipient type. A second call with the same type replaces the earlier
     * string.
     */
    private final Map recipients = new HashMap<>();
    /**
     * An EnumMap iterates in TextType declaration order, which sets the order of the alternative
     * parts.
     */
    private final Map texts = new EnumMap<>(TextType.class);
    private final List attachments = new ArrayList<>();
    private final List inlineAttachments = new ArrayList<>();
    private String from;
    private String subject;
    private Date sentDate;

    private void applySentDate(MimeMessage mimeMessage) {
        try {
            if (sentDate != null) {
                mimeMessage.setSentDate(sentDate);
            }
        } catch (Throwable e) {
            // sneakyThrow itself throws the original exception. The throw here only satisfies the
            // compiler.
            throw sneakyThrow(e);
        }
    }

    private void applyFrom(MimeMessage message) {
        try {
            message.setFrom(from);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void applyRecipients(MimeMessage message) {
        Set<Map.Entry<RecipientType,String>> recipientsEntries = recipients.entrySet();
        try {
            for (Map.Entry<RecipientType, String> e : recipientsEntries) {
                // Each stored string may hold several addresses, and they are expanded into an
                // array.
                message.addRecipients(RecipientType.getWrappedType(e.getKey()), parseAddresses(e.getValue()));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void applySubject(MimeMessage message) {
        try {
            message.setSubject(subject);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Treats both null and "" as unset and fails with IllegalStateException.
     */
    private void requireValue(String name, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalStateException("Value '" + name + "' must be set");
        }
    }

    private void requireNotEmpty(String name, Map map) {
        if (map.isEmpty()) {
            throw new IllegalStateException("Map of " + name + " must be not empty");
        }
    }

    private MimeBodyPart createAttachmentPart(Context context, MailAttacheEntry attacheEntry, String disposition) {
        MimeBodyPart attachPart = new MimeBodyPart();
        try {
            // The attachment bytes are supplied by AttachEntryDataSource, which uses the Context.
            DataHandler dataHandler = new DataHandler(new AttachEntryDataSource(attacheEntry, context));
            attachPart.setDataHandler(dataHandler);
            attachPart.setFileName(attacheEntry.getDisplayName());
            attachPart.setDisposition(disposition);
            if (!TextUtils.isEmpty(attacheEntry.getCid())) {
                // The Content-ID is the Base64-decoded form of the stored cid.
                attachPart.setContentID(decode(attacheEntry.getCid()));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return attachPart;
    }

    private MimeMultipart createAttachmentsPart(Context context) {
        // The outer multipart is built even with no attachments. In that case the body is its only
        // part.
        MimeMultipart mimeMultipart = new MimeMultipart();
        try {
            mimeMultipart.addBodyPart(createRelatedPart(context));
            for (MailAttacheEntry attecheEntry : (List<MailAttacheEntry>) attachments) {
                mimeMultipart.addBodyPart(createAttachmentPart(context, attecheEntry, Part.ATTACHMENT));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return mimeMultipart;
    }

    private MimeBodyPart createTextPart(TextType type, String text) {
        MimeBodyPart textPart = new MimeBodyPart();
        try {
            // Rewriting happens only for HTML and only when inline attachments exist, so the cid
            // pattern is never built from an empty list.
            if (type == TextType.HTML && !inlineAttachments.isEmpty()) {
                text = HtmlFormatter.replaceMatches(text, buildCidPattern(), this);
            }
            textPart.setText(text, null, TextType.getMimeSubType(type));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return textPart;
    }

    private MimeBodyPart createBodyPart() {
        try {
            // build guarantees texts is non-empty, so the else branch always has both a plain and
            // an HTML text.
            if (texts.size() == 1) {
                Map.Entry<TextType, String> entry = (Map.Entry<TextType, String>) texts.entrySet().iterator().next();
                return createTextPart(entry.getKey(), entry.getValue());
            } else {
                MimeBodyPart bodyPart = new MimeBodyPart();
                MimeMultipart multipartAlt = new MimeMultipart(MimeType.MULTIPART_ALTERNATIVE.getSubtype());
                Set<Map.Entry<TextType, String>> entries = texts.entrySet();
                // The part order follows TextType declaration order, so the plain text comes first and HTML last.
                for (Map.Entry<TextType, String> entry : entries) {
                    multipartAlt.addBodyPart(createTextPart(entry.getKey(), entry.getValue()));
                }
                bodyPart.setContent(multipartAlt);
                return bodyPart;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private  MimeBodyPart createRelatedPart(Context context) {
        try {
            // Without inline attachments, no related wrapper is added and the body part is
            // returned directly.
            if (inlineAttachments.isEmpty()) {
                return createBodyPart();
            } else {
                MimeMultipart multipartRelated = new MimeMultipart(MimeType.MULTIPART_RELATED.getSubtype());
                multipartRelated.addBodyPart(createBodyPart());
                for (MailAttacheEntry attecheEntry : (List<MailAttacheEntry>) inlineAttachments) {
                    multipartRelated.addBodyPart(createAttachmentPart(context, attecheEntry, Part.INLINE));
                }
                MimeBodyPart relatedPart = new MimeBodyPart();
                relatedPart.setContent(multipartRelated);
                return relatedPart;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Drops names and comments that are not plain ASCII
    private InternetAddress[] parseAddresses(String addresses) {
        try {
            List internetAddresses = new ArrayList();
            // Each token's name and comment are checked on their own, so a non-ASCII display name
            // is dropped while its address is kept.
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(addresses)) {
                CharsetEncoder asciiEncoder =
                        Charset.forName("US-ASCII").newEncoder();
                if (!asciiEncoder.canEncode(token.getName())) {
                    token.setName(null);
                }
                if (!asciiEncoder.canEncode(token.getComment())) {
                    token.setComment(null);
                }
                internetAddresses.add(new InternetAddress(token.toString()));
            }
            return (InternetAddress[]) internetAddresses.toArray(
                    new InternetAddress[internetAddresses.size()]);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Builds a regex matching any of the inline attachments' cids, with special characters escaped
    private String buildCidPattern() {
        // Example: cids "a.b" and "c" give "^cid:(a[.]b|c)$". Each special character is wrapped in
        // brackets so it matches literally, and the anchors require the whole value to match.
        StringBuilder cidBuilder = new StringBuilder("^cid:(");
        int size = inlineAttachments.size() - 1;
        for (int i = 0; i <= size; i++) {
            cidBuilder.append(((MailAttacheEntry) inlineAttachments.get(i)).getCid().replaceAll("([\\^$+.*{}?|\\\\])", "[$1]"));
            if (i < size) {
                cidBuilder.append("|");
            }
        }
        cidBuilder.append(")$");
        return cidBuilder.toString();
    }

    @Override
    public String decode(String rawKey) {
        // An optional "cid:" prefix is removed, the rest is Base64-decoded, and the prefix is put
        // back if it was present. Input with no prefix returns only the decoded text.
        String key;
        boolean isMatch = false;
        if (rawKey.startsWith("cid:")) {
            key = rawKey.substring(4);
            isMatch = true;
        } else {
            key = rawKey;
        }
        byte[] cidBytes = Base64.decode(key, Base64.DEFAULT);
        key = StringUtils.fromBytes(cidBytes);
        return isMatch ? "cid:" + key : key;
    }

    public MimeMessage build(Session session, Context context) throws MessagingException {
        // Validation runs before anything is built, so a missing sender or text fails without
        // creating a message.
        requireValue("from", from);
        requireNotEmpty("texts", texts);
        MimeMessage mimeMessage = new MimeMessage(session);
        applyFrom(mimeMessage);
        applySubject(mimeMessage);
        applySentDate(mimeMessage);
        applyRecipients(mimeMessage);
        // Attachment data is wired into the parts here through data handlers, so the first
        // serialization of the message is what reads it.
        mimeMessage.setContent(createAttachmentsPart(context));
        return mimeMessage;
    }

    public MimeMessageBuilder withSentDate(Date sentDate) {
        this.sentDate = sentDate;
        return this;
    }

    /**
     * Unlike withPlainText, this stores an empty string, which lets build pass its non-empty texts
     * check.
     */
    public MimeMessageBuilder withEmptyPlainText() {
        texts.put(TextType.PLAIN, "");
        return this;
    }

    public MimeMessageBuilder withAttachments(List<MailAttacheEntry> attachments) {
        for (MailAttacheEntry attacheEntry : attachments) {
            // Any non-null cid, even an empty one, sends the entry to the inline list. The
            // Content-ID header is set only when the cid is non-empty.
            if (attacheEntry.getCid() != null) {
                inlineAttachments.add(attacheEntry);
            } else {
                this.attachments.add(attacheEntry);
            }
        }
        return this;
    }

    public MimeMessageBuilder withFrom(String from) {
        this.from = from;
        return this;
    }

    public MimeMessageBuilder withHtmlText(String text) {
        // Null or empty input is ignored and keeps any earlier value.
        if (!TextUtils.isEmpty(text)) {
            texts.put(TextType.HTML, text);
        }
        return this;
    }

    public MimeMessageBuilder withPlainText(String text) {
        if (!TextUtils.isEmpty(text)) {
            texts.put(TextType.PLAIN, text);
        }
        return this;
    }

    public MimeMessageBuilder withRecipients(RecipientType type, String recipients) {
        if (!TextUtils.isEmpty(recipients)) {
            this.recipients.put(type, recipients);
        }
        return this;
    }

    public MimeMessageBuilder withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Declaration order matters: PLAIN before HTML puts the plain part first in
     * multipart/alternative.
     */
    public enum TextType {
        PLAIN(MimeType.TEXT_PLAIN.getSubtype()),
        HTML(MimeType.TEXT_HTML.getSubtype());

        private final String mMimeSubType;

        TextType(String mimeSubType) {
            mMimeSubType = mimeSubType;
        }

        static String getMimeSubType(TextType type) {
            return type.mMimeSubType;
        }
    }

    public enum RecipientType {
        TO(Message.RecipientType.TO),
        CC(Message.RecipientType.CC),
        BCC(Message.RecipientType.BCC);

        private final Message.RecipientType mWrappedType;

        RecipientType(Message.RecipientType wrappedType) {
            mWrappedType = wrappedType;
        }

        static Message.RecipientType getWrappedType(RecipientType type) {
            return type.mWrappedType;
        }
    }
}
