/*
 * Part of the mail server stand-in (see MailServer): the account-service requests (address book, filters, push
 * settings, account settings, security, child boxes, payments, surveys, calls rooms), each answered from the state
 * its part keeps per account (ContactBook, FilterList, PushSettings, SettingsState, SecurityState, SurveyBook,
 * PaymentGateway, RoomList).
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountApi {
    private static final Pattern ADDRESS = Pattern.compile("\\s*(?:\"?([^\"<]*?)\"?\\s*<([^>]+)>|([^\\s<>,]+@[^\\s<>,]+))\\s*");

    private AccountApi() {
    }

    static void register(MailServer server) {
        ContactBook.register(server);
        FilterList.register(server);
        PushSettings.register(server);
        SettingsState.register(server);
        SecurityState.register(server);
        SurveyBook.register(server);
        PaymentGateway.register(server);
        RoomList.register(server);
    }

    /** A route that needs a token; the account counts as seen (users/last_seen) when it asks. */
    static void route(MailServer server, String path, MailServer.Handler handler) {
        server.route(path, request -> {
            ContactBook.seen(request.account);
            return handler.handle(request);
        });
    }

    /** Applies the account's stored filters to a letter that arrives, before it is stored (MailApi calls it). */
    public static void applyFilters(Account account, Letter letter) {
        FilterList.of(account).apply(letter);
    }

    /** The addresses of a header value ("Ann <ann@x>, bob@y"): [name, email] each, the name "" when none. */
    static List<String[]> addresses(String header) {
        List<String[]> result = new ArrayList<>();
        if (header == null) return result;
        for (String part : header.split(",")) {
            Matcher m = ADDRESS.matcher(part);
            if (!m.matches()) continue;
            String email = m.group(2) != null ? m.group(2).trim() : m.group(3);
            result.add(new String[] {m.group(1) == null ? "" : m.group(1).trim(), email.toLowerCase(Locale.ROOT)});
        }
        return result;
    }

    static String string(JsonObject json, String name, String orElse) {
        JsonElement value = json == null ? null : json.get(name);
        return value == null || value.isJsonNull() ? orElse : value.getAsString();
    }

    static boolean bool(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        if (value == null || value.isJsonNull()) return false;
        String text = value.getAsString();
        return text.equals("true") || text.equals("1");
    }

    /** A request flag sent as "1"/"0" or "true"/"false"; null when not sent. */
    static Boolean flag(Request request, String name) {
        String value = request.param(name);
        return value == null ? null : value.equals("1") || value.equalsIgnoreCase("true");
    }

    static JsonArray array(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static JsonObject object(String name, Object value) {
        JsonObject json = new JsonObject();
        json.add(name, Reply.tree(value));
        return json;
    }

    static Reply error(int status, String error) {
        return Reply.status(status, object("error", error));
    }
}
