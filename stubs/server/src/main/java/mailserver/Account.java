/* Part of the mail server stand-in (see MailServer): one account of the service. */
package mailserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class Account {
    public final String login;
    public String password;
    public String firstName;
    public String lastName;
    public String phone;
    /** The account's entry of the seed file (empty for an account registered later): each part reads its own fields. */
    public final JsonObject seed;
    private final Map<Class<?>, Object> parts = new HashMap<>();

    Account(String login, String password, JsonObject seed) {
        this.login = login;
        this.password = password;
        this.seed = seed;
        String name = seed.has("name") ? seed.get("name").getAsString() : login.replaceAll("@.*", "");
        int space = name.indexOf(' ');
        firstName = space < 0 ? name : name.substring(0, space);
        lastName = space < 0 ? "" : name.substring(space + 1);
        phone = seed.has("phone") ? seed.get("phone").getAsString() : null;
    }

    /** The state that one part of the server keeps for this account (its mailbox, its contacts ...), made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T part(Class<T> type, Function<Account, T> make) {
        Object part = parts.get(type);
        if (part == null) {
            part = make.apply(this);
            parts.put(type, part);
        }
        return (T) part;
    }

    public String name() {
        return (firstName + " " + lastName).trim();
    }
}
