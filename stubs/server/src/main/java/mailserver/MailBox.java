/*
 * Part of the mail server stand-in (see MailServer): the mailbox of one account, its folders and letters, made from
 * the account's seed entry ("letters": {"INBOX": [...], "SENT": [...], "My folder": [...]}, "folders": [{"name",
 * "password"}]) when it is first used.
 */
package mailserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public final class MailBox {
    /** Letter ids, unique on the server and of one length, so that the app's ordering of ids holds. */
    private static final AtomicLong IDS = new AtomicLong(1_000_000_000L);
    private static final Map<String, Long> SYSTEM = new LinkedHashMap<>();

    static {
        SYSTEM.put("INBOX", Folder.INBOX);
        SYSTEM.put("SENT", Folder.SENT);
        SYSTEM.put("DRAFTS", Folder.DRAFTS);
        SYSTEM.put("SPAM", Folder.SPAM);
        SYSTEM.put("TRASH", Folder.TRASH);
    }

    final Account account;
    public final Map<Long, Folder> folders = new LinkedHashMap<>();
    final List<Letter> letters = new ArrayList<>();
    /** Letters sent for later, with their recipients, until their time. */
    final List<Letter> later = new ArrayList<>();
    private final Map<String, String> threads = new HashMap<>();
    private long nextFolder = 1;
    /** Seconds of the last change, for the answers' last_modified. */
    long lastModified = now();

    private MailBox(Account account) {
        this.account = account;
        folders.put(Folder.INBOX, new Folder(Folder.INBOX, "Inbox", true));
        folders.put(Folder.SENT, new Folder(Folder.SENT, "Sent", true));
        folders.put(Folder.DRAFTS, new Folder(Folder.DRAFTS, "Drafts", true));
        folders.put(Folder.SPAM, new Folder(Folder.SPAM, "Spam", true));
        folders.put(Folder.TRASH, new Folder(Folder.TRASH, "Trash", true));
    }

    /** The account's mailbox, made from its seed entry on first use. */
    public static MailBox of(Account account) {
        return account.part(MailBox.class, MailBox::seeded);
    }

    private static MailBox seeded(Account account) {
        MailBox box = new MailBox(account);
        JsonObject seed = account.seed;
        if (seed.has("folders")) {
            for (JsonElement entry : seed.getAsJsonArray("folders")) {
                JsonObject json = entry.getAsJsonObject();
                Folder folder = box.folder(json.get("name").getAsString());
                if (json.has("password")) folder.password = json.get("password").getAsString();
            }
        }
        if (seed.has("letters")) {
            List<Map.Entry<Long, JsonObject>> entries = new ArrayList<>();
            for (Map.Entry<String, JsonElement> folder : seed.getAsJsonObject("letters").entrySet()) {
                long folderId = box.folder(folder.getKey()).id;
                for (JsonElement entry : folder.getValue().getAsJsonArray()) entries.add(Map.entry(folderId, entry.getAsJsonObject()));
            }
            // Ids are given in the letters' date order, as a server's follow their arrival: the app orders a list by
            // date and merges its rows by id, so a letter moved among older ones with newer ids showed repeated rows.
            entries.sort(Comparator.comparingLong(entry -> dateOf(entry.getValue())));
            for (Map.Entry<Long, JsonObject> entry : entries) {
                Letter letter = fromSeed(entry.getValue(), account);
                letter.folder = String.valueOf(entry.getKey());
                box.add(letter);
            }
        }
        return box;
    }

    private static Letter fromSeed(JsonObject json, Account account) {
        Letter letter = new Letter();
        letter.from = text(json, "from", account.login);
        letter.to = text(json, "to", account.login);
        letter.cc = text(json, "cc", "");
        letter.subject = text(json, "subject", "");
        letter.text = text(json, "text", null);
        letter.html = text(json, "html", null);
        if (letter.text == null) letter.text = letter.html == null ? "" : letter.html.replaceAll("<[^>]*>", "");
        if (letter.html == null) letter.html = htmlOf(letter.text);
        letter.date = dateOf(json);
        letter.unread = json.has("unread") && json.get("unread").getAsBoolean();
        letter.flagged = json.has("flagged") && json.get("flagged").getAsBoolean();
        letter.pinned = json.has("pinned") && json.get("pinned").getAsBoolean();
        letter.maybePhishing = json.has("maybe_phishing") && json.get("maybe_phishing").getAsBoolean();
        if (json.has("meta")) letter.meta = json.getAsJsonArray("meta");
        if (json.has("attachments")) {
            for (JsonElement entry : json.getAsJsonArray("attachments")) {
                JsonObject file = entry.getAsJsonObject();
                byte[] bytes = file.has("base64") ? Base64.getDecoder().decode(file.get("base64").getAsString())
                        : text(file, "text", "").getBytes(StandardCharsets.UTF_8);
                letter.attachments.add(new Letter.LetterFile(newId(),
                        text(file, "name", "file"), text(file, "type", null), bytes));
            }
        }
        return letter;
    }

    private static long dateOf(JsonObject json) {
        JsonElement date = json.get("date");
        return date == null ? now() : date.getAsJsonPrimitive().isNumber() ? date.getAsLong() : Instant.parse(date.getAsString()).getEpochSecond();
    }

    private static String text(JsonObject json, String name, String orElse) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : orElse;
    }

    static String htmlOf(String text) {
        return "<p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</p>";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    /** The folder of a seed key: a system name (INBOX, SENT ...), an id, or a user folder's name (made if new). */
    Folder folder(String key) {
        Long system = SYSTEM.get(key.toUpperCase(Locale.ROOT));
        if (system != null) return folders.get(system);
        if ("ARCHIVE".equalsIgnoreCase(key)) return archive(-1);
        if (key.matches("\\d+") && folders.containsKey(Long.parseLong(key))) return folders.get(Long.parseLong(key));
        for (Folder folder : folders.values()) if (folder.name.equals(key)) return folder;
        return addFolder(key, -1);
    }

    Folder addFolder(String name, long parent) {
        Folder folder = new Folder(nextFolder++, name, false);
        folder.parent = parent;
        folders.put(folder.id, folder);
        touch();
        return folder;
    }

    Folder archive(long parent) {
        Folder folder = folders.get(Folder.ARCHIVE);
        if (folder == null) {
            folder = new Folder(Folder.ARCHIVE, "Archive", true);
            folder.parent = parent;
            folders.put(folder.id, folder);
            touch();
        }
        return folder;
    }

    /** Stores a letter (its folder set) under a new id, in the thread of its subject. */
    void add(Letter letter) {
        if (letter.id == null) letter.id = newId();
        letter.threadId = threads.computeIfAbsent(subjectKey(letter.subject), k -> "t" + newId());
        letters.add(letter);
        touch();
    }

    /** Re:, Fwd: and the like taken off: letters whose subjects come to the same form one thread. */
    static String subjectKey(String subject) {
        String key = subject == null ? "" : subject.trim();
        String before;
        do {
            before = key;
            key = key.replaceFirst("(?i)^(re|fwd?|aw|wg|ответ|пересл)(\\[\\d+\\])?\\s*:\\s*", "");
        } while (!key.equals(before));
        return key.toLowerCase(Locale.ROOT);
    }

    void touch() {
        lastModified = Math.max(lastModified + 1, now());
    }

    Letter letter(String id) {
        for (Letter letter : letters) if (letter.id.equals(id)) return letter;
        return null;
    }

    /** The letters of a folder as a list shows them, newest first. */
    List<Letter> inFolder(long folder) {
        String id = String.valueOf(folder);
        return letters.stream().filter(l -> l.folder.equals(id)).sorted(NEWEST).collect(Collectors.toList());
    }

    List<Letter> inThread(String threadId) {
        return letters.stream().filter(l -> threadId.equals(l.threadId)).sorted(NEWEST).collect(Collectors.toList());
    }

    void remove(Letter letter) {
        letters.remove(letter);
        touch();
    }

    void move(Letter letter, long folder) {
        letter.folder = String.valueOf(folder);
        touch();
    }

    /** Removes a letter: to the trash, and from the trash (or spam) for good. */
    void delete(Letter letter) {
        long folder = letter.folderId();
        if (folder == Folder.TRASH || folder == Folder.SPAM) remove(letter); else move(letter, Folder.TRASH);
    }

    static final Comparator<Letter> NEWEST = Comparator.comparingLong((Letter l) -> l.date).thenComparing(l -> l.id).reversed();
}
