/*
 * Part of the mail server stand-in (see MailServer): the mail requests (folders, letter lists, reading, threads,
 * search), answered from the account's MailBox. Sending and drafts are in MailSend, marks, moves and folder changes
 * in MailActions, attachments and the letter helpers in MailExtras.
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MailApi {
    private MailApi() {
    }

    static void register(MailServer server) {
        server.route("api/v1/folders", r -> Reply.ok(folders(r)));
        server.route("api/v1/folders/status", r -> Reply.ok(folders(r)));
        server.route("api/v1/messages/status", r -> Reply.ok(status(r)));
        server.route("api/v1/messages/smart/status", r -> Reply.ok(status(r)));
        server.route("api/v1/batch/smart/status", r -> Reply.ok(status(r)));
        server.route("api/v1/messages/count", MailApi::count);
        server.route("api/v1/messages/message", MailApi::message);
        server.route("api/v1/messages/message/meta", r -> Reply.ok(meta(r)));
        server.route("api/v1/m/threads/status", MailApi::thread);
        server.route("api/v1/messages/search", MailApi::search);
        server.route("api/v1/messages/search/suggest", MailApi::suggest);
        MailSend.register(server);
        MailActions.register(server);
        MailExtras.register(server);
        CloudBundles.register(server);
    }

    /**
     * A field's value: on a POST the body's (the query carries the app's current folder as "folder" too, which a
     * move's body names as its target), else the query's first.
     */
    static String arg(Request request, String name) {
        List<String> values = request.params(name);
        if (values.isEmpty()) return null;
        return "POST".equals(request.method) ? values.get(values.size() - 1) : values.get(0);
    }

    static String arg(Request request, String name, String orElse) {
        String value = arg(request, name);
        return value == null ? orElse : value;
    }

    /** All the account's letters (in every folder, snoozed ones too). */
    public static List<Letter> letters(Account account) {
        return MailBox.of(account).letters;
    }

    /** The letter's meta as the seed gives it (its bill stays unpaid: the payment gateway declines). */
    private static JsonObject meta(Request request) {
        Letter letter = MailBox.of(request.account).letter(arg(request, "id", ""));
        JsonObject body = new JsonObject();
        body.add("meta", letter != null && letter.meta != null ? letter.meta.deepCopy() : new JsonArray());
        return body;
    }

    private static JsonObject folders(Request request) {
        MailBox box = MailBox.of(request.account);
        JsonObject body = new JsonObject();
        body.add("folders", MailJson.folders(box));
        body.addProperty("last_modified", box.lastModified);
        return body;
    }

    /**
     * The account's threads state on the server: its thread helper (index 1, which the app's threads setting changes
     * with helpers/update; off unless the seed's "helpers" turn it on). The app stores the lists in the form it gets.
     */
    static boolean threadsOn(Account account) {
        for (JsonElement helper : SettingsState.of(account).helpers()) {
            JsonObject json = helper.getAsJsonObject();
            if (json.get("index").getAsInt() == 1) return json.get("state").getAsBoolean();
        }
        return false;
    }

    /**
     * The status of the folders asked ("folders": [{"id","offset","limit"}]): every folder, and the asked folders'
     * letters newest first (threads when the account has them on) with the threads state, one page each, and the
     * account's pinned group.
     */
    private static JsonObject status(Request request) {
        MailBox box = MailBox.of(request.account);
        boolean threads = threadsOn(request.account);
        JsonArray statuses = new JsonArray();
        JsonElement asked = request.json("folders");
        List<JsonObject> pages = new ArrayList<>();
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement page : asked.getAsJsonArray()) pages.add(page.getAsJsonObject());
        } else if (arg(request, "folder") != null) {
            JsonObject page = new JsonObject();
            page.addProperty("id", Long.parseLong(arg(request, "folder")));
            page.addProperty("offset", Integer.parseInt(arg(request, "offset", "0")));
            page.addProperty("limit", Integer.parseInt(arg(request, "limit", "60")));
            pages.add(page);
        }
        for (JsonObject page : pages) {
            long folder = page.get("id").getAsLong();
            int offset = page.has("offset") ? page.get("offset").getAsInt() : 0;
            int limit = page.has("limit") ? page.get("limit").getAsInt() : 60;
            List<Letter> letters = box.inFolder(folder);
            JsonObject status = new JsonObject();
            status.addProperty("folder", folder);
            int total;
            if (threads) {
                List<String> ids = new ArrayList<>();
                for (Letter l : letters) if (!ids.contains(l.threadId)) ids.add(l.threadId);
                total = ids.size();
                JsonArray list = new JsonArray();
                for (String id : page(ids, offset, limit)) list.add(MailJson.thread(box, id, folder));
                status.add("threads", list);
            } else {
                total = letters.size();
                JsonArray list = new JsonArray();
                for (Letter l : page(letters, offset, limit)) list.add(MailJson.letter(l));
                status.add("messages", list);
            }
            // a page of none (the app asks it for the folder list) has none more
            status.addProperty("has_more", limit > 0 && offset + limit < total);
            // the account's threads state, which the app's list check hands to its threads setting
            status.addProperty("swipe_disabled", threads);
            statuses.add(status);
        }
        JsonObject body = new JsonObject();
        body.add("statuses", statuses);
        body.add("folders", MailJson.folders(box));
        body.add("pinned", MailJson.pinned(box));
        body.addProperty("last_modified", box.lastModified);
        return body;
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, Math.min(list.size(), from + Math.max(limit, 0)));
    }

    /** How many letters of the given senders lie in a folder. */
    private static Reply count(Request request) {
        MailBox box = MailBox.of(request.account);
        List<String> senders = new ArrayList<>();
        JsonElement json = request.json("senders");
        if (json != null) for (JsonElement s : json.getAsJsonArray()) senders.add(s.getAsString().toLowerCase(Locale.ROOT));
        boolean onlyUnread = Boolean.parseBoolean(arg(request, "only_unread"));
        long count = box.inFolder(Long.parseLong(arg(request, "folder", "0"))).stream()
                .filter(l -> senders.isEmpty() || MailJson.emails(l.from).stream().anyMatch(senders::contains))
                .filter(l -> !onlyUnread || l.unread).count();
        JsonObject body = new JsonObject();
        body.addProperty("count", count);
        return Reply.ok(body);
    }

    private static Reply message(Request request) {
        Letter letter = MailBox.of(request.account).letter(arg(request, "id", ""));
        if (letter == null) return Reply.status(404, "no such message");
        return Reply.ok(MailJson.content(letter, request.header("Host")));
    }

    /** The letters of a thread, newest first, one page. */
    private static Reply thread(Request request) {
        MailBox box = MailBox.of(request.account);
        List<Letter> letters = box.inThread(arg(request, "thread", ""));
        JsonArray list = new JsonArray();
        for (Letter l : page(letters, Integer.parseInt(arg(request, "offset", "0")), Integer.parseInt(arg(request, "limit", "60")))) {
            list.add(MailJson.letter(l));
        }
        JsonObject body = new JsonObject();
        body.add("messages", list);
        body.addProperty("last_modified", box.lastModified);
        return Reply.ok(body);
    }

    /**
     * The search with the terms the app sends: q_query (subject, text, addresses), q_from, q_to, q_subj, q_folder,
     * q_read / q_flag / q_pin ("2" only with, "1" only without), q_attach, and the dates ddb/dmb/dyb, dde/dme/dye.
     * Trash and spam are searched only when asked by folder.
     */
    private static Reply search(Request request) {
        MailBox box = MailBox.of(request.account);
        List<Letter> found = new ArrayList<>();
        String folder = arg(request, "q_folder");
        for (Letter l : box.letters) {
            if (folder != null && folder.matches("-?\\d+")) {
                if (l.folderId() != Long.parseLong(folder)) continue;
            } else if (l.folderId() == Folder.TRASH || l.folderId() == Folder.SPAM) {
                continue;
            }
            if (matches(request, l)) found.add(l);
        }
        found.sort(MailBox.NEWEST);
        JsonArray list = new JsonArray();
        for (Letter l : page(found, Integer.parseInt(arg(request, "offset", "0")), Integer.parseInt(arg(request, "limit", "60")))) {
            list.add(MailJson.letter(l));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", found.size());
        body.add("messages", list);
        return Reply.ok(body);
    }

    private static boolean matches(Request request, Letter l) {
        String query = arg(request, "q_query");
        // "*" is the app's search text for any letter (MailboxSearch.SEARCH_TEXT_ALL), as when only the subject is asked
        if (query != null && !query.isBlank() && !"*".equals(query.trim())) {
            String all = String.join("\n", l.subject, l.text, l.from, l.to, l.cc);
            for (String word : query.trim().split("\\s+")) if (!contains(all, word)) return false;
        }
        if (!contains(l.from, arg(request, "q_from")) || !contains(l.to + "," + l.cc, arg(request, "q_to"))
                || !contains(l.subject, arg(request, "q_subj"))) {
            return false;
        }
        if (!tri(arg(request, "q_read"), l.unread) || !tri(arg(request, "q_flag"), l.flagged)
                || !tri(arg(request, "q_pin"), l.pinned)) {
            return false;
        }
        if ("1".equals(arg(request, "q_attach")) && l.attachments.isEmpty()) return false;
        long begin = day(request, "ddb", "dmb", "dyb", 0);
        long end = day(request, "dde", "dme", "dye", 1);
        return (begin < 0 || l.date >= begin) && (end < 0 || l.date < end);
    }

    private static boolean contains(String text, String part) {
        return part == null || part.isBlank() || text != null && text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    /** The app's three-state terms: "2" only those with the mark (unread, flagged, pinned), "1" only those without. */
    private static boolean tri(String value, boolean mark) {
        return value == null || value.isEmpty() || "2".equals(value) == mark;
    }

    /** Seconds at the start of the day the three fields give (plus days), or -1 when not asked. */
    private static long day(Request request, String d, String m, String y, int plusDays) {
        String day = arg(request, d);
        String month = arg(request, m);
        String year = arg(request, y);
        if (day == null || month == null || year == null || Integer.parseInt(year) <= 0) return -1;
        return java.time.LocalDate.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day))
                .plusDays(plusDays).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
    }

    /** Subjects and senders that hold the typed text, most frequent first. */
    private static Reply suggest(Request request) {
        String query = arg(request, "query", "").trim().toLowerCase(Locale.ROOT);
        Map<String, Integer> weights = new LinkedHashMap<>();
        if (!query.isEmpty()) {
            for (Letter l : MailBox.of(request.account).letters) {
                for (String text : List.of(l.subject, l.from)) {
                    if (text != null && text.toLowerCase(Locale.ROOT).contains(query)) weights.merge(text, 1, Integer::sum);
                }
            }
        }
        JsonArray suggests = new JsonArray();
        weights.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> {
            JsonObject item = new JsonObject();
            item.addProperty("text", e.getKey());
            item.addProperty("weight", e.getValue());
            suggests.add(item);
        });
        JsonObject body = new JsonObject();
        body.add("suggests", suggests);
        return Reply.ok(body);
    }
}
