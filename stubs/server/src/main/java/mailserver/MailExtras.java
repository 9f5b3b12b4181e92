/*
 * Part of the mail server stand-in (see MailServer): attachments (download, cloud links, saving to the cloud), and
 * the letter helpers (smart replies, summaries, translation), which the service's models would answer: here they are
 * made from the letter's own text.
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class MailExtras {
    /** The cloud's size for every account. */
    private static final long CLOUD_BYTES = 8L << 30;

    private MailExtras() {
    }

    /** What an account saved to its cloud: the files' names. */
    static final class MailCloud {
        final List<String> files = new ArrayList<>();
        long bytes;
    }

    static void register(MailServer server) {
        server.route("api/v1/messages/attaches/download", MailExtras::download);
        // an attachment's preview on the attach_preview host (AttachExt.getThumbnailUrl): the image itself; the app's
        // preview request (LoadPreviewCommand) carries no token, so it is found by its id among all accounts
        server.open("cgi-bin/readmsg/thumbnail.jpg", r -> thumbnail(server.state, r));
        // a person's avatar on the avatar host (AvatarUrlCreatorImpl): pic?email=…&name=…&width=…&height=…
        server.open("pic", MailExtras::avatar);
        server.route("api/v1/messages/attaches/links", r -> list("list"));
        // the money transfers of a folder's letters: this server keeps none
        server.route("api/v1/messages/attaches", r -> list("attaches"));
        server.route("api/v1/messages/attaches/cloud/save", MailExtras::saveToCloud);
        server.route("api/v1/user/cloud", MailExtras::cloud);
        server.route("api/v1/messages/smartreply", MailExtras::smartReply);
        server.route("api/v1/messages/summarize", MailExtras::summarize);
        server.route("api/v1/messages/summarize/rate", r -> Reply.ok(new JsonObject()));
        server.route("api/v1/messages/category/feedback", r -> Reply.ok(new JsonObject()));
        server.route("api/v1/messages/translate", r -> Reply.status(400, "translation is not available"));
    }

    private static Reply list(String name) {
        JsonObject body = new JsonObject();
        body.add(name, new JsonArray());
        return Reply.ok(body);
    }

    private static Reply download(Request request) {
        Letter letter = MailBox.of(request.account).letter(MailApi.arg(request, "message_id", ""));
        if (letter != null) {
            for (Letter.LetterFile file : letter.attachments) {
                if (file.id.equals(MailApi.arg(request, "attach_id"))) {
                    return Reply.bytes(200, file.type, file.bytes)
                            .header("Content-Disposition", "attachment; filename=\"" + file.name + "\"");
                }
            }
        }
        return Reply.text(404, "no such attachment");
    }

    private static Reply thumbnail(State state, Request request) {
        for (Account account : state.accounts()) {
            for (Letter letter : MailBox.of(account).letters) {
                for (Letter.LetterFile file : letter.attachments) {
                    if (file.id.equals(MailApi.arg(request, "id"))) return Reply.bytes(200, file.type, file.bytes);
                }
            }
        }
        return Reply.text(404, "no such attachment");
    }

    /** A PNG of the asked size in one colour made from the address (or the name), which LoadPreviewCommand takes as an avatar. */
    private static Reply avatar(Request request) throws IOException {
        String who = MailApi.arg(request, "email", MailApi.arg(request, "name", ""));
        int width = size(MailApi.arg(request, "width")), height = size(MailApi.arg(request, "height"));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (who.toLowerCase().hashCode() & 0xbfbfbf);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes(200, "image/png", png.toByteArray()).header("X-Icon_Type", "avatar");
    }

    /** A size in pixels: a number up to 180 ("max" is 180). */
    private static int size(String value) {
        return value == null || !value.matches("\\d{1,3}") ? 180 : Math.max(1, Math.min(180, Integer.parseInt(value)));
    }

    private static MailCloud cloudOf(Account account) {
        return account.part(MailCloud.class, a -> new MailCloud());
    }

    /** "attachments": the ids of attachments of the account's letters, saved under "label". */
    private static Reply saveToCloud(Request request) {
        MailCloud cloud = cloudOf(request.account);
        JsonArray saved = new JsonArray();
        List<String> ids = request.params("attachments");
        for (Letter letter : MailBox.of(request.account).letters) {
            for (Letter.LetterFile file : letter.attachments) {
                if (ids.contains(file.id)) {
                    cloud.files.add(file.name);
                    cloud.bytes += file.bytes.length;
                    saved.add(file.name);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("saved_files", saved);
        body.addProperty("cloud_folder", MailApi.arg(request, "label", "Mail attachments"));
        return Reply.ok(body);
    }

    private static Reply cloud(Request request) {
        long mail = 0;
        for (Letter letter : MailBox.of(request.account).letters) for (Letter.LetterFile f : letter.attachments) mail += f.bytes.length;
        JsonObject body = new JsonObject();
        // the account's type as the app reads it (AccountType), as the user answer gives it
        body.addProperty("account_type", AccountApi.string(request.account.seed, "user_type", "regular"));
        body.addProperty("exists", true);
        body.addProperty("frozen", false);
        body.addProperty("overquota", false);
        body.addProperty("blocked", false);
        body.addProperty("total_bytes", CLOUD_BYTES);
        // the cloud's own files: the app adds the mail's bytes to them
        body.addProperty("used_bytes", cloudOf(request.account).bytes);
        body.addProperty("used_mail_bytes", mail);
        return Reply.ok(body);
    }

    /** Short replies to the letter: answers to a question, thanks otherwise, with the sender's first name. */
    private static Reply smartReply(Request request) {
        Letter letter = MailBox.of(request.account).letter(MailApi.arg(request, "id", ""));
        if (letter == null) return Reply.status(404, "no such message");
        String name = MailJson.addresses(letter.from).size() == 0 ? "" : MailJson.addresses(letter.from).get(0).getAsJsonObject().get("name").getAsString();
        String first = name.isEmpty() ? "" : ", " + name.split("\\s+")[0];
        JsonArray suggestions = new JsonArray();
        if (letter.text != null && letter.text.contains("?")) {
            suggestions.add("Yes" + first + "!");
            suggestions.add("No, sorry.");
            suggestions.add("Let me check and get back to you.");
        } else {
            suggestions.add("Thanks" + first + "!");
            suggestions.add("Got it.");
            suggestions.add("Sounds good.");
        }
        JsonObject body = new JsonObject();
        body.add("suggestions", suggestions);
        body.addProperty("is_default", false);
        return Reply.ok(body);
    }

    /** The letter's first two sentences. */
    private static Reply summarize(Request request) {
        Letter letter = MailBox.of(request.account).letter(MailApi.arg(request, "id", ""));
        if (letter == null) return Reply.status(404, "no such message");
        String text = letter.text == null ? "" : letter.text.replaceAll("\\s+", " ").trim();
        String[] sentences = text.split("(?<=[.!?])\\s+");
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < Math.min(2, sentences.length); i++) summary.append(i == 0 ? "" : " ").append(sentences[i]);
        JsonObject body = new JsonObject();
        body.addProperty("summary", summary.length() == 0 ? letter.subject : summary.toString());
        return Reply.ok(body);
    }
}
