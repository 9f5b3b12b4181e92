/*
 * Part of the mail server stand-in (see MailServer): an account's mail filters, in the form the app's filter list
 * parsers read ({"id", "enabled", "applyToSpam", "conditions": [{"name", "not", "value"}], "actions": {"remove",
 * "move", "read", "flag", "forward", "notify", "reply", "reject"}}); the seed's "filters" are in that form. A letter
 * that arrives follows the first enabled filter it matches: moved (or to Trash when the filter removes), marked read
 * or flagged. Forwarding, notifying, replying and rejecting are kept but not carried out.
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FilterList {
    /** How many filters an account may have (the seed's "filters_limit"). */
    private final int limit;
    private final Account account;
    private final List<JsonObject> filters = new ArrayList<>();
    private int nextId = 1;

    private FilterList(Account account) {
        this.account = account;
        limit = account.seed.has("filters_limit") ? account.seed.get("filters_limit").getAsInt() : 100;
        for (JsonElement filter : AccountApi.array(account.seed, "filters")) filters.add(normal(filter.getAsJsonObject(), null));
    }

    static FilterList of(Account account) {
        return account.part(FilterList.class, FilterList::new);
    }

    /** The filter with every field the parsers read; an id of its own when it has none. */
    private JsonObject normal(JsonObject sent, String id) {
        JsonObject filter = new JsonObject();
        filter.addProperty("id", id != null ? id : sent.has("id") ? sent.get("id").getAsString() : newId());
        filter.addProperty("enabled", !sent.has("enabled") || AccountApi.bool(sent, "enabled"));
        filter.addProperty("applyToSpam", AccountApi.bool(sent, "applyToSpam"));
        JsonArray conditions = new JsonArray();
        for (JsonElement entry : AccountApi.array(sent, "conditions")) {
            JsonObject given = entry.getAsJsonObject();
            JsonObject condition = new JsonObject();
            condition.addProperty("name", AccountApi.string(given, "name", "from"));
            condition.addProperty("not", AccountApi.bool(given, "not"));
            condition.addProperty("value", AccountApi.string(given, "value", ""));
            conditions.add(condition);
        }
        filter.add("conditions", conditions);
        JsonObject given = sent.has("actions") ? sent.getAsJsonObject("actions") : new JsonObject();
        JsonObject actions = new JsonObject();
        actions.addProperty("remove", AccountApi.bool(given, "remove"));
        JsonElement move = given.get("move");
        actions.add("move", move == null || move.isJsonNull() ? JsonNull.INSTANCE : move);
        actions.addProperty("read", AccountApi.bool(given, "read"));
        actions.addProperty("flag", AccountApi.bool(given, "flag"));
        actions.add("forward", AccountApi.array(given, "forward"));
        actions.add("notify", AccountApi.array(given, "notify"));
        actions.add("reply", given.has("reply") ? given.get("reply") : JsonNull.INSTANCE);
        actions.addProperty("reject", AccountApi.bool(given, "reject"));
        filter.add("actions", actions);
        return filter;
    }

    /** An id that no stored filter holds: the seed's filters may hold ids of that form. */
    private String newId() {
        String id;
        do {
            id = "f" + nextId++;
        } while (indexOf(id) >= 0);
        return id;
    }

    synchronized JsonArray list() {
        JsonArray list = new JsonArray();
        for (JsonObject filter : filters) list.add(filter.deepCopy());
        return list;
    }

    private int indexOf(String id) {
        for (int i = 0; i < filters.size(); i++) if (filters.get(i).get("id").getAsString().equals(id)) return i;
        return -1;
    }

    /** Adds or (with the id of a stored one) replaces a filter: the filter stored, or the error word when refused. */
    synchronized Object save(JsonObject sent, String id) {
        JsonObject filter = normal(sent, id);
        int at = id == null ? -1 : indexOf(id);
        if (id != null && at < 0) return "not_found";
        for (int i = 0; i < filters.size(); i++) {
            JsonObject other = filters.get(i);
            if (i != at && other.get("conditions").equals(filter.get("conditions")) && other.get("actions").equals(filter.get("actions"))) {
                return "exists";
            }
        }
        if (at < 0 && filters.size() >= limit) return "over_limit";
        if (at < 0) filters.add(filter);
        else filters.set(at, filter);
        // the letters already in the folders the filter is to be applied to follow it too
        for (JsonElement folder : AccountApi.array(sent, "apply_to_folders")) {
            for (Letter letter : MailApi.letters(account)) {
                if (letter.folder.equals(folder.getAsString()) && matches(filter, letter)) follow(filter, letter);
            }
        }
        return filter;
    }

    synchronized void remove(List<String> ids) {
        filters.removeIf(filter -> ids.contains(filter.get("id").getAsString()));
    }

    synchronized void apply(Letter letter) {
        for (JsonObject filter : filters) {
            if (matches(filter, letter)) {
                follow(filter, letter);
                return;
            }
        }
    }

    /** Every condition name matches: one of its values (or, negated, none of them). */
    private static boolean matches(JsonObject filter, Letter letter) {
        if (!AccountApi.bool(filter, "enabled")) return false;
        if (String.valueOf(Folder.SPAM).equals(letter.folder) && !AccountApi.bool(filter, "applyToSpam")) return false;
        Map<String, Boolean> byName = new LinkedHashMap<>();
        for (JsonElement entry : AccountApi.array(filter, "conditions")) {
            JsonObject condition = entry.getAsJsonObject();
            String name = AccountApi.string(condition, "name", "");
            boolean not = AccountApi.bool(condition, "not");
            boolean found = field(letter, name).contains(AccountApi.string(condition, "value", "").toLowerCase(Locale.ROOT));
            Boolean before = byName.get(name);
            byName.put(name, not ? (before == null || before) && !found : (before != null && before) || found);
        }
        return !byName.isEmpty() && !byName.containsValue(false);
    }

    private static String field(Letter letter, String name) {
        String value;
        switch (name) {
            case "from": value = letter.from; break;
            case "to": value = letter.to; break;
            case "cc": value = letter.cc; break;
            case "subject": value = letter.subject; break;
            case "text": case "body": value = letter.text; break;
            default: value = null;
        }
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    private static void follow(JsonObject filter, Letter letter) {
        JsonObject actions = filter.getAsJsonObject("actions");
        JsonElement move = actions.get("move");
        if (AccountApi.bool(actions, "remove")) letter.folder = String.valueOf(Folder.TRASH);
        else if (move != null && !move.isJsonNull()) letter.folder = move.getAsString();
        if (AccountApi.bool(actions, "read")) letter.unread = false;
        if (AccountApi.bool(actions, "flag")) letter.flagged = true;
    }

    static void register(MailServer server) {
        AccountApi.route(server, "api/v1/filters", request -> Reply.ok(of(request.account).list()));
        AccountApi.route(server, "api/v1/filters/add", request -> save(request, null));
        AccountApi.route(server, "api/v1/filters/edit", request -> {
            JsonElement sent = request.json("filter");
            String id = sent != null && sent.isJsonObject() ? AccountApi.string(sent.getAsJsonObject(), "id", null) : null;
            return id == null ? AccountApi.error(400, "id") : save(request, id);
        });
        AccountApi.route(server, "api/v1/filters/remove", request -> {
            of(request.account).remove(request.params("ids"));
            return Reply.ok(new JsonObject());
        });
    }

    private static Reply save(Request request, String id) {
        JsonElement sent = request.json("filter");
        if (sent == null || !sent.isJsonObject()) return AccountApi.error(400, "filter");
        Object saved = of(request.account).save(sent.getAsJsonObject(), id);
        if (saved instanceof String) return AccountApi.error("not_found".equals(saved) ? 404 : 400, (String) saved);
        return Reply.ok(AccountApi.object("id", ((JsonObject) saved).get("id")));
    }
}
