/* Part of the mail server stand-in (see MailServer): one request, with its query, form and multipart fields merged. */
package mailserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    public final String method;
    /** The path without the leading slash, such as "api/v1/folders". */
    public final String path;
    /** What follows the route's path (a path parameter), or "". */
    public String rest = "";
    public final Headers headers;
    public final byte[] body;
    /** Query, form and multipart text fields, each name with all its values in order. */
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Multipart file fields: name to the parts sent under it. */
    public final Map<String, List<Part>> files = new LinkedHashMap<>();
    /** The owner of the access token, on routes that need one. */
    public Account account;

    /** One file of a multipart body. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        String raw = exchange.getRequestURI().getPath();
        path = raw.replaceAll("^/+", "").replaceAll("/+$", "");
        headers = exchange.getRequestHeaders();
        body = exchange.getRequestBody().readAllBytes();
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type);
        }
    }

    /** The first value of a field, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String orElse) {
        String value = param(name);
        return value == null ? orElse : value;
    }

    public List<String> params(String name) {
        return params.getOrDefault(name, List.of());
    }

    /** A field that holds JSON (the app sends many as one form field), or the whole body when it is JSON. */
    public JsonElement json(String name) {
        String value = name == null ? new String(body, StandardCharsets.UTF_8) : param(name);
        return value == null || value.isBlank() ? null : JsonParser.parseString(value);
    }

    /** The access token the request carries: the "token" field, else an "Authorization: Bearer|OAuth" header. */
    public String token() {
        String token = param("token");
        if (token == null) token = param("access_token");
        String authorization = headers.getFirst("Authorization");
        if (token == null && authorization != null) token = authorization.replaceFirst("^(?i)(bearer|oauth)\\s+", "");
        return token;
    }

    /**
     * Every token the request carries, in order: the "token" fields (a request may send its session token in the
     * query and another token of its own in the form, both named "token"), "access_token", the Authorization header.
     */
    public List<String> tokens() {
        List<String> tokens = new ArrayList<>(params("token"));
        tokens.addAll(params("access_token"));
        String authorization = headers.getFirst("Authorization");
        if (authorization != null) tokens.add(authorization.replaceFirst("^(?i)(bearer|oauth)\\s+", ""));
        return tokens;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private void parseMultipart(String type) {
        String boundary = null;
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = Math.max(headerEnd + 4, next - 2);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, contentEnd);
            String name = attribute(partHeaders, "name");
            String fileName = attribute(partHeaders, "filename");
            String partType = null;
            for (String line : partHeaders.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
            }
            if (name != null) {
                if (fileName != null) {
                    files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(fileName, partType, content));
                } else {
                    params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
