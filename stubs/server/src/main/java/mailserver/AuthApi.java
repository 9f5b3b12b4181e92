/*
 * Part of the mail server stand-in (see MailServer): sign-in, tokens, profile, sign-out and deletion, registration,
 * QR sign-in of a web session and the SDK client check, in the forms of the app's request classes (auth/request,
 * registration/request, data/cmd/server) and their parsers.
 *
 * Requests that steer the stand-in (not the app's):
 *   stand-in/expire?login=L       makes L's access tokens expire now (the app then renews them by its refresh token)
 *   stand-in/qr?login=L           opens a web session waiting for a QR sign-in as L: {"token","link"}; the app reads
 *                                 the link (https://account.example/qr?t=TOKEN, a VIEW intent); stand-in/qr?token=T
 *                                 tells if it signed in
 *   stand-in/code?login=L         the last confirmation code "sent" to L (each one is printed as well)
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class AuthApi {
    private AuthApi() {
    }

    /** A registration between its signup and its confirmation. */
    private static final class Signup {
        final String email;
        final String password;
        final JsonObject seed;

        Signup(String email, String password, JsonObject seed) {
            this.email = email;
            this.password = password;
            this.seed = seed;
        }
    }

    /** A web session waiting for a QR sign-in. */
    private static final class QrSession {
        final String login;
        Account signedIn;

        QrSession(String login) {
            this.login = login;
        }
    }

    static void register(MailServer server) {
        State state = server.state;
        Map<String, Signup> signups = new LinkedHashMap<>();
        Map<String, Account> cookies = new LinkedHashMap<>();
        Map<String, QrSession> qr = new LinkedHashMap<>();

        // HttpsAuthorizeLoginCommand: a wrong login or password is HTTP 401, which it reads as wrong credentials
        server.open("api/v1/auth/login", request -> {
            Account account = state.account(request.param("Login"));
            if (account == null || !account.password.equals(request.param("Password"))) {
                return Reply.json(401, envelope(401, "invalid credentials"));
            }
            return Reply.ok(tokens(state, account));
        });

        // OAuthAccessRefresh (the auth host's token endpoint): a new access token for the refresh token
        server.open("token", request -> {
            String access = state.renew(request.param("refresh_token"));
            if (access == null) return Reply.json(400, error("invalid_grant"));
            return Reply.json(200, renewed(state, access, request.param("refresh_token")));
        });

        // GetAuthCodeByAccessTokenCommand: an auth code of another client for the session; GetAccessTokenByRefreshToken
        // (grant_type refresh_token) a new access token, and HTTP 403 with error_code 6 for a refresh token it lost
        server.open("api/v1/oauth/token", request -> {
            if ("refresh_token".equals(request.param("grant_type"))) {
                String access = state.renew(request.param("refresh_token"));
                if (access == null) return Reply.json(403, error("invalid refresh token", 6));
                JsonObject answer = renewed(state, access, request.param("refresh_token"));
                answer.addProperty("status", 200);
                return Reply.json(200, answer);
            }
            if (account(state, request) == null) return refuse(request);
            JsonObject body = new JsonObject();
            body.addProperty("code", "code-" + UUID.randomUUID());
            return Reply.ok(body);
        });

        // MailOAuthRequest: the tokens of the account that a mail auth URL (or the token in it) stands for
        server.open("api/v1/oauth2/token", request -> {
            Account account = null;
            String authUrl = request.param("auth_url");
            String query = authUrl == null ? null : URI.create(authUrl).getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String value = java.net.URLDecoder.decode(pair.replaceFirst("^[^=]*=", ""), java.nio.charset.StandardCharsets.UTF_8);
                if (account == null) account = state.accountForToken(value);
                if (account == null) account = state.accountForRefreshToken(value);
            }
            if (account == null) return Reply.json(400, error("invalid auth_url", 400));
            JsonObject answer = tokens(state, account);
            answer.addProperty("expires_in", state.accessTtlMs / 1000);
            return Reply.json(200, answer);
        });

        // CallsCsrfTokenRequest: the token comes in the callsapi_csrf cookie
        server.route("api/v1/token", request ->
                Reply.ok(new JsonObject()).header("Set-Cookie", "callsapi_csrf=" + UUID.randomUUID() + "; Path=/"));

        // GetUserDataCommand, GolangGetUserDataCommand, UserShortCommand, GolangUserShortCommand
        MailServer.Handler profile = request -> request.rest.isEmpty()
                ? Reply.ok(profile(server, request.account)) : Reply.status(404, "no such method: " + request.path);
        server.route("api/v1/user", profile);
        server.route("api/v2/user", profile);
        server.route("api/v1/user/short", profile);
        server.route("api/v2/user/short", profile);

        // LogoutRequestCommand (the access token) and TornadoLogoutRequestCommand (the refresh token), both as "token"
        server.open("api/v1/user/logout", request -> {
            for (String token : request.tokens()) {
                Account account = state.accountForToken(token);
                if (account == null) account = state.accountForRefreshToken(token);
                if (account != null) state.endTokens(account, null);
            }
            return Reply.ok(new JsonObject());
        });

        // DeleteAccountCommand: a code is "sent"; its token comes back with the code (DeleteAccountConfirmCommand)
        server.route("api/v1/user/delete", request ->
                Reply.ok(AuthCodes.tokenBody(state.codes.send(request.account, "delete_account"))));
        server.route("api/v1/user/delete/confirm", request -> {
            AuthCodes.Code code = state.codes.check(request.param("reg_token.id"), request.param("reg_token.value"));
            if (code == null || code.account != request.account || !"delete_account".equals(code.target)) {
                return Reply.status(400, fieldError("reg_token.value", "invalid"));
            }
            state.remove(request.account);
            return Reply.ok(new JsonObject());
        });

        // TokensSendCommand (the code of a started action again) and RegTokenCmd (a registration's, reads nothing)
        server.open("api/v1/tokens/send", request -> {
            AuthCodes.Code code = state.codes.resend(request.param("reg_token.id"));
            return code == null ? Reply.ok(new JsonObject()) : Reply.ok(AuthCodes.tokenBody(code));
        });

        // Registration. GetAltEmailByNameCmd and CheckEmailCmd (api/v1/user/exists[/phone]): whether the email is
        // taken and free addresses made of the name; the parser reads "email" beside the envelope
        server.open("api/v1/user/exists", request -> {
            String email = request.param("email");
            JsonObject name = object(request.param("name"));
            String domain = email != null && email.contains("@") ? email.substring(email.indexOf('@') + 1) : defaultDomain(state);
            JsonArray alternatives = new JsonArray();
            String first = text(name, "first"), last = text(name, "last");
            for (String local : new String[] {first + "." + last, last + "." + first, first + last, first + "." + last + "1"}) {
                String candidate = local.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "") + "@" + domain;
                if (!candidate.startsWith("@") && !candidate.startsWith(".") && state.account(candidate) == null) alternatives.add(candidate);
            }
            JsonObject body = new JsonObject();
            body.addProperty("exists", email != null && state.account(email) != null);
            body.add("alternatives", alternatives);
            JsonObject answer = envelope(200, body);
            answer.addProperty("email", email);
            return Reply.json(200, answer);
        });

        // SignupPrepareRequest: a signup token, no fields known beforehand
        server.open("api/v1/user/signup/prepare", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("signup_token", "signup-" + UUID.randomUUID());
            body.add("known_fields", new JsonArray());
            return Reply.ok(body);
        });

        // RegQstCmd, RegCodeCmd: the form's account waits for its confirmation under the answered token; a field the
        // app must mend comes back as status 400 with {field: {"error": ...}}; ChildSignUpCodeCmd sends the same form
        // with the parent's token, and the child names its parent
        MailServer.Handler signupForm = request -> {
            String login = request.param("login", ""), domain = request.param("domain", ""), password = request.param("password", "");
            JsonObject errors = new JsonObject();
            if (login.isEmpty()) errors.add("login", reason("required"));
            else if (state.account(login + "@" + domain) != null) errors.add("login", reason("exists"));
            if (password.isEmpty()) errors.add("password", reason("required"));
            else if (password.matches("\\d+")) errors.add("password", reason("invalid_only_digits"));
            else if (password.length() < 6) errors.add("password", reason("invalid_weak"));
            if (errors.size() > 0) return Reply.status(400, errors);
            JsonObject seed = new JsonObject();
            JsonObject name = object(request.param("name"));
            seed.addProperty("name", (text(name, "first") + " " + text(name, "last")).trim());
            if (request.param("birthday") != null) seed.add("birthday", object(request.param("birthday")));
            if (request.account != null) seed.addProperty("parent", request.account.login);
            String id = "reg-" + UUID.randomUUID();
            signups.put(id, new Signup(login + "@" + domain, password, seed));
            if (!"true".equals(request.param("extended"))) return Reply.ok(id);
            JsonObject body = new JsonObject();
            body.addProperty("token", id);
            body.addProperty("checked", true);
            return Reply.ok(body);
        };
        server.open("api/v1/user/signup", signupForm);
        server.route("api/v1/user/child/signup", signupForm);

        // RegCheckCmd (reg_token {"capcha","id","value"}) and CheckCaptchaCmd (reg_anketa {"capcha","id"}): the
        // answer to the check question makes the account; the body is the URL that gives its tokens (CookieRequest)
        server.open("api/v1/user/signup/confirm", request -> {
            JsonObject token = object(request.param("reg_token") != null ? request.param("reg_token") : request.param("reg_anketa"));
            Signup signup = signups.get(text(token, "id"));
            if (signup == null) return Reply.status(400, fieldError("reg_token.id", "invalid"));
            if (text(token, "capcha").isEmpty() && text(token, "value").isEmpty()) {
                return Reply.status(400, fieldError("reg_token_check", "required"));
            }
            if (state.account(signup.email) != null) return Reply.status(400, fieldError("login", "exists"));
            signups.remove(text(token, "id"));
            Account account = state.add(signup.email, signup.password, signup.seed);
            String cookie = "cookie-" + UUID.randomUUID();
            cookies.put(cookie, account);
            return Reply.ok("http://" + request.header("Host") + "/signup/cookie?id=" + cookie);
        });
        server.open("signup/cookie", request -> {
            Account account = cookies.remove(request.param("id", ""));
            return account == null ? Reply.status(403, "cookie") : Reply.ok(tokens(state, account));
        });

        // QR sign-in of a web session: QrGetInfoCommand (the QR token, no session), QrAuthWebCommand (session + QR token;
        // its message is the account the web session signed in as, which the success popup names)
        server.open("api/v1/qr/info", request -> {
            QrSession session = qr.get(request.param("token", ""));
            if (session == null || session.signedIn != null) return Reply.status(404, fieldError("token", "token_not_found"));
            JsonObject body = new JsonObject();
            body.addProperty("login", session.login);
            body.addProperty("page", "");
            return Reply.ok(body);
        });
        server.route("api/v1/qr/auth", request -> {
            for (String token : request.params("token")) {
                QrSession session = qr.get(token);
                if (session == null || session.signedIn != null) continue;
                session.signedIn = request.account;
                JsonObject body = new JsonObject();
                body.addProperty("message", request.account.login);
                return Reply.ok(body);
            }
            JsonObject body = new JsonObject();
            body.addProperty("error", "token_not_found");
            return Reply.status(404, body);
        });
        server.open("stand-in/qr", request -> {
            String token = request.param("token");
            JsonObject body = new JsonObject();
            if (token == null) {
                token = "qr-" + UUID.randomUUID();
                qr.put(token, new QrSession(request.param("login", "")));
                body.addProperty("token", token);
                // The web sign-in page's link, on the app's account host (account_default_host), as its QR shows it
                body.addProperty("link", "https://account.example/qr?t=" + token);
                return Reply.json(200, body);
            }
            QrSession session = qr.get(token);
            if (session == null) return Reply.json(404, error("no such QR session"));
            body.addProperty("signed_in", session.signedIn == null ? null : session.signedIn.login);
            return Reply.json(200, body);
        });

        // ClientCheckRequest: a caller is internal when its package and certificate stand in the seed's trusted_clients
        server.open("api/v1/client/check", request -> {
            boolean internal = false;
            String fingerprint = normalized(request.param("fingerprint"));
            if (state.seed.has("trusted_clients")) {
                for (JsonElement entry : state.seed.getAsJsonArray("trusted_clients")) {
                    JsonObject client = entry.getAsJsonObject();
                    internal |= text(client, "package").equals(request.param("package_name"))
                            && normalized(text(client, "certificate")).equals(fingerprint);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("internal", internal);
            return Reply.ok(body);
        });

        server.open("stand-in/expire", request -> {
            Account account = state.account(request.param("login"));
            if (account == null) return Reply.json(404, error("no such account"));
            state.expire(account);
            JsonObject body = new JsonObject();
            body.addProperty("expired", account.login);
            return Reply.json(200, body);
        });
        // the account's mailbox theme, as the theme picker page saves a pick: user/short answers it from then on
        server.open("stand-in/theme", request -> {
            Account account = state.account(request.param("login"));
            if (account == null) return Reply.json(404, error("no such account"));
            synchronized (account.seed) {
                account.seed.addProperty("theme", request.param("theme", "default"));
            }
            return Reply.json(200, AccountApi.object("theme", account.seed.get("theme")));
        });
        server.open("stand-in/code", request -> {
            Account account = state.account(request.param("login"));
            AuthCodes.Code code = account == null ? null : state.codes.last(account);
            if (code == null) return Reply.json(404, error("no code sent"));
            JsonObject body = new JsonObject();
            body.addProperty("id", code.id);
            body.addProperty("target", code.target);
            body.addProperty("code", code.value);
            return Reply.json(200, body);
        });
    }

    /** The answer to a request without a valid access token, in the form the app reads as "no auth". */
    static Reply refuse(Request request) {
        return Reply.status(403, "token");
    }

    /** The account of the first valid access token the request carries, or null. */
    private static Account account(State state, Request request) {
        for (String token : request.tokens()) {
            Account account = state.accountForToken(token);
            if (account != null) return account;
        }
        return null;
    }

    /** The profile the app stores (GetUserDataResult, UserShortCommand, GolangUserShortCommand read it). */
    private static JsonObject profile(MailServer server, Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("email", account.login);
        JsonObject name = new JsonObject();
        name.addProperty("first", account.firstName);
        name.addProperty("last", account.lastName);
        body.add("name", name);
        JsonArray phones = new JsonArray();
        if (account.phone != null) {
            JsonObject phone = new JsonObject();
            phone.addProperty("phone", account.phone);
            phone.addProperty("verified", true);
            phones.add(phone);
        }
        body.add("phones", phones);
        JsonObject birthday = account.seed.has("birthday") && account.seed.get("birthday").isJsonObject()
                ? account.seed.getAsJsonObject("birthday") : null;
        if (birthday != null) {
            body.addProperty("birthday", LocalDate.of(Integer.parseInt(text(birthday, "year")), Integer.parseInt(text(birthday, "month")),
                    Integer.parseInt(text(birthday, "day"))).atStartOfDay().toEpochSecond(ZoneOffset.UTC));
        }
        // the seed's "parent" links: a parent has children, a child names its parent
        boolean hasChildren = !SettingsState.children(server, account).isEmpty();
        body.addProperty("has_children", hasChildren);
        body.addProperty("parental_mode", hasChildren ? "parent" : account.seed.has("parent") ? "child" : "");
        body.addProperty("user_type", AccountApi.string(account.seed, "user_type", "regular"));
        body.addProperty("bound_to_vk", account.seed.has("bound_to_vk") && account.seed.get("bound_to_vk").getAsBoolean());
        body.addProperty("two_factor_enabled", account.seed.has("two_factor_enabled") && account.seed.get("two_factor_enabled").getAsBoolean());
        // the personal data processing switch (user/edit's mail_check_disabled), on until it is turned off
        synchronized (SettingsState.of(account)) {
            body.addProperty("mail_check_enabled", !AccountApi.bool(SettingsState.of(account).fields, "mail_check_disabled"));
        }
        // the mailbox theme (the seed's "theme", a name of the configuration's user_themes), "default" when none
        synchronized (account.seed) {
            body.addProperty("theme", AccountApi.string(account.seed, "theme", "default"));
        }
        body.addProperty("bound_to_esia", account.seed.has("bound_to_esia") && account.seed.get("bound_to_esia").getAsBoolean());
        // the seed's "registered" date (ISO), else a year ago; in seconds
        LocalDate registered = account.seed.has("registered") ? LocalDate.parse(text(account.seed, "registered"))
                : LocalDate.now(ZoneOffset.UTC).minusYears(1);
        body.addProperty("reg_date", registered.atStartOfDay().toEpochSecond(ZoneOffset.UTC));
        return body;
    }

    /** New access and refresh tokens: {"access_token","refresh_token"}. */
    private static JsonObject tokens(State state, Account account) {
        String[] issued = state.issue(account);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", issued[0]);
        tokens.addProperty("refresh_token", issued[1]);
        return tokens;
    }

    /** A renewal's answer as token endpoints give it: the refresh token stays the same. */
    private static JsonObject renewed(State state, String access, String refresh) {
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("expires_in", state.accessTtlMs / 1000);
        return answer;
    }

    private static JsonObject envelope(int status, Object body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.add("body", Reply.tree(body));
        return envelope;
    }

    private static JsonObject error(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return answer;
    }

    private static JsonObject error(String error, int code) {
        JsonObject answer = error(error);
        answer.addProperty("error_code", code);
        return answer;
    }

    private static JsonObject reason(String error) {
        return error(error);
    }

    /** A field error as the registration parsers read it: {field: {"error": reason}}. */
    private static JsonObject fieldError(String field, String error) {
        JsonObject body = new JsonObject();
        body.add(field, reason(error));
        return body;
    }

    private static JsonObject object(String json) {
        try {
            JsonElement element = json == null || json.isBlank() ? null : JsonParser.parseString(json);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static String normalized(String fingerprint) {
        return fingerprint == null ? "" : fingerprint.replace(":", "").toLowerCase(Locale.ROOT);
    }

    private static String defaultDomain(State state) {
        for (Account account : state.accounts()) return account.login.substring(account.login.indexOf('@') + 1);
        return "mail.example";
    }
}
