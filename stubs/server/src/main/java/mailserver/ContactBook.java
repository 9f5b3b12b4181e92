/*
 * Part of the mail server stand-in (see MailServer): an account's address book. The contacts stored (the seed's
 * "contacts", [{"name":"Bob","email":"bob@mail.example"}], and the device contacts that the backup sends) are kept
 * in the backup's JSON form (name {first, last, middle}, nick, phones, emails ...); the address book answers them
 * together with the correspondents of the account's letters.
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

final class ContactBook {
    /** Where the seed's contacts come from; backed-up contacts come from their device's id. */
    private static final String SEED = "seed";

    private final Account account;
    /** Each contact with its "id" and "source" (the device it was backed up from). */
    private final List<JsonObject> contacts = new ArrayList<>();
    /** When the account last asked this server something (users/last_seen), in milliseconds; 0 for never. */
    private long seen;
    private int nextId = 1;

    private ContactBook(Account account) {
        this.account = account;
        for (JsonElement entry : AccountApi.array(account.seed, "contacts")) {
            JsonObject seed = entry.getAsJsonObject();
            JsonObject contact = seed.deepCopy();
            if (seed.has("name") && seed.get("name").isJsonPrimitive()) {
                String name = seed.get("name").getAsString();
                int space = name.indexOf(' ');
                JsonObject parts = new JsonObject();
                parts.addProperty("first", space < 0 ? name : name.substring(0, space));
                parts.addProperty("last", space < 0 ? "" : name.substring(space + 1));
                contact.add("name", parts);
            }
            if (seed.has("email")) {
                contact.remove("email");
                JsonArray emails = new JsonArray();
                emails.add(seed.get("email").getAsString());
                contact.add("emails", emails);
            }
            add(contact, SEED);
        }
    }

    static ContactBook of(Account account) {
        return account.part(ContactBook.class, ContactBook::new);
    }

    private void add(JsonObject contact, String source) {
        if (!contact.has("id")) contact.addProperty("id", String.valueOf(nextId++));
        contact.addProperty("source", source);
        contacts.add(contact);
    }

    /** The backup of one device: its contacts replace those it sent before. */
    synchronized void backup(String deviceId, JsonArray sent) {
        String source = "device:" + deviceId;
        contacts.removeIf(c -> source.equals(AccountApi.string(c, "source", null)));
        for (JsonElement contact : sent) add(contact.getAsJsonObject().deepCopy(), source);
    }

    /** The address book: the contacts stored, then each correspondent of the letters that none of them has. */
    synchronized List<JsonObject> all() {
        List<JsonObject> result = new ArrayList<>();
        Map<String, Boolean> known = new LinkedHashMap<>();
        known.put(account.login, true);
        for (JsonObject stored : contacts) {
            JsonObject contact = stored.deepCopy();
            contact.remove("source");
            result.add(contact);
            for (JsonElement email : AccountApi.array(stored, "emails")) known.put(email.getAsString().toLowerCase(Locale.ROOT), true);
        }
        for (Letter letter : MailApi.letters(account)) {
            List<String[]> people = AccountApi.addresses(letter.from);
            people.addAll(AccountApi.addresses(letter.to));
            people.addAll(AccountApi.addresses(letter.cc));
            for (String[] person : people) {
                if (known.put(person[1], true) != null) continue;
                JsonObject contact = new JsonObject();
                contact.addProperty("id", "mail:" + person[1]);
                int space = person[0].indexOf(' ');
                JsonObject name = new JsonObject();
                name.addProperty("first", space < 0 ? person[0] : person[0].substring(0, space));
                name.addProperty("last", space < 0 ? "" : person[0].substring(space + 1));
                contact.add("name", name);
                JsonArray emails = new JsonArray();
                emails.add(person[1]);
                contact.add("emails", emails);
                result.add(contact);
            }
        }
        return result;
    }

    static void seen(Account account) {
        ContactBook book = of(account);
        synchronized (book) {
            book.seen = System.currentTimeMillis();
        }
    }

    static void register(MailServer server) {
        AccountApi.route(server, "api/v1/addressbook", request -> Reply.ok(AccountApi.object("contacts", of(request.account).all())));
        AccountApi.route(server, "api/v1/addressbook/backup", request -> {
            JsonElement sent = request.json("contacts");
            if (sent == null || !sent.isJsonArray()) return AccountApi.error(400, "contacts");
            of(request.account).backup(request.param("device_id", ""), sent.getAsJsonArray());
            return Reply.ok(new JsonObject());
        });
        AccountApi.route(server, "api/v1/search/people", request -> {
            JsonArray people = new JsonArray();
            for (JsonObject contact : of(request.account).all()) {
                JsonObject name = contact.has("name") && contact.get("name").isJsonObject() ? contact.getAsJsonObject("name") : null;
                for (JsonElement email : AccountApi.array(contact, "emails")) {
                    JsonObject person = new JsonObject();
                    person.addProperty("first_name", AccountApi.string(name, "first", ""));
                    person.addProperty("last_name", AccountApi.string(name, "last", ""));
                    person.addProperty("email", email.getAsString());
                    people.add(person);
                }
            }
            return Reply.ok(people);
        });
        AccountApi.route(server, "api/v1/users/last_seen", request -> {
            JsonArray users = new JsonArray();
            for (String email : request.params("users")) {
                Account user = server.state.account(email);
                if (user == null) continue;
                ContactBook book = of(user);
                long at;
                synchronized (book) {
                    at = book.seen;
                }
                if (at == 0) continue;
                long minutes = (System.currentTimeMillis() - at) / 60_000;
                JsonObject info = new JsonObject();
                info.addProperty("email", email);
                info.addProperty("status", minutes < 5 ? "online" : "seen " + minutes + " min ago");
                info.addProperty("status_id", minutes < 5 ? "online" : "offline");
                info.addProperty("client", "mobile");
                users.add(info);
            }
            return Reply.ok(users);
        });
    }
}
