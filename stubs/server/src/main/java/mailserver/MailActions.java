/*
 * Part of the mail server stand-in (see MailServer): marks, moves, removal, spam, of letters and of threads; folder
 * changes; categories, tags, unsubscribe and snooze.
 */
package mailserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MailActions {
    private MailActions() {
    }

    static void register(MailServer server) {
        server.route("api/v1/messages/marks", r -> marks(r, false));
        server.route("api/v1/m/threads/marks", r -> marks(r, true));
        server.route("api/v1/messages/move", r -> each(r, (box, l) -> box.move(l, folder(r, "folder"))));
        server.route("api/v1/messages/remove", r -> each(r, MailBox::delete));
        server.route("api/v1/messages/unspam", r -> each(r, (box, l) -> box.move(l, Folder.INBOX)));
        server.route("api/v1/messages/unsubscribe", r -> each(r, (box, l) -> { l.unsubscribed = true; box.touch(); }));
        server.route("api/v1/m/threads/move", r -> threads(r, (box, l) -> box.move(l, folder(r, "folder"))));
        server.route("api/v1/m/threads/remove", r -> threads(r, MailBox::delete));
        server.route("api/v1/m/threads/spam", r -> threads(r, (box, l) -> box.move(l, Folder.SPAM)));
        server.route("api/v1/m/threads/unspam", r -> threads(r, (box, l) -> box.move(l, Folder.INBOX)));
        server.route("api/v1/folders/add", MailActions::addFolder);
        server.route("api/v1/folders/edit", MailActions::editFolder);
        server.route("api/v1/folders/remove", MailActions::removeFolder);
        server.route("api/v1/folders/archive/create", MailActions::archive);
        server.route("api/v1/folders/login", MailActions::folderLogin);
        server.route("api/v1/folders/messages/mark", MailActions::markFolder);
        server.route("api/v1/folders/messages/move", MailActions::moveFolder);
        server.route("api/v1/folders/messages/remove", MailActions::clearFolder);
        server.route("api/v1/messages/category/change", MailActions::category);
        server.route("api/v1/messages/tags/change", MailActions::tags);
        server.route("api/v1/messages/snooze/update", r -> snooze(r, Long.parseLong(MailApi.arg(r, "date", "0"))));
        server.route("api/v1/messages/snooze/remove", r -> snooze(r, 0));
    }

    interface Action {
        void apply(MailBox box, Letter letter);
    }

    private static long folder(Request request, String name) {
        return Long.parseLong(MailApi.arg(request, name, "-1"));
    }

    private static Reply done(MailBox box) {
        JsonObject body = new JsonObject();
        body.addProperty("last_modified", box.lastModified);
        return Reply.ok(body);
    }

    /** An action on the letters of "ids" (the field repeated, or a JSON array). */
    private static Reply each(Request request, Action action) {
        MailBox box = MailBox.of(request.account);
        List<String> ids = new ArrayList<>(request.params("ids"));
        if (ids.size() == 1 && ids.get(0).startsWith("[")) {
            JsonElement json = request.json("ids");
            ids.clear();
            for (JsonElement id : json.getAsJsonArray()) ids.add(id.getAsString());
        }
        for (String id : ids) {
            Letter letter = box.letter(id);
            if (letter != null) action.apply(box, letter);
        }
        return done(box);
    }

    /** An action on the letters of the threads of "ids" ([{"id","folder"}]) that lie in the folder given with each. */
    private static Reply threads(Request request, Action action) {
        MailBox box = MailBox.of(request.account);
        JsonElement ids = request.json("ids");
        if (ids != null) {
            for (JsonElement entry : ids.getAsJsonArray()) {
                JsonObject thread = entry.getAsJsonObject();
                long folder = thread.has("folder") ? thread.get("folder").getAsLong() : -1;
                for (Letter letter : threadLetters(box, thread.get("id").getAsString(), folder)) action.apply(box, letter);
            }
        }
        return done(box);
    }

    private static List<Letter> threadLetters(MailBox box, String threadId, long folder) {
        List<Letter> letters = new ArrayList<>();
        for (Letter l : box.inThread(threadId)) if (folder < 0 || l.folderId() == folder) letters.add(l);
        return letters;
    }

    /** "marks": [{"name": unread|flagged|pinned, "method": set|unset, "folder", "ids": [id or {"id": thread}]}]. */
    private static Reply marks(Request request, boolean threads) {
        MailBox box = MailBox.of(request.account);
        JsonElement marks = request.json("marks");
        if (marks != null) {
            for (JsonElement entry : marks.getAsJsonArray()) {
                JsonObject mark = entry.getAsJsonObject();
                String name = mark.get("name").getAsString();
                boolean set = "set".equals(mark.get("method").getAsString());
                long folder = mark.has("folder") ? mark.get("folder").getAsLong() : -1;
                List<Letter> letters = new ArrayList<>();
                for (JsonElement id : mark.getAsJsonArray("ids")) {
                    if (threads) {
                        letters.addAll(threadLetters(box, id.getAsJsonObject().get("id").getAsString(), folder));
                    } else {
                        Letter letter = box.letter(id.getAsString());
                        if (letter != null) letters.add(letter);
                    }
                }
                for (Letter letter : letters) mark(letter, name, set);
            }
            box.touch();
        }
        return done(box);
    }

    private static void mark(Letter letter, String name, boolean set) {
        switch (name) {
            case "unread":
                letter.unread = set;
                break;
            case "flagged":
                letter.flagged = set;
                break;
            case "pinned":
                letter.pinned = set;
                break;
            default:
                break;
        }
    }

    private static Reply addFolder(Request request) {
        MailBox box = MailBox.of(request.account);
        String name = MailApi.arg(request, "name", "").trim();
        if (name.isEmpty()) return Reply.status(400, "name");
        for (Folder folder : box.folders.values()) if (folder.name.equalsIgnoreCase(name)) return Reply.status(400, "exists");
        Folder folder = box.addFolder(name, folder(request, "parent"));
        folder.password = MailApi.arg(request, "password");
        JsonObject body = new JsonObject();
        body.addProperty("id", String.valueOf(folder.id));
        return Reply.ok(body);
    }

    private static Reply editFolder(Request request) {
        MailBox box = MailBox.of(request.account);
        Folder folder = box.folders.get(folder(request, "id"));
        if (folder == null) return Reply.status(404, "no such folder");
        if (MailApi.arg(request, "name") != null && !folder.system) folder.name = MailApi.arg(request, "name");
        if (MailApi.arg(request, "parent") != null) folder.parent = folder(request, "parent");
        box.touch();
        return done(box);
    }

    /** A user folder and its subfolders go; their letters go to the trash. */
    private static Reply removeFolder(Request request) {
        MailBox box = MailBox.of(request.account);
        Folder folder = box.folders.get(folder(request, "id"));
        if (folder == null || folder.system) return Reply.status(400, "not removable");
        List<Long> gone = new ArrayList<>(List.of(folder.id));
        for (int i = 0; i < gone.size(); i++) {
            for (Folder f : box.folders.values()) if (f.parent == gone.get(i) && !gone.contains(f.id)) gone.add(f.id);
        }
        for (Long id : gone) {
            box.folders.remove(id);
            for (Letter l : box.letters) if (l.folderId() == id) l.folder = String.valueOf(Folder.TRASH);
        }
        box.touch();
        return done(box);
    }

    private static Reply archive(Request request) {
        MailBox box = MailBox.of(request.account);
        JsonObject body = new JsonObject();
        body.addProperty("id", box.archive(folder(request, "parent")).id);
        return Reply.ok(body);
    }

    private static Reply folderLogin(Request request) {
        Folder folder = MailBox.of(request.account).folders.get(folder(request, "folder"));
        if (folder == null) return Reply.status(404, "no such folder");
        if (folder.password != null && !folder.password.equals(MailApi.arg(request, "password"))) return Reply.status(403, "folder");
        return Reply.ok(new JsonObject());
    }

    /** Letters of a folder up to date_to (seconds), if given. */
    private static List<Letter> upTo(MailBox box, long folder, Request request) {
        long dateTo = Long.parseLong(MailApi.arg(request, "date_to", String.valueOf(Long.MAX_VALUE)));
        List<Letter> letters = new ArrayList<>();
        for (Letter l : box.inFolder(folder)) if (l.date <= dateTo) letters.add(l);
        return letters;
    }

    /** action set|unset of mark unread|flagged|pinned on a whole folder. */
    private static Reply markFolder(Request request) {
        MailBox box = MailBox.of(request.account);
        boolean set = "set".equals(MailApi.arg(request, "action"));
        for (Letter l : upTo(box, folder(request, "folder"), request)) mark(l, MailApi.arg(request, "mark", ""), set);
        box.touch();
        return done(box);
    }

    /** All letters of a folder (of the senders "from", or newsletters only) to another. */
    private static Reply moveFolder(Request request) {
        MailBox box = MailBox.of(request.account);
        List<String> senders = new ArrayList<>();
        for (String from : request.params("from")) senders.add(from.toLowerCase());
        boolean newsletters = Boolean.parseBoolean(MailApi.arg(request, "newsletters"));
        long to = folder(request, "folder_to");
        for (Letter l : upTo(box, folder(request, "folder_from"), request)) {
            if (!senders.isEmpty() && MailJson.emails(l.from).stream().noneMatch(senders::contains)) continue;
            if (newsletters && !MailJson.letter(l).getAsJsonObject("flags").get("newsletter").getAsBoolean()) continue;
            box.move(l, to);
        }
        return done(box);
    }

    /** Empties a folder: to the trash, or for good from the trash and spam. */
    private static Reply clearFolder(Request request) {
        MailBox box = MailBox.of(request.account);
        long folder = Boolean.parseBoolean(MailApi.arg(request, "spam")) ? Folder.SPAM : folder(request, "folder");
        for (Letter l : upTo(box, folder, request)) box.delete(l);
        return done(box);
    }

    private static Reply category(Request request) {
        MailBox box = MailBox.of(request.account);
        Letter letter = box.letter(MailApi.arg(request, "id", ""));
        if (letter == null) return Reply.status(404, "no such message");
        letter.category = Boolean.parseBoolean(MailApi.arg(request, "drop")) ? null : MailApi.arg(request, "category");
        box.touch();
        return done(box);
    }

    /**
     * "ids" a JSON array of letter ids; "tags" the changed tags: names to set, or objects {"id"|"name", "checked"|"set"}
     * (false takes the tag off).
     */
    private static Reply tags(Request request) {
        MailBox box = MailBox.of(request.account);
        JsonElement ids = request.json("ids");
        JsonElement tags = request.json("tags");
        if (ids == null || tags == null || !tags.isJsonArray()) return done(box);
        for (JsonElement id : ids.getAsJsonArray()) {
            Letter letter = box.letter(id.getAsString());
            if (letter == null) continue;
            for (JsonElement tag : tags.getAsJsonArray()) {
                if (tag.isJsonPrimitive()) {
                    if (!letter.tags.contains(tag.getAsString())) letter.tags.add(tag.getAsString());
                    continue;
                }
                JsonObject json = tag.getAsJsonObject();
                String name = (json.has("id") ? json.get("id") : json.get("name")).getAsString();
                JsonElement on = json.has("checked") ? json.get("checked") : json.get("set");
                letter.tags.remove(name);
                if (on == null || on.getAsBoolean()) letter.tags.add(name);
            }
        }
        box.touch();
        return done(box);
    }

    /** A snoozed letter stays listed with its snooze date (seconds) and turns unread at that time; 0 cancels the snooze. */
    private static Reply snooze(Request request, long date) {
        MailBox box = MailBox.of(request.account);
        Letter letter = box.letter(MailApi.arg(request, "id", ""));
        if (letter == null) return Reply.status(404, "no such message");
        letter.snoozeDate = date;
        box.touch();
        return done(box);
    }
}
