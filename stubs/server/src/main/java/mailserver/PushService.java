/*
 * Part of the mail server stand-in (see MailServer): the push service that the app's own vkpns transport speaks to
 * (its client stand-in is ru.pelraro.util.push.vkpns.VkpnsPushKitWrapper), and the mail server's pushing through it.
 *   vkpns/register?package=P      a device's registration: a new push token, {"token"}
 *   vkpns/fetch?push_token=T      the pushes queued for T since the last fetch: {"messages":[{"id","time","data"}]}
 *   vkpns/unregister?push_token=T drops T
 *   vkpns/ack?id=N                a mail push's pong (its ack_url); stand-in/pongs lists the ids of those that came
 * The app gives the mail server its token and its notifications switch with the account's push settings
 * (push/settings: push_token, push). stand-in/push?login=L&type=TYPE&FIELD=VALUE... queues a push of those fields
 * (the form PushLogicManager reads) for every token of L whose switch is on, and answers {"queued", "waiting"}: while L
 * has named no device the push waits for the first one (so it can be queued before the app starts); a mail push to a
 * folder whose push filter (or the folders' group) is off is not sent; a mail push without ack_url gets this
 * server's vkpns/ack.
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PushService {
    /** Each registered token's queue of pushes not yet fetched. */
    private final Map<String, List<JsonObject>> queues = new LinkedHashMap<>();
    /** Pushes to accounts that had named no device yet, by login: the first device of the account takes them. */
    private final Map<String, List<JsonObject>> waiting = new LinkedHashMap<>();
    /** The ids of the mail pushes whose pong came. */
    private final List<String> acks = new ArrayList<>();
    private int last;

    private synchronized Reply register() {
        String token = "vkpns-" + (++last) + "-" + Long.toHexString(System.nanoTime());
        queues.put(token, new ArrayList<>());
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return Reply.json(200, body);
    }

    private synchronized Reply fetch(MailServer server, String token) {
        List<JsonObject> queue = queues.get(token);
        if (queue == null) return Reply.status(404, "no such push token");
        for (Account account : server.state.accounts()) {
            if (waiting.containsKey(account.login) && PushSettings.of(account).devices().contains(token)) {
                queue.addAll(waiting.remove(account.login));
            }
        }
        JsonArray messages = new JsonArray();
        queue.forEach(messages::add);
        queue.clear();
        JsonObject body = new JsonObject();
        body.add("messages", messages);
        return Reply.json(200, body);
    }

    private synchronized Reply push(MailServer server, Request request) {
        Account account = server.state.account(request.param("login"));
        if (account == null) return Reply.status(404, "no such account");
        JsonObject data = new JsonObject();
        request.params.forEach((name, values) -> data.addProperty(name, values.get(0)));
        int id = ++last;
        if ("mail".equals(request.param("type")) && !data.has("ack_url")) {
            data.addProperty("ack_url", "http://" + request.header("Host") + "/vkpns/ack?id=" + id);
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(id));
        message.addProperty("time", System.currentTimeMillis());
        message.add("data", data);
        int queued = 0;
        PushSettings settings = PushSettings.of(account);
        if (!settings.named()) {
            waiting.computeIfAbsent(account.login, login -> new ArrayList<>()).add(message);
        } else if (!"mail".equals(request.param("type")) || settings.pushes(request.param("folder_id", "0"))) {
            for (String token : settings.devices()) {
                List<JsonObject> queue = queues.get(token);
                if (queue == null) continue;
                queue.add(message);
                queued++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("queued", queued);
        body.addProperty("waiting", waiting.containsKey(account.login) ? waiting.get(account.login).size() : 0);
        return Reply.json(200, body);
    }

    private synchronized Reply drop(String token) {
        queues.remove(token);
        return Reply.json(200, new JsonObject());
    }

    private synchronized Reply ack(String id) {
        acks.add(id);
        return Reply.ok(new JsonObject());
    }

    private synchronized Reply pongs() {
        JsonArray ids = new JsonArray();
        acks.forEach(ids::add);
        JsonObject body = new JsonObject();
        body.add("pongs", ids);
        return Reply.json(200, body);
    }

    static void register(MailServer server) {
        PushService service = new PushService();
        server.open("vkpns/register", request -> service.register());
        server.open("vkpns/fetch", request -> service.fetch(server, request.param("push_token")));
        server.open("vkpns/unregister", request -> service.drop(request.param("push_token")));
        server.open("vkpns/ack", request -> service.ack(request.param("id")));
        server.open("stand-in/push", request -> service.push(server, request));
        server.open("stand-in/pongs", request -> service.pongs());
    }
}
