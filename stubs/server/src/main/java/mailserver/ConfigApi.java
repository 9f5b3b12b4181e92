/*
 * Part of the mail server stand-in (see MailServer): the remote configuration (OmicronConfigurationRequest on the
 * config_content host), the session start (InitRequestCommand), the app-start statistics (SendAppStartCommand) and the
 * portal widget's weather and currency informers (WidgetApi).
 *
 * The configuration is the seed's "configuration" object (the settings by the names the app's configuration parser
 * reads, empty by default), answered as {"config_v": VERSION, "config": {...}}. Unless the seed gives its own, it
 * carries under "providers_info" (the providers JSON that ProvidersParser reads) the providers whose domains sign in
 * by OAuth, as the server gives them (Yandex, Yahoo, Microsoft: their servers take XOAUTH2; for their addresses the
 * sign-in form opens the provider's OAuth screen) and, with GreenMail running, the IMAP provider settings of the seed's
 * IMAP domains, pointing at GreenMail.
 *
 * Requests that steer the stand-in:
 *   GET  stand-in/configuration   the configuration as the app gets it
 *   POST stand-in/configuration   a JSON object whose settings replace those of the same names (null removes one);
 *                                 the app follows at its next configuration request (its next start)
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ConfigApi {
    private ConfigApi() {
    }

    static void register(MailServer server) {
        State state = server.state;
        int[] version = {1};

        server.open("api/v1/omicron/get", request -> Reply.json(200, answer(server, version[0])));
        server.open("api/v1/app_start", request -> Reply.ok(new JsonObject()));
        server.route("api/v1/init", request -> Reply.ok(new JsonObject()));
        // The portal widget's informers (WidgetApi): the seed's "informers" {"weather": {...}, "currency": {...}}.
        // An informer the seed does not give is not found.
        server.open("api/v1/informers/weather", request -> informer(state, "weather"));
        server.open("api/v1/informers/currency", request -> informer(state, "currency"));

        server.open("stand-in/configuration", request -> {
            if ("POST".equals(request.method)) {
                JsonElement change = request.json(null);
                if (change == null || !change.isJsonObject()) return Reply.json(400, "a JSON object of settings");
                synchronized (state) {
                    JsonObject configuration = state.configuration.deepCopy();
                    for (Map.Entry<String, JsonElement> setting : change.getAsJsonObject().entrySet()) {
                        if (setting.getValue().isJsonNull()) configuration.remove(setting.getKey());
                        else configuration.add(setting.getKey(), setting.getValue());
                    }
                    state.configuration = configuration;
                    version[0]++;
                }
            }
            return Reply.json(200, answer(server, version[0]));
        });
    }

    private static Reply informer(State state, String name) {
        JsonObject informers = state.seed.has("informers") ? state.seed.getAsJsonObject("informers") : new JsonObject();
        return informers.has(name) ? Reply.json(200, informers.get(name)) : Reply.json(404, new JsonObject());
    }

    private static JsonObject answer(MailServer server, int version) {
        JsonObject config;
        synchronized (server.state) {
            config = server.state.configuration.deepCopy();
        }
        if (!config.has("providers_info")) config.add("providers_info", providers(server.imap));
        JsonObject answer = new JsonObject();
        answer.addProperty("config_v", String.valueOf(version));
        answer.add("config", config);
        return answer;
    }

    /**
     * The IMAP provider of the seed's IMAP domains (when GreenMail runs) and the OAuth providers, in the form
     * ProvidersParser.parseProviders reads.
     */
    static JsonObject providers(ImapServer imap) {
        JsonObject providers = new JsonObject();
        providers.add("yandex", oauthProvider("imap.yandex.ru", "smtp.yandex.ru", "yandex.ru", "ya.ru", "yandex.com"));
        providers.add("yahoo", oauthProvider("imap.mail.yahoo.com", "smtp.mail.yahoo.com", "yahoo.com", "ymail.com"));
        providers.add("microsoft", oauthProvider("outlook.office365.com", "smtp.office365.com",
                "outlook.com", "hotmail.com", "live.com", "msn.com"));
        if (imap == null) return providers;
        JsonObject provider = new JsonObject();
        JsonArray domains = new JsonArray();
        imap.domains.forEach(domains::add);
        provider.add("domain-match", domains);
        JsonObject mailboxes = new JsonObject();
        mailboxes.addProperty("sentmail", "Sent");
        mailboxes.addProperty("drafts", "Drafts");
        mailboxes.addProperty("trash", "Trash");
        mailboxes.addProperty("spam", "Spam");
        provider.add("mailboxes", mailboxes);
        JsonObject servers = new JsonObject();
        servers.add("imap", server(imap.imapPort));
        servers.add("smtp", server(imap.smtpPort));
        provider.add("servers", servers);
        providers.add("stand-in", provider);
        return providers;
    }

    /** A provider whose IMAP and SMTP servers take only XOAUTH2: its domains sign in by the provider's OAuth. */
    private static JsonObject oauthProvider(String imapHost, String smtpHost, String... domains) {
        JsonObject provider = new JsonObject();
        JsonArray match = new JsonArray();
        for (String domain : domains) match.add(domain);
        provider.add("domain-match", match);
        JsonObject servers = new JsonObject();
        servers.add("imap", oauthServer(imapHost, 993));
        servers.add("smtp", oauthServer(smtpHost, 465));
        provider.add("servers", servers);
        return provider;
    }

    private static JsonArray oauthServer(String host, int port) {
        JsonObject server = new JsonObject();
        server.addProperty("hostname", host);
        server.addProperty("port", port);
        server.addProperty("ssl", true);
        server.addProperty("auth-mechanism", "XOAUTH2");
        JsonArray list = new JsonArray();
        list.add(server);
        return list;
    }

    private static JsonArray server(int port) {
        JsonObject server = new JsonObject();
        server.addProperty("hostname", "127.0.0.1");
        server.addProperty("port", port);
        server.addProperty("ssl", false);
        server.addProperty("starttls", false);
        JsonArray list = new JsonArray();
        list.add(server);
        return list;
    }
}
