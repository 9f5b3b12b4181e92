/*
 * Part of the mail server stand-in (see MailServer): the cloud that takes a letter's files over the attachment limit
 * (the app's CloudAttachmentsUploader). A send names the bundle (attaches.cloud_id), and the letter lists its files
 * as cloud files ("attachments_cloud"), downloaded from their public link.
 *
 *   api/v1/cloud/bundle/create            a new bundle: {"bundle_id","session_id"}
 *   upload/HASH?session_id=S (GET)        what the cloud holds of a file: {"session_id","size"}, 404 for a hash it does not know
 *   upload/HASH?session_id=S&offset=O     the file's bytes from O on, as the body (POST): {"size"}
 *   api/v1/cloud/bundle/add               bundle_id, name, hash, size: the file, whole and of that hash, into the bundle
 *   public/FILE (no token)                a bundle file's bytes
 */
package mailserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CloudBundles {
    /** The bytes held of each file, by its hash. */
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    private final Map<String, List<Letter.LetterFile>> bundles = new HashMap<>();

    private CloudBundles() {
    }

    static void register(MailServer server) {
        server.route("api/v1/cloud/bundle/create", CloudBundles::create);
        server.route("upload", CloudBundles::upload);
        server.route("api/v1/cloud/bundle/add", CloudBundles::add);
        server.open("public", r -> download(server.state, r));
    }

    private static CloudBundles of(Account account) {
        return account.part(CloudBundles.class, a -> new CloudBundles());
    }

    /** The files of the account's bundle, or none. */
    static List<Letter.LetterFile> files(Account account, String bundleId) {
        return of(account).bundles.getOrDefault(bundleId, List.of());
    }

    private static Reply create(Request request) {
        String id = MailBox.newId();
        of(request.account).bundles.put(id, new ArrayList<>());
        JsonObject body = new JsonObject();
        body.addProperty("bundle_id", id);
        body.addProperty("session_id", "s" + id);
        return Reply.ok(body);
    }

    private static Reply upload(Request request) {
        ByteArrayOutputStream held = of(request.account).uploads.get(request.rest);
        JsonObject json = new JsonObject();
        if ("POST".equals(request.method)) {
            long offset = Long.parseLong(MailApi.arg(request, "offset", "0"));
            if (held == null) of(request.account).uploads.put(request.rest, held = new ByteArrayOutputStream());
            if (offset != held.size()) return Reply.text(409, "the cloud holds " + held.size() + " bytes, not " + offset);
            held.writeBytes(request.body);
            json.addProperty("size", held.size());
            return Reply.json(200, json);
        }
        if (held == null) return Reply.text(404, "no such file");
        json.addProperty("session_id", MailApi.arg(request, "session_id"));
        json.addProperty("size", held.size());
        return Reply.json(200, json);
    }

    private static Reply add(Request request) throws Exception {
        CloudBundles cloud = of(request.account);
        List<Letter.LetterFile> bundle = cloud.bundles.get(MailApi.arg(request, "bundle_id", ""));
        String hash = MailApi.arg(request, "hash", "");
        ByteArrayOutputStream held = cloud.uploads.get(hash);
        if (bundle == null) return Reply.status(400, "no such bundle");
        if (held == null || held.size() != Long.parseLong(MailApi.arg(request, "size", "-1")) || !hash.equals(hash(held.toByteArray()))) {
            return Reply.status(400, "the file is not whole");
        }
        bundle.add(new Letter.LetterFile(MailBox.newId(), MailApi.arg(request, "name", hash), null, held.toByteArray()));
        return Reply.ok(new JsonObject());
    }

    /** The hash the app gives a file: SHA-1 of "mrCloud", the bytes and their decimal length, upper-case hex. */
    private static String hash(byte[] bytes) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update("mrCloud".getBytes(StandardCharsets.UTF_8));
        digest.update(bytes);
        digest.update(String.valueOf(bytes.length).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** The public link public/FILE: the file's bytes, found among all accounts' bundles. */
    private static Reply download(State state, Request request) {
        for (Account account : state.accounts()) {
            for (List<Letter.LetterFile> bundle : of(account).bundles.values()) {
                for (Letter.LetterFile file : bundle) {
                    if (file.id.equals(request.rest)) {
                        return Reply.bytes(200, file.type, file.bytes)
                                .header("Content-Disposition", "attachment; filename=\"" + file.name + "\"");
                    }
                }
            }
        }
        return Reply.text(404, "no such file");
    }
}
