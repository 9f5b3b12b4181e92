/* Part of the mail server stand-in (see MailServer): one letter of a mailbox. */
package mailserver;

import java.util.ArrayList;
import java.util.List;

public final class Letter {
    public String id;
    /** The id of its folder as the app knows it ("0" the inbox, "500000" sent ...). */
    public String folder;
    public String from;
    public String to;
    public String cc = "";
    /** Kept on the sender's copy only. */
    public String bcc = "";
    public String subject;
    public String text;
    public String html;
    /** Seconds. */
    public long date;
    public boolean unread;
    public boolean flagged;
    public boolean pinned;
    public boolean replied;
    public boolean forwarded;
    public boolean unsubscribed;
    /** The letter looks like phishing (the seed's "maybe_phishing"). */
    public boolean maybePhishing;
    public String threadId;
    /** While snoozed: the time (seconds) it is brought back to the user; it stays listed in its folder, with this date. */
    public long snoozeDate;
    public String category;
    /** The letter's meta as the seed gives it (payment plates: {"@type","skin","show","merchant_id","payment_url",...}). */
    public com.google.gson.JsonArray meta;
    public final List<String> tags = new ArrayList<>();
    public final List<LetterFile> attachments = new ArrayList<>();
    /** The files it carries in the cloud (a bundle the send named, CloudBundles). */
    public final List<LetterFile> cloudFiles = new ArrayList<>();

    /** An attachment: its id is unique within the letter. */
    public static final class LetterFile {
        public final String id;
        public final String name;
        public final String type;
        public final byte[] bytes;

        public LetterFile(String id, String name, String type, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.type = type == null ? "application/octet-stream" : type;
            this.bytes = bytes;
        }
    }

    /** A copy under a new id, for another folder or mailbox. */
    Letter copy(String newId) {
        Letter c = new Letter();
        c.id = newId;
        c.folder = folder;
        c.from = from;
        c.to = to;
        c.cc = cc;
        c.bcc = bcc;
        c.subject = subject;
        c.text = text;
        c.html = html;
        c.date = date;
        c.unread = unread;
        c.flagged = flagged;
        c.maybePhishing = maybePhishing;
        c.category = category;
        c.meta = meta;
        c.attachments.addAll(attachments);
        c.cloudFiles.addAll(cloudFiles);
        return c;
    }

    long folderId() {
        return Long.parseLong(folder);
    }
}
