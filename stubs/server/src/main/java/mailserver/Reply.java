/* Part of the mail server stand-in (see MailServer): one answer. */
package mailserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int code;
    final String contentType;
    final byte[] bytes;
    final Map<String, String> headers = new LinkedHashMap<>();
    /** The envelope's status, for the log; the HTTP code where there is no envelope. */
    int status;

    private Reply(int code, String contentType, byte[] bytes) {
        this.code = code;
        this.contentType = contentType;
        this.bytes = bytes;
        this.status = code;
    }

    /** The mail API's envelope with status 200: {"status":200,"body":BODY}. */
    public static Reply ok(Object body) {
        return status(200, body);
    }

    /** The mail API's envelope, {"status":STATUS,"body":BODY}, sent with HTTP 200 as the API does. */
    public static Reply status(int status, Object body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.add("body", tree(body));
        Reply reply = json(200, envelope);
        reply.status = status;
        return reply;
    }

    /** A JSON document as it is (for hosts that answer without the envelope), with that HTTP code. */
    public static Reply json(int httpCode, Object json) {
        return new Reply(httpCode, "application/json; charset=utf-8", GSON.toJson(tree(json)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(int httpCode, String contentType, byte[] bytes) {
        return new Reply(httpCode, contentType, bytes);
    }

    public static Reply text(int httpCode, String text) {
        return bytes(httpCode, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }
}
