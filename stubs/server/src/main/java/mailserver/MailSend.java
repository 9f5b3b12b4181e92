/*
 * Part of the mail server stand-in (see MailServer): sending (now, later, redirect, invitations), drafts, and the
 * delivery of letters into the accounts of this server.
 *
 * Request that steers the stand-in (not the app's):
 *   stand-in/deliver?login=L&from=F&subject=S&text=T   a letter from outside into L's inbox (html, to optional),
 *                                                     through L's filters; the app sees it at its next refresh
 */
package mailserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MailSend {
    private MailSend() {
    }

    static void register(MailServer server) {
        server.route("api/v1/messages/send", r -> send(server, r, false));
        server.route("api/v1/messages/send/later", r -> send(server, r, true));
        server.route("api/v1/messages/draft/save", MailSend::draft);
        server.route("api/v1/messages/redirect", r -> redirect(server, r));
        server.route("api/v1/share/mail", r -> share(server, r));
        server.open("stand-in/deliver", r -> deliverFromOutside(server, r));
        server.beforeEach(() -> comeDue(server));
    }

    /** The letter the request describes (the compose screen's fields), from the account. */
    private static Letter compose(Request request) {
        Account account = request.account;
        Letter letter = new Letter();
        String from = MailApi.arg(request, "from");
        letter.from = from == null || from.isBlank() ? (account.name().isEmpty() ? account.login : account.name() + " <" + account.login + ">") : from;
        letter.to = MailApi.arg(request, "to", "");
        letter.cc = MailApi.arg(request, "cc", "");
        letter.bcc = MailApi.arg(request, "bcc", "");
        letter.subject = MailApi.arg(request, "subject", "");
        letter.text = MailApi.arg(request, "body.text");
        letter.html = MailApi.arg(request, "body.html");
        if (letter.text == null) letter.text = letter.html == null ? "" : letter.html.replaceAll("<[^>]*>", "");
        if (letter.html == null || letter.html.isEmpty()) letter.html = MailBox.htmlOf(letter.text);
        letter.date = MailBox.now();
        MailBox box = MailBox.of(account);
        // attachments already on the server (of the letter forwarded or the draft), then the files uploaded with it
        for (String fileId : request.params("attaches.file_id")) {
            for (Letter l : box.letters) for (Letter.LetterFile f : l.attachments) if (f.id.equals(fileId) && !letter.attachments.contains(f)) letter.attachments.add(f);
        }
        // the draft's parts, and those of the letter forwarded, less the parts removed in the compose screen
        for (Letter kept : new Letter[]{box.letter(MailApi.arg(request, "id", "")), box.letter(MailApi.arg(request, "forward.message_id", ""))}) {
            if (kept == null) continue;
            List<String> removed = request.params("attaches.removed_part_id");
            for (Letter.LetterFile f : kept.attachments) if (!removed.contains(f.id) && !letter.attachments.contains(f)) letter.attachments.add(f);
        }
        for (String bundleId : request.params("attaches.cloud_id")) letter.cloudFiles.addAll(CloudBundles.files(account, bundleId));
        for (List<Request.Part> parts : request.files.values()) {
            for (Request.Part part : parts) letter.attachments.add(new Letter.LetterFile(MailBox.newId(), part.fileName, part.contentType, part.bytes));
        }
        return letter;
    }

    /** Sends now, or (later) keeps it until its send_date (seconds); the sender's copy goes to Sent. */
    private static Reply send(MailServer server, Request request, boolean later) {
        MailBox box = MailBox.of(request.account);
        Letter letter = compose(request);
        Letter draft = box.letter(MailApi.arg(request, "id", ""));
        if (draft != null && draft.folderId() == Folder.DRAFTS) box.remove(draft);
        Letter original = box.letter(MailApi.arg(request, "reply.message_id", ""));
        if (original != null) original.replied = true;
        original = box.letter(MailApi.arg(request, "forward.message_id", ""));
        if (original != null) original.forwarded = true;
        box.touch();
        letter.folder = String.valueOf(Folder.SENT);
        if (later) {
            letter.date = Long.parseLong(MailApi.arg(request, "send_date", String.valueOf(MailBox.now())));
            letter.id = MailBox.newId();
            box.later.add(letter);
        } else {
            box.add(letter);
            deliver(server, letter);
        }
        return sent(letter.id);
    }

    private static Reply sent(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("message_id", id);
        return Reply.ok(body);
    }

    /** Stores the draft, or replaces the one it was opened from ("id"). */
    private static Reply draft(Request request) {
        MailBox box = MailBox.of(request.account);
        Letter letter = compose(request);
        letter.folder = String.valueOf(Folder.DRAFTS);
        Letter old = box.letter(MailApi.arg(request, "id", ""));
        if (old != null) {
            letter.id = old.id;
            box.remove(old);
        }
        box.add(letter);
        return sent(letter.id);
    }

    /** Sends a stored letter on as it is, to other recipients. */
    private static Reply redirect(MailServer server, Request request) {
        MailBox box = MailBox.of(request.account);
        Letter original = box.letter(MailApi.arg(request, "redirect.message_id", ""));
        if (original == null) return Reply.status(400, "no such message");
        Letter letter = original.copy(null);
        letter.to = MailApi.arg(request, "to", "");
        letter.cc = MailApi.arg(request, "cc", "");
        letter.bcc = MailApi.arg(request, "bcc", "");
        letter.unread = false;
        letter.folder = String.valueOf(Folder.SENT);
        box.add(letter);
        deliver(server, letter);
        return sent(letter.id);
    }

    /** An invitation to the app, sent from the account to each address. */
    private static Reply share(MailServer server, Request request) {
        Letter letter = new Letter();
        letter.from = request.account.login;
        letter.to = String.join(", ", request.params("to"));
        letter.subject = request.account.name() + " invites you to the mail app";
        letter.text = "Try the mail app: it keeps all your mail in one place.";
        letter.html = MailBox.htmlOf(letter.text);
        letter.date = MailBox.now();
        deliver(server, letter);
        return Reply.ok(new JsonObject());
    }

    /** Puts a copy of the letter into the inbox of each recipient that is an account of this server. */
    static void deliver(MailServer server, Letter letter) {
        Set<String> recipients = new LinkedHashSet<>();
        recipients.addAll(MailJson.emails(letter.to));
        recipients.addAll(MailJson.emails(letter.cc));
        recipients.addAll(MailJson.emails(letter.bcc));
        for (String email : recipients) {
            Account account = server.state.account(email);
            if (account != null) arrive(account, letter.copy(null));
        }
    }

    /** A letter arrives in an account: unread in the inbox, then the account's filters, then stored. */
    static void arrive(Account account, Letter letter) {
        letter.folder = String.valueOf(Folder.INBOX);
        letter.unread = true;
        letter.flagged = false;
        letter.bcc = "";
        AccountApi.applyFilters(account, letter);
        MailBox.of(account).add(letter);
    }

    /** A letter from outside into the account's inbox (stand-in/deliver). */
    private static Reply deliverFromOutside(MailServer server, Request request) {
        Account account = server.state.account(MailApi.arg(request, "login"));
        if (account == null) return Reply.status(404, "no such account");
        Letter letter = new Letter();
        letter.from = MailApi.arg(request, "from", "someone@outside.example");
        letter.to = MailApi.arg(request, "to", account.login);
        letter.subject = MailApi.arg(request, "subject", "");
        letter.text = MailApi.arg(request, "text", "");
        letter.html = MailApi.arg(request, "html", MailBox.htmlOf(letter.text));
        letter.date = MailBox.now();
        arrive(account, letter);
        return sent(letter.id);
    }

    /** Letters sent for later whose time has come leave; snoozed letters whose time has come turn unread. */
    private static void comeDue(MailServer server) {
        long now = MailBox.now();
        for (Account account : new ArrayList<>(server.state.accounts())) {
            MailBox box = MailBox.of(account);
            for (Letter letter : new ArrayList<>(box.later)) {
                if (letter.date > now) continue;
                box.later.remove(letter);
                box.add(letter);
                deliver(server, letter);
            }
            for (Letter letter : box.letters) {
                if (letter.snoozeDate != 0 && letter.snoozeDate <= now) {
                    letter.snoozeDate = 0;
                    letter.unread = true;
                    box.touch();
                }
            }
        }
    }
}
