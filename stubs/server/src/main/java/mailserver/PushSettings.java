/*
 * Part of the mail server stand-in (see MailServer): an account's push settings. The items it can have are its
 * folders (MailBox) and the social and service senders of the seed's "push_items"
 * ({"social": [{"id": 1, "title": "..."}], "service": [...]}); the app sends each item's state and each group's
 * ("filters"), which are kept and given back with the items until the app drops them (push/settings/remove); a
 * group or item never sent is on. The app names its push token and its notifications switch on push/settings
 * ("push_token", "push"): the devices that PushService pushes to.
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PushSettings {
    private final Account account;
    private JsonObject groups = new JsonObject();
    /** The items the app sent, by "type:id". */
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private long lastActionId = -1;
    /** The devices' push tokens, with their notifications switch. */
    private final Map<String, Boolean> devices = new LinkedHashMap<>();

    private PushSettings(Account account) {
        this.account = account;
    }

    static PushSettings of(Account account) {
        return account.part(PushSettings.class, PushSettings::new);
    }

    synchronized JsonObject answer() {
        Map<String, JsonObject> all = new LinkedHashMap<>();
        for (Folder folder : MailBox.of(account).folders.values()) item(all, "folder", String.valueOf(folder.id), folder.name);
        JsonObject offered = account.seed.has("push_items") ? account.seed.getAsJsonObject("push_items") : new JsonObject();
        for (String type : new String[] {"social", "service"}) {
            for (JsonElement entry : AccountApi.array(offered, type)) {
                JsonObject given = entry.getAsJsonObject();
                item(all, type, given.get("id").getAsString(), AccountApi.string(given, "title", null));
            }
        }
        for (JsonObject sent : items.values()) item(all, sent.get("type").getAsString(), sent.get("id").getAsString(), null);
        JsonArray list = new JsonArray();
        all.values().forEach(list::add);
        JsonObject filters = new JsonObject();
        for (String type : new String[] {"folder", "social", "service"}) {
            filters.addProperty(type, !groups.has(type) || groups.get(type).getAsBoolean());
        }
        JsonObject body = new JsonObject();
        body.add("filters", filters);
        body.add("items", list);
        body.addProperty("last_action_id", lastActionId);
        return body;
    }

    /** One item with its title and its state as sent (on when never sent). */
    private void item(Map<String, JsonObject> all, String type, String id, String title) {
        String key = type + ":" + id;
        if (all.containsKey(key)) return;
        JsonObject item = new JsonObject();
        item.addProperty("id", Long.parseLong(id));
        item.addProperty("type", type);
        item.addProperty("title", title != null ? title : id);
        JsonObject sent = items.get(key);
        item.addProperty("state", sent == null || AccountApi.bool(sent, "state"));
        all.put(key, item);
    }

    synchronized void save(JsonObject sentGroups, JsonArray sentItems, long actionId) {
        if (sentGroups != null) groups = sentGroups;
        if (sentItems != null) {
            for (JsonElement entry : sentItems) {
                JsonObject item = entry.getAsJsonObject();
                items.put(item.get("type").getAsString() + ":" + item.get("id").getAsString(), item);
            }
        }
        lastActionId = actionId;
    }

    synchronized void device(String token, boolean on) {
        if (token != null) devices.put(token, on);
    }

    /** Whether the app has named a device of the account. */
    synchronized boolean named() {
        return !devices.isEmpty();
    }

    /** The tokens of the devices whose notifications are on. */
    synchronized List<String> devices() {
        List<String> on = new ArrayList<>();
        devices.forEach((token, state) -> { if (state) on.add(token); });
        return on;
    }

    /** Whether a letter in the folder is pushed: the folders' group and the folder's own filter are on. */
    synchronized boolean pushes(String folderId) {
        JsonObject item = items.get("folder:" + folderId);
        return (!groups.has("folder") || groups.get("folder").getAsBoolean()) && (item == null || AccountApi.bool(item, "state"));
    }

    synchronized void clear() {
        groups = new JsonObject();
        items.clear();
        devices.clear();
        lastActionId = -1;
    }

    static void register(MailServer server) {
        AccountApi.route(server, "api/v1/push/settings", request -> {
            of(request.account).device(request.param("push_token"), !"false".equals(request.param("push")));
            return Reply.ok(of(request.account).answer());
        });
        AccountApi.route(server, "api/v1/push/settings/send", request -> {
            JsonElement groups = request.json("filters");
            JsonElement items = request.json("items");
            of(request.account).save(groups != null && groups.isJsonObject() ? groups.getAsJsonObject() : null,
                    items != null && items.isJsonArray() ? items.getAsJsonArray() : null,
                    Long.parseLong(request.param("last_action_id", "-1")));
            return Reply.ok(new JsonObject());
        });
        AccountApi.route(server, "api/v1/push/settings/remove", request -> {
            of(request.account).clear();
            return Reply.ok(new JsonObject());
        });
    }
}
