/*
 * Flattens a MIME message into a depth-first list of Entry nodes, each holding its part, a link to
 * its parent entry and an index path that starts with [0] for the message itself.
 * getContentAlternatives then scans the text entries to pick the message body. When the message
 * contains any multipart/alternative, only text parts below one can become the body. Text parts
 * with no file name and no attachment disposition fill the HTML or plain body, and named inline
 * HTML parts are gathered as extra inline texts. Entry.getContent corrects hyphenated
 * transfer-encoding names in the IMAP body structure before reading content.
 */
package ru.pelraro.data.cmd.imap;

import android.text.TextUtils;

import com.huawei.hms.utils.IOUtils;
import com.sun.mail.imap.IMAPBodyPart;
import com.sun.mail.imap.protocol.BODYSTRUCTURE;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

class MessageStructure {
    /**
     * Entries are in pre-order: each parent comes before its children, and siblings follow their
     * index order.
     */
    private List entries = new LinkedList<>();

    public MessageStructure(Message message) throws IOException, MessagingException {
        // The root path is [0], so the root's children get [0,0], [0,1] and so on.
        collectParts(message, Collections.singletonList(0), null);
    }

    private void collectParts(Part part, List path, Entry parent) throws IOException, MessagingException {
        // The entry is added before recursing, which keeps the list in pre-order. Parts that are
        // not multipart are leaves.
        Entry entry = new Entry(parent, path, part);
        entries.add(entry);
        if (part.isMimeType(MimeType.MULTIPART.toString())) {
            Multipart mp = (Multipart) part.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                // Each child gets its own list, so siblings never share a path. For example, the
                // third child of [0,1] gets [0,1,2].
                List<Integer> subPath = new ArrayList<>(path.size() + 1);
                subPath.addAll(path);
                subPath.add(i);
                BodyPart subPart = mp.getBodyPart(i);
                collectParts(subPart, subPath, entry);
            }
        }
    }

    public ContentAlternatives getContentAlternatives() throws IOException, MessagingException {
        ContentAlternatives contentAlternatives = new ContentAlternatives();
        boolean hasMultipartAlternativesParts = !findEntries(MimeType.MULTIPART_ALTERNATIVE).isEmpty();
        // Matches are handled in pre-order. A later match of the same kind overwrites the earlier
        // one in setBody, while a plain match and an HTML match fill separate fields.
        for (Entry entry : (List<Entry>) findEntries(MimeType.TEXT)) {
            // Example: a mixed message has a text/plain child and a multipart/alternative holding
            // plain and HTML. The first text/plain has no alternative ancestor, so it is skipped,
            // and the two parts under the alternative become the body.
            if ((!hasMultipartAlternativesParts || entry.hasAncestorOfType(MimeType.MULTIPART_ALTERNATIVE)) && !entry.hasFileName() && !entry.isAttachment()) {
                contentAlternatives.setBody(entry);
            } else if (entry.isMimeType(MimeType.TEXT_HTML) && entry.isInline() && entry.hasFileName()) {
                contentAlternatives.addInlineText(entry);
            }
        }
        return contentAlternatives;
    }

    /**
     * Returns the live list, so changes made by a caller affect later findEntries calls.
     */
    public List getEntries() {
        return entries;
    }

    /**
     * Builds a new list in the same pre-order, filtered by the part's own isMimeType check.
     */
    public List findEntries(MimeType type) throws MessagingException {
        List result = new LinkedList<>();
        for (Entry entry : (List<Entry>) entries) {
            if (entry.isMimeType(type)) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Wraps one part together with its parent entry (null for the root) and its index path from
     * the root.
     */
    public static class Entry {
        private final Entry parent;
        private final List path;
        private final Part part;

        public Entry(Entry parent, List path, Part part) {
            this.parent = parent;
            this.path = path;
            this.part = part;
        }

        // Maps non-standard transfer encoding names to the ones JavaMail understands
        private void normalizeEncoding(IMAPBodyPart imapBodyPart) throws MessagingException {
            String encoding = imapBodyPart.getEncoding();
            if (TextUtils.isEmpty(encoding)) {
                return;
            }
            // Only the exact, case-sensitive names "8-bit" and "7-bit" are rewritten. Any other
            // name is left as it is.
            switch (encoding) {
                case "8-bit":
                    setEncoding(imapBodyPart, "8bit");
                    break;
                case "7-bit":
                    setEncoding(imapBodyPart, "7bit");
                    break;
            }
        }

        // Overwrites the encoding held in the part's private BODYSTRUCTURE
        private void setEncoding(IMAPBodyPart imapBodyPart, String encoding) {
            try {
                // Writes straight into the IMAPBodyPart's private body structure through
                // reflection. If the field is missing or inaccessible, the error is swallowed and
                // the content is decoded with the original encoding name.
                Field bs = IMAPBodyPart.class.getDeclaredField("bs");
                bs.setAccessible(true);
                BODYSTRUCTURE bodyStructure = (BODYSTRUCTURE) bs.get(imapBodyPart);
                bodyStructure.encoding = encoding;
            } catch (NoSuchFieldException | IllegalAccessException ignored) { }
        }

        public String getContentId() throws MessagingException {
            if (part instanceof IMAPBodyPart) {
                return ((IMAPBodyPart) part).getContentID();
            }
            return null;
        }

        /**
         * Normalization runs before every content read. Parts that are not IMAP parts are read
         * unchanged.
         */
        protected Object getContent() throws IOException, MessagingException {
            if (part instanceof IMAPBodyPart) {
                normalizeEncoding((IMAPBodyPart) part);
            }
            return part.getContent();
        }

        public String getContentType() throws MessagingException {
            return part.getContentType();
        }

        public String getFileName() throws MessagingException {
            return part.getFileName();
        }

        public List getPath() {
            return path;
        }

        public long getSize() throws MessagingException {
            return part.getSize();
        }

        /**
         * A null content ID and an empty one both give false. Parts that are not IMAP parts always
         * give false.
         */
        public boolean hasContentId() throws MessagingException {
            return !TextUtils.isEmpty(getContentId());
        }

        public boolean hasFileName() throws MessagingException {
            return !TextUtils.isEmpty(part.getFileName());
        }

        /**
         * The walk starts at the parent, so the entry's own type never counts. The root has no
         * parent and always gives false.
         */
        public boolean hasAncestorOfType(MimeType type) throws MessagingException {
            Entry entry = parent;
            while (entry != null) {
                if (entry.isMimeType(type)) {
                    return true;
                }
                entry = entry.parent;
            }
            return false;
        }

        public boolean isAttachment() throws MessagingException {
            // The match ignores case. A null disposition makes both isAttachment and isInline
            // false.
            return "attachment".equalsIgnoreCase(part.getDisposition());
        }

        public boolean isInline() throws MessagingException {
            return "inline".equalsIgnoreCase(part.getDisposition());
        }

        public boolean isMimeType(MimeType type) throws MessagingException {
            return part.isMimeType(type.toString());
        }

        @Override
        public String toString() {
            // For example, path [0,1] with an HTML part gives "0:1 " followed by its content type.
            // If reading the type fails, the placeholder text is used instead.
            String contentType = "no-content-type";
            try {
                contentType = getContentType();
            } catch (MessagingException ignored) {
            }
            return TextUtils.join(":", getPath())+" "+contentType;
        }
    }

    /**
     * Holds the chosen HTML and plain bodies plus any inline HTML fragments, and merges them into
     * one HTML string.
     */
    public static class ContentAlternatives {
        private final List inlineTexts = new ArrayList<>();
        private String htmlText;
        private String plainText;

        private String newlinesToBr(String value) {
            // The \r\n alternative is tried first, so a CRLF pair becomes a single <br/>. For
            // example, "a\r\nb\nc" becomes "a<br/>b<br/>c".
            return value.replaceAll("(\r\n)|\n|\r", "<br/>");
        }

        private String getMainText() {
            // HTML wins whenever it is non-empty. Otherwise the trimmed plain text is converted,
            // and with neither set the result is "".
            return TextUtils.isEmpty(htmlText) ? newlinesToBr(getPlainText()) : htmlText.trim();
        }

        public String getCombinedText() {
            if (inlineTexts.isEmpty()) {
                return getMainText();
            }
            // Example: main text "M" with inline texts "A" and "B" gives "M<p/>A<p/>B".
            return getMainText() + "<p/>" + TextUtils.join("<p/>", inlineTexts);
        }

        public String getPlainText() {
            return TextUtils.isEmpty(plainText) ? "" : plainText.trim();
        }

        public void setBody(Entry entry) throws IOException, MessagingException {
            // Plain HTML content is expected to be a String. The AMP HTML variant is read as a
            // stream and decoded as UTF-8. Every other text subtype lands in plainText.
            if (entry.isMimeType(MimeType.TEXT_HTML)) {
                htmlText = (String) entry.getContent();
            } else if (entry.isMimeType(MimeType.TEXT_X_AMP_HTML)) {
                htmlText = new String(IOUtils.toByteArray((InputStream) entry.getContent()),
                        StandardCharsets.UTF_8);
            } else {
                plainText = (String) entry.getContent();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ContentAlternatives that = (ContentAlternatives) o;

            // Equality and hashCode compare only htmlText and plainText. The inline texts are not
            // part of either.
            if (htmlText != null ? !htmlText.equals(that.htmlText) : that.htmlText != null)
                return false;
            return plainText != null ? plainText.equals(that.plainText) : that.plainText == null;

        }

        public void addInlineText(Entry entry) throws IOException, MessagingException {
            inlineTexts.add((String) entry.getContent());
        }

        @Override
        public int hashCode() {
            int result = htmlText != null ? htmlText.hashCode() : 0;
            result = 31 * result + (plainText != null ? plainText.hashCode() : 0);
            return result;
        }
    }
}
