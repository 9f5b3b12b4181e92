/*
 * Part of the mail server stand-in (see MailServer): an account's security: its bound phone (the seed's "phone"),
 * extra emails (the seed's "extra_emails", [{"email", "status": "verified"}]), the password flags of the seed
 * ("password_change_disabled", "need_change_password"), the sign-in type, the phone check and change with codes,
 * the sign-in information of an address (auth/info), and ending the other sessions. The codes are the state's
 * (AuthCodes): none leaves this machine, each is printed.
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class SecurityState {
    /** The code tokens of phone checks confirmed, which a phone change may follow. */
    private final Set<String> checked = new HashSet<>();
    String authType = "password";

    private SecurityState(Account account) {
        if (account.seed.has("auth_type")) authType = account.seed.get("auth_type").getAsString();
    }

    static SecurityState of(Account account) {
        return account.part(SecurityState.class, SecurityState::new);
    }

    /** The code of the request's token when it is the account's, for that target, and the value is right. */
    private static AuthCodes.Code confirm(MailServer server, Request request, String target) {
        AuthCodes.Code code = server.state.codes.check(request.param("reg_token.id"), request.param("reg_token.value"));
        return code == null || code.account != request.account || !code.target.startsWith(target) ? null : code;
    }

    static JsonObject security(Account account) {
        JsonArray extra = AccountApi.array(account.seed, "extra_emails");
        int validEmails = 0;
        for (JsonElement email : extra) if ("verified".equals(AccountApi.string(email.getAsJsonObject(), "status", ""))) validEmails++;
        JsonObject body = new JsonObject();
        body.addProperty("password_change_disabled", AccountApi.bool(account.seed, "password_change_disabled"));
        body.addProperty("need_change_password", AccountApi.bool(account.seed, "need_change_password"));
        body.addProperty("valid_emails", validEmails);
        body.addProperty("valid_phones", account.phone == null ? 0 : 1);
        body.add("extra_emails", extra.deepCopy());
        body.addProperty("npc_type", AccountApi.string(account.seed, "npc_type", "0"));
        return body;
    }

    static void register(MailServer server) {
        AccountApi.route(server, "api/v1/user/security", request -> Reply.ok(security(request.account)));
        AccountApi.route(server, "api/v1/user/phones", request -> {
            JsonArray phones = new JsonArray();
            if (request.account.phone != null) {
                JsonObject phone = new JsonObject();
                phone.addProperty("phone", request.account.phone);
                phone.addProperty("verified", true);
                phones.add(phone);
            }
            return Reply.ok(AccountApi.object("phones", phones));
        });
        AccountApi.route(server, "api/v1/user/phones/check", request -> {
            if (request.account.phone == null) return AccountApi.error(400, "no_phone");
            return Reply.ok(AuthCodes.tokenBody(server.state.codes.send(request.account, "phone_check")));
        });
        AccountApi.route(server, "api/v1/user/phones/check/confirm", request -> {
            AuthCodes.Code code = confirm(server, request, "phone_check");
            if (code == null) return AccountApi.error(400, "invalid_code");
            SecurityState security = of(request.account);
            synchronized (security) {
                security.checked.add(code.id);
            }
            return Reply.ok(AccountApi.object("phone", request.account.phone));
        });
        AccountApi.route(server, "api/v1/user/phones/change", request -> {
            SecurityState security = of(request.account);
            synchronized (security) {
                if (!security.checked.remove(request.param("reg_token.id", ""))) return AccountApi.error(403, "reg_token");
            }
            String phone = request.param("phone");
            if (phone == null || phone.isBlank()) return AccountApi.error(400, "phone");
            return Reply.ok(AuthCodes.tokenBody(server.state.codes.send(request.account, "phone_change:" + phone)));
        });
        AccountApi.route(server, "api/v1/user/phones/change/confirm", request -> {
            AuthCodes.Code code = confirm(server, request, "phone_change:");
            if (code == null) return AccountApi.error(400, "invalid_code");
            request.account.phone = code.target.substring("phone_change:".length());
            return Reply.ok(AccountApi.object("phone", request.account.phone));
        });
        // PushAuthInfoRequest (no token: the sign-in form asks it too): how the address signs in, its sign-in type as
        // the last user/auth/type/edit left it; the one-time code sign-in is the seed's "code_auth_enabled"
        server.open("api/v1/auth/info", request -> {
            Account account = server.state.account(request.param("email"));
            JsonObject body = new JsonObject();
            body.addProperty("account_found", account != null);
            if (account != null) {
                SecurityState security = of(account);
                synchronized (security) {
                    body.addProperty("auth_type", security.authType);
                }
                body.addProperty("code_auth_supported", AccountApi.bool(account.seed, "code_auth_enabled"));
                body.addProperty("code_auth_enabled", AccountApi.bool(account.seed, "code_auth_enabled"));
            }
            return Reply.ok(body);
        });
        AccountApi.route(server, "api/v1/user/auth/type/edit", request -> {
            String type = request.param("auth_type");
            if (type == null) return AccountApi.error(400, "auth_type");
            SecurityState security = of(request.account);
            synchronized (security) {
                security.authType = type;
            }
            return Reply.ok(new JsonObject());
        });
        AccountApi.route(server, "api/v1/user/sessions/terminate", request -> {
            server.state.endTokens(request.account, request.token());
            return Reply.ok(new JsonObject());
        });
    }
}
