/*
 * Part of the mail server stand-in (see MailServer): an account's settings. The profile fields the app edits
 * (user/edit: the name goes to the account, the other fields are kept here), the meta-thread folders (v2/user/edit),
 * the aliases and collectors of the seed ("aliases": ["me2@mail.example"], "collectors": [...] in the form the app
 * reads), the helpers (the seed's "helpers", [{"index": 1, "state": true}], changed by helpers/update), the avatar,
 * the karma records cleaned, and the child boxes (accounts whose seed names this one as "parent"; the sign-in
 * page of a child, opened with the parent's token, answers the child's tokens).
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsState {
    /** The user/edit fields the app sends (UserEditCommandFactory). */
    private static final List<String> FIELDS = List.of("meta_threads_enabled", "newsletters", "privacy_agreement",
            "mail_check_disabled");

    /** The settings fields as edited ("newsletters": "1" ...). */
    final JsonObject fields = new JsonObject();
    /** The meta-thread state of each folder, [{"id", "state"}], as v2/user/edit sent it. */
    JsonArray metaThreadsFolders = new JsonArray();
    private final Map<Integer, JsonObject> helpers = new LinkedHashMap<>();
    byte[] avatar;
    final List<String> karmaCleaned = new ArrayList<>();

    private SettingsState(Account account) {
        // the thread helper is always listed: the app takes its threads state from it
        helper(1);
        for (JsonElement helper : AccountApi.array(account.seed, "helpers")) {
            JsonObject given = helper.getAsJsonObject();
            helper(given.get("index").getAsInt()).asMap().putAll(given.deepCopy().asMap());
        }
    }

    static SettingsState of(Account account) {
        return account.part(SettingsState.class, SettingsState::new);
    }

    private JsonObject helper(int index) {
        return helpers.computeIfAbsent(index, i -> {
            JsonObject helper = new JsonObject();
            helper.addProperty("index", i);
            helper.addProperty("state", false);
            helper.addProperty("time", 0L);
            helper.addProperty("show_count", 0);
            helper.addProperty("close_count", 0);
            return helper;
        });
    }

    synchronized JsonObject edit(Account account, Request request) {
        if (request.param("name.first") != null) account.firstName = request.param("name.first");
        if (request.param("name.last") != null) account.lastName = request.param("name.last");
        for (String field : FIELDS) if (request.param(field) != null) fields.addProperty(field, request.param(field));
        JsonObject answer = fields.deepCopy();
        JsonObject name = new JsonObject();
        name.addProperty("first", account.firstName);
        name.addProperty("last", account.lastName);
        answer.add("name", name);
        return answer;
    }

    synchronized JsonArray helpers() {
        JsonArray list = new JsonArray();
        helpers.values().forEach(h -> list.add(h.deepCopy()));
        return list;
    }

    synchronized JsonObject updateHelper(Request request) {
        JsonObject helper = helper(Integer.parseInt(request.param("index")));
        Boolean state = AccountApi.flag(request, "state");
        if (state != null) helper.addProperty("state", state);
        if (Boolean.TRUE.equals(AccountApi.flag(request, "show"))) {
            helper.addProperty("show_count", helper.get("show_count").getAsInt() + 1);
            helper.addProperty("time", System.currentTimeMillis() / 1000);
        }
        if (Boolean.TRUE.equals(AccountApi.flag(request, "close"))) {
            helper.addProperty("close_count", helper.get("close_count").getAsInt() + 1);
        }
        return helper.deepCopy();
    }

    /** The accounts whose seed names this one as their "parent". */
    static List<Account> children(MailServer server, Account parent) {
        List<Account> children = new ArrayList<>();
        for (Account account : server.state.accounts()) {
            if (parent.login.equalsIgnoreCase(AccountApi.string(account.seed, "parent", null))) children.add(account);
        }
        return children;
    }

    static void register(MailServer server) {
        AccountApi.route(server, "api/v1/user/edit", request -> Reply.ok(of(request.account).edit(request.account, request)));
        AccountApi.route(server, "api/v2/user/edit", request -> {
            JsonElement folders = request.json("meta_threads_folders");
            if (folders == null || !folders.isJsonArray()) return AccountApi.error(400, "meta_threads_folders");
            SettingsState settings = of(request.account);
            synchronized (settings) {
                settings.metaThreadsFolders = folders.getAsJsonArray();
            }
            return Reply.ok(new JsonObject());
        });
        AccountApi.route(server, "api/v1/aliases", request -> {
            JsonArray aliases = new JsonArray();
            for (JsonElement alias : AccountApi.array(request.account.seed, "aliases")) aliases.add(AccountApi.object("email", alias));
            return Reply.ok(aliases);
        });
        AccountApi.route(server, "api/v1/collectors", request -> Reply.ok(AccountApi.array(request.account.seed, "collectors")));
        AccountApi.route(server, "api/v1/helpers", request -> Reply.ok(of(request.account).helpers()));
        AccountApi.route(server, "api/v1/helpers/update", request -> {
            if (request.param("index") == null) return AccountApi.error(400, "index");
            return Reply.ok(of(request.account).updateHelper(request));
        });
        AccountApi.route(server, "api/v1/user/avatar/upload", request -> {
            List<Request.Part> parts = request.files.get("avatar");
            if (parts == null || parts.isEmpty() || parts.get(0).bytes.length == 0) return AccountApi.error(400, "no_images_send");
            SettingsState settings = of(request.account);
            synchronized (settings) {
                settings.avatar = parts.get(0).bytes;
            }
            return Reply.ok(new JsonObject());
        });
        // whether an address may sign in as it is: an account here, or an address of a domain this server does not hold
        server.open("api/v1/user/email/allowed", request -> {
            String email = request.param("email", "");
            String domain = email.substring(email.indexOf('@') + 1);
            boolean ours = false;
            for (Account account : server.state.accounts()) ours |= account.login.endsWith("@" + domain);
            return Reply.ok(AccountApi.object("status", server.state.account(email) != null || !ours ? "allowed" : "forbidden"));
        });
        AccountApi.route(server, "api/v1/karma/clean", request -> {
            SettingsState settings = of(request.account);
            synchronized (settings) {
                if (request.param("sender") != null) settings.karmaCleaned.add(request.param("sender"));
                settings.karmaCleaned.addAll(request.params("ids"));
            }
            return Reply.ok(new JsonObject());
        });
        AccountApi.route(server, "api/v1/childbox/list", request -> {
            JsonArray children = new JsonArray();
            for (Account child : children(server, request.account)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("email", child.login);
                JsonObject name = new JsonObject();
                name.addProperty("first", child.firstName);
                name.addProperty("last", child.lastName);
                entry.add("name", name);
                int unread = 0;
                for (Letter letter : MailApi.letters(child)) if (letter.unread && "0".equals(letter.folder)) unread++;
                entry.addProperty("unread", unread);
                children.add(entry);
            }
            return Reply.ok(children);
        });
        AccountApi.route(server, "api/v1/childbox/auth", request -> {
            Account child = server.state.account(request.param("child"));
            if (child == null || !children(server, request.account).contains(child)) return AccountApi.error(403, "child");
            String host = request.header("Host");
            JsonObject auth = new JsonObject();
            auth.addProperty("email", child.login);
            auth.addProperty("url", "http://" + host + "/api/v1/childbox/enter?child=" + child.login);
            return Reply.ok(auth);
        });
        // the child's sign-in page, opened with the parent's token: the child's tokens
        AccountApi.route(server, "api/v1/childbox/enter", request -> {
            Account child = server.state.account(request.param("child"));
            if (child == null || !children(server, request.account).contains(child)) return AccountApi.error(403, "child");
            String[] tokens = server.state.issue(child);
            JsonObject answer = new JsonObject();
            answer.addProperty("email", child.login);
            answer.addProperty("access_token", tokens[0]);
            answer.addProperty("refresh_token", tokens[1]);
            answer.addProperty("expires_in", State.ACCESS_TTL_MS / 1000);
            return Reply.ok(answer);
        });
    }
}
