/*
 * Part of the mail server stand-in (see MailServer): the confirmation codes the service would send by SMS or call
 * (account deletion, phone change). No message leaves this machine: the stand-in prints each code it "sends".
 */
package mailserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AuthCodes {
    public static final int LENGTH = 6;
    /** Seconds before a new code may be asked for. */
    public static final int WAIT = 60;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A code sent: what it confirms, for which account, and its digits. */
    public static final class Code {
        public final String id;
        public final String target;
        public final Account account;
        public String value;

        Code(String id, String target, Account account) {
            this.id = id;
            this.target = target;
            this.account = account;
        }
    }

    private final Map<String, Code> codes = new LinkedHashMap<>();

    /** Sends a new code for the account's action (target, such as "delete_account") and gives its token id. */
    public synchronized Code send(Account account, String target) {
        Code code = new Code("reg-" + UUID.randomUUID(), target, account);
        codes.put(code.id, code);
        return resend(code.id);
    }

    /** Sends the code of a token again, with new digits; null for an unknown token. */
    public synchronized Code resend(String id) {
        Code code = id == null ? null : codes.get(id);
        if (code == null) return null;
        code.value = String.format("%06d", RANDOM.nextInt(1_000_000));
        System.out.println("code for " + (code.account == null ? "?" : code.account.login) + " (" + code.target + "): " + code.value);
        return code;
    }

    /** The code of that token if the value is its digits (it is used up then), else null. */
    public synchronized Code check(String id, String value) {
        Code code = id == null ? null : codes.get(id);
        if (code == null || value == null || !code.value.equals(value.trim())) return null;
        codes.remove(id);
        return code;
    }

    /** The last code sent for the account, or null. */
    public synchronized Code last(Account account) {
        Code last = null;
        for (Code code : codes.values()) if (code.account == account) last = code;
        return last;
    }

    /** The answer body the app reads as the token of a code sent: {"reg_token":{"id","length","wait"}}. */
    public static JsonObject tokenBody(Code code) {
        JsonObject token = new JsonObject();
        token.addProperty("id", code.id);
        token.addProperty("length", LENGTH);
        token.addProperty("wait", WAIT);
        JsonObject body = new JsonObject();
        body.add("reg_token", token);
        return body;
    }
}
