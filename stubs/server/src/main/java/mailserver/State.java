/* Part of the mail server stand-in (see MailServer): the accounts and their tokens, kept in memory. */
package mailserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class State {
    /** How long an access token lasts. */
    public static final long ACCESS_TTL_MS = 3600_000L;

    /** How long an access token lasts here (the command line's --token-ttl). */
    public long accessTtlMs = ACCESS_TTL_MS;
    /** How long a refresh token lasts here (the command line's --refresh-ttl); 0: for good. */
    public long refreshTtlMs;
    /** The whole seed file. */
    public final JsonObject seed;
    /** What the configuration requests answer with (the seed's "configuration", empty by default); changeable at run time. */
    public JsonObject configuration;
    /** The confirmation codes sent (account deletion, phone change). */
    public final AuthCodes codes = new AuthCodes();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> access = new LinkedHashMap<>();
    private final Map<String, Token> refresh = new LinkedHashMap<>();

    /** An issued token: its account and when it stops working. */
    public static final class Token {
        public final String value;
        public final Account account;
        public long expiresAt;

        Token(String value, Account account, long expiresAt) {
            this.value = value;
            this.account = account;
            this.expiresAt = expiresAt;
        }
    }

    State(JsonObject seed) {
        this.seed = seed;
        configuration = seed.has("configuration") ? seed.getAsJsonObject("configuration") : new JsonObject();
        if (seed.has("accounts")) {
            for (JsonElement entry : seed.getAsJsonArray("accounts")) {
                JsonObject account = entry.getAsJsonObject();
                add(account.get("login").getAsString(), account.get("password").getAsString(), account);
            }
        }
    }

    public synchronized Account account(String login) {
        return login == null ? null : accounts.get(login.toLowerCase(Locale.ROOT));
    }

    public synchronized Collection<Account> accounts() {
        return accounts.values();
    }

    public synchronized Account add(String login, String password, JsonObject seed) {
        Account account = new Account(login.toLowerCase(Locale.ROOT), password, seed);
        accounts.put(account.login, account);
        return account;
    }

    /** Removes the account and ends all its tokens. */
    public synchronized void remove(Account account) {
        accounts.remove(account.login);
        endTokens(account, null);
    }

    /** A new access token and refresh token for the account: [access, refresh]. */
    public synchronized String[] issue(Account account) {
        String accessToken = "at-" + UUID.randomUUID();
        String refreshToken = "rt-" + UUID.randomUUID();
        access.put(accessToken, new Token(accessToken, account, System.currentTimeMillis() + accessTtlMs));
        refresh.put(refreshToken, new Token(refreshToken, account, refreshTtlMs > 0 ? System.currentTimeMillis() + refreshTtlMs : Long.MAX_VALUE));
        return new String[] {accessToken, refreshToken};
    }

    /** The account of a valid, unexpired access token, or null. */
    public synchronized Account accountForToken(String accessToken) {
        Token token = accessToken == null ? null : access.get(accessToken);
        return token == null || token.expiresAt < System.currentTimeMillis() || !accounts.containsValue(token.account) ? null : token.account;
    }

    /** The account of a refresh token, or null. */
    public synchronized Account accountForRefreshToken(String refreshToken) {
        Token token = refreshToken == null ? null : refresh.get(refreshToken);
        return token == null || token.expiresAt < System.currentTimeMillis() || !accounts.containsValue(token.account) ? null : token.account;
    }

    /** A new access token for the account of this refresh token (which stays valid), or null. */
    public synchronized String renew(String refreshToken) {
        Account account = accountForRefreshToken(refreshToken);
        if (account == null) return null;
        String accessToken = "at-" + UUID.randomUUID();
        access.put(accessToken, new Token(accessToken, account, System.currentTimeMillis() + accessTtlMs));
        return accessToken;
    }

    /** Makes every access token of the account expire now (the restore-auth path). */
    public synchronized void expire(Account account) {
        for (Token token : access.values()) if (token.account == account) token.expiresAt = 0;
    }

    /** Ends the account's tokens, access and refresh, but for the access token {@code keep} (null: all). */
    public synchronized void endTokens(Account account, String keep) {
        access.values().removeIf(t -> t.account == account && !t.value.equals(keep));
        refresh.values().removeIf(t -> t.account == account && keep == null);
    }
}
