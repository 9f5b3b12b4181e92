/*
 * Stand-in of the mail service's server (README, "Stand-ins"): a program of its own, not part of the app. It keeps
 * accounts, their mailboxes and tokens in memory, seeded from a JSON file, and computes every answer from that state
 * in the forms that the app's own request classes send and its parsers read. Every host the app asks is served under
 * this one address; the app reaches it through its host settings (the start's -Dstart.server).
 *
 * Run: java mailserver.MailServer PORT SEED.json [--imap=PORT] [--smtp=PORT] [--token-ttl=SECONDS] [--refresh-ttl=SECONDS]
 *      (port 0 or none takes a free one; the ports are printed). Requests under stand-in/ steer it (AuthApi, ConfigApi).
 */
package mailserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MailServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final List<Runnable> beforeEach = new ArrayList<>();
    private HttpServer http;
    /** The IMAP/SMTP side, once {@link #startImap} ran. */
    public ImapServer imap;

    public MailServer(JsonObject seed) {
        state = new State(seed);
        AuthApi.register(this);
        ConfigApi.register(this);
        MailApi.register(this);
        AccountApi.register(this);
        PushService.register(this);
    }

    /** A path (without the leading slash) whose requests carry a valid access token: {@link Request#account} is its owner. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A path that needs no token (sign-in, registration, configuration). */
    public void open(String path, Handler handler) {
        routes.put(path, handler);
        open.add(path);
    }

    /** Runs before every request: what comes due with time (letters sent for later, snoozes ending). */
    public void beforeEach(Runnable task) {
        beforeEach.add(task);
    }

    /** Starts serving on 127.0.0.1; returns the port. Requests are answered one at a time. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (imap != null) imap.stop();
    }

    /** Starts GreenMail with the seed's IMAP users (ports 0: the next free ones); the configuration then names it. */
    public ImapServer startImap(int imapPort, int smtpPort) throws Exception {
        imap = new ImapServer(state.seed, imapPort, smtpPort);
        return imap;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            for (Runnable task : beforeEach) task.run();
            reply = dispatch(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        if (Boolean.getBoolean("mailserver.log")) System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code + (reply.status != reply.code ? " (status " + reply.status + ")" : ""));
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply dispatch(Request request) throws Exception {
        String path = request.path;
        // a path parameter (api/v1/user/exists/{phone}): the longest route that the path starts with
        while (!routes.containsKey(path) && path.contains("/")) path = path.substring(0, path.lastIndexOf('/'));
        Handler handler = routes.get(path);
        if (handler == null) return Reply.status(404, "no such method: " + request.path);
        request.rest = request.path.length() > path.length() ? request.path.substring(path.length() + 1) : "";
        if (!open.contains(path)) {
            for (String token : request.tokens()) {
                request.account = state.accountForToken(token);
                if (request.account != null) break;
            }
            if (request.account == null) return AuthApi.refuse(request);
        }
        return handler.handle(request);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: mailserver.MailServer PORT SEED.json [--imap=PORT] [--smtp=PORT] [--token-ttl=SECONDS] [--refresh-ttl=SECONDS]");
            System.exit(2);
        }
        Map<String, String> options = new HashMap<>();
        for (int i = 2; i < args.length; i++) options.put(args[i].replaceFirst("=.*", ""), args[i].replaceFirst("^[^=]*=?", ""));
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(args[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        MailServer server = new MailServer(seed);
        if (options.containsKey("--token-ttl")) server.state.accessTtlMs = Long.parseLong(options.get("--token-ttl")) * 1000L;
        if (options.containsKey("--refresh-ttl")) server.state.refreshTtlMs = Long.parseLong(options.get("--refresh-ttl")) * 1000L;
        int port = server.start(Integer.parseInt(args[0]));
        System.out.println("mail server stand-in on 127.0.0.1:" + port);
        ImapServer imap = server.startImap(Integer.parseInt(options.getOrDefault("--imap", "0")), Integer.parseInt(options.getOrDefault("--smtp", "0")));
        System.out.println("IMAP on 127.0.0.1:" + imap.imapPort + ", SMTP on 127.0.0.1:" + imap.smtpPort + " for " + imap.domains);
    }
}
