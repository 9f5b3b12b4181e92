/* Part of the mail server stand-in (see MailServer): letters, threads and folders in the forms the app's parsers read. */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MailJson {
    private static final Pattern ADDRESS = Pattern.compile("\\s*(?:\"?([^\"<,]*?)\"?\\s*<([^>]+)>|([^\\s<>,;]+@[^\\s<>,;]+))\\s*");

    private MailJson() {
    }

    /** A letter as the list answers carry it (JsonMessageParser). */
    static JsonObject letter(Letter letter) {
        JsonObject json = new JsonObject();
        json.addProperty("id", letter.id);
        json.addProperty("folder", letter.folderId());
        json.addProperty("subject", letter.subject);
        json.addProperty("snippet", snippet(letter.text));
        json.addProperty("date", letter.date);
        json.addProperty("snooze_date", letter.snoozeDate);
        json.addProperty("thread_id", letter.threadId);
        json.addProperty("attachments_count", letter.attachments.size());
        if (letter.category != null) json.addProperty("transaction_category", letter.category);
        json.add("correspondents", correspondents(letter));
        JsonObject flags = new JsonObject();
        flags.addProperty("unread", letter.unread);
        flags.addProperty("flagged", letter.flagged);
        flags.addProperty("reply", letter.replied);
        flags.addProperty("forward", letter.forwarded);
        flags.addProperty("attach", !letter.attachments.isEmpty());
        flags.addProperty("pinned", letter.pinned);
        flags.addProperty("maybe_phishing", letter.maybePhishing);
        boolean newsletter = letter.text != null && letter.text.toLowerCase(Locale.ROOT).contains("unsubscribe");
        flags.addProperty("newsletter", newsletter);
        flags.addProperty("can_unsubscribe", newsletter && !letter.unsubscribed);
        // messages/smartreply answers for every letter with a text
        flags.addProperty("smart_reply", letter.text != null && !letter.text.isEmpty());
        JsonArray tags = new JsonArray();
        letter.tags.forEach(tags::add);
        flags.add("tags", tags);
        json.add("flags", flags);
        if (letter.meta != null) json.add("meta", letter.meta);
        return json;
    }

    /** A letter with its bodies and attachments (MailMessageRequestCommand). */
    static JsonObject content(Letter letter, String host) {
        JsonObject json = letter(letter);
        JsonObject body = new JsonObject();
        body.addProperty("html", letter.html);
        body.addProperty("text", letter.text);
        json.add("body", body);
        JsonArray attachments = new JsonArray();
        for (Letter.LetterFile file : letter.attachments) attachments.add(file(letter, file, host));
        json.add("attachments", attachments);
        // files in the cloud, as PlainAttachFactory.AttachCloudFactory reads them: an attachment's fields, the link under the public host
        JsonArray cloud = new JsonArray();
        for (Letter.LetterFile file : letter.cloudFiles) {
            JsonObject cloudFile = file(letter, file, host);
            cloudFile.getAsJsonObject("href").addProperty("download", "/public/" + file.id);
            cloud.add(cloudFile);
        }
        json.add("attachments_cloud", cloud);
        return json;
    }

    static JsonObject file(Letter letter, Letter.LetterFile file, String host) {
        JsonObject json = new JsonObject();
        json.addProperty("id", file.id);
        json.addProperty("name", file.name);
        json.addProperty("content_type", file.type);
        json.addProperty("size", file.bytes.length);
        // an image has a preview (MailExtras' thumbnail.jpg)
        json.addProperty("has_thumbnail", file.type != null && file.type.startsWith("image/"));
        JsonObject href = new JsonObject();
        href.addProperty("download", "http://" + host + "/api/v1/messages/attaches/download?message_id="
                + encode(letter.id) + "&attach_id=" + encode(file.id));
        json.add("href", href);
        return json;
    }

    /**
     * A thread as a folder's smart status lists it: its length (its letters in the folder's view), the counts of its
     * letters in the folder (the app adds up its folders' for the row's counter) and the newest of the folder.
     */
    static JsonObject thread(MailBox box, String threadId, long folder) {
        List<Letter> letters = new ArrayList<>();
        boolean bin = folder == Folder.TRASH || folder == Folder.SPAM;
        int length = 0;
        for (Letter l : box.inThread(threadId)) {
            long in = l.folderId();
            if (in == folder || !bin && in != Folder.TRASH && in != Folder.SPAM) length++;
            if (in == folder) letters.add(l);
        }
        Letter last = letters.get(0);
        JsonObject json = new JsonObject();
        json.addProperty("id", threadId);
        json.addProperty("length", length);
        json.addProperty("messages_total", letters.size());
        json.addProperty("messages_unread", letters.stream().filter(l -> l.unread).count());
        json.addProperty("messages_flagged", letters.stream().filter(l -> l.flagged).count());
        json.addProperty("messages_pinned", letters.stream().filter(l -> l.pinned).count());
        json.add("last_message", letter(last));
        return json;
    }

    static JsonObject folder(MailBox box, Folder folder) {
        List<Letter> letters = box.inFolder(folder.id);
        JsonObject json = new JsonObject();
        json.addProperty("id", folder.id);
        json.addProperty("name", folder.name);
        json.addProperty("messages_total", letters.size());
        json.addProperty("messages_unread", letters.stream().filter(l -> l.unread).count());
        json.addProperty("threads_total", letters.stream().map(l -> l.threadId).distinct().count());
        json.addProperty("threads_unread", letters.stream().filter(l -> l.unread).map(l -> l.threadId).distinct().count());
        json.addProperty("last_modified", box.lastModified);
        json.addProperty("system", folder.system);
        json.addProperty("password", folder.password != null);
        if (folder.parent >= 0) json.addProperty("parent", folder.parent);
        return json;
    }

    static JsonArray folders(MailBox box) {
        JsonArray list = new JsonArray();
        for (Folder folder : box.folders.values()) list.add(folder(box, folder));
        return list;
    }

    /** The account's pinned letters (outside Trash and Spam, as the pinned search lists them): their count and senders, newest first. */
    static JsonObject pinned(MailBox box) {
        JsonArray senders = new JsonArray();
        long count = 0;
        List<Letter> letters = new ArrayList<>(box.letters);
        letters.sort(MailBox.NEWEST);
        for (Letter l : letters) {
            if (!l.pinned || l.folderId() == Folder.TRASH || l.folderId() == Folder.SPAM) continue;
            count++;
            for (var sender : addresses(l.from)) if (!senders.contains(sender)) senders.add(sender);
        }
        JsonObject json = new JsonObject();
        json.addProperty("messages_pinned", count);
        json.add("last_senders", senders);
        return json;
    }

    static JsonObject correspondents(Letter letter) {
        JsonObject json = new JsonObject();
        json.add("from", addresses(letter.from));
        json.add("to", addresses(letter.to));
        json.add("cc", addresses(letter.cc));
        return json;
    }

    /** "Ann <ann@mail.example>, bob@mail.example" as [{"name","email"}]. */
    static JsonArray addresses(String text) {
        JsonArray list = new JsonArray();
        if (text == null) return list;
        Matcher m = ADDRESS.matcher(text);
        while (m.find()) {
            JsonObject address = new JsonObject();
            String email = m.group(2) != null ? m.group(2).trim() : m.group(3);
            String name = m.group(2) != null ? m.group(1).trim() : "";
            // the list parser writes "name" <email> as it is: an address without a name goes by itself
            address.addProperty("name", name.isEmpty() ? email : name);
            address.addProperty("email", email);
            list.add(address);
        }
        return list;
    }

    /** The e-mail addresses of an address list, lower case. */
    static List<String> emails(String text) {
        List<String> emails = new ArrayList<>();
        for (var address : addresses(text)) emails.add(address.getAsJsonObject().get("email").getAsString().toLowerCase(Locale.ROOT));
        return emails;
    }

    static String snippet(String text) {
        if (text == null) return "";
        String plain = text.replaceAll("\\s+", " ").trim();
        return plain.length() > 120 ? plain.substring(0, 120) : plain;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
