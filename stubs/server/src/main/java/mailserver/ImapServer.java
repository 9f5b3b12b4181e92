/*
 * Part of the mail server stand-in (see MailServer): the IMAP/SMTP side, GreenMail on 127.0.0.1 with the seed's "imap"
 * users and their letters put into their folders. The configuration the stand-in answers names it as the IMAP provider
 * of those users' domains (ConfigApi), plain IMAP and SMTP (the app's provider settings allow no TLS).
 */
package mailserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.activation.CommandMap;
import jakarta.activation.DataHandler;
import jakarta.activation.MailcapCommandMap;
import jakarta.mail.Flags;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public final class ImapServer {
    /** The folders every IMAP user has, named as the provider settings name them (ConfigApi). */
    static final List<String> FOLDERS = List.of("INBOX", "Sent", "Drafts", "Trash", "Spam");

    static {
        // Beside the app's javax mail (its tests' class path) the default command map would read that API's mailcap
        // too and take its handlers, which jakarta mail can't use: it reads jakarta mail's own only.
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(ImapServer.class.getClassLoader()) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                List<URL> urls = Collections.list(super.getResources(name));
                if (name.endsWith("mailcap")) urls.removeIf(url -> !url.toString().contains("angus"));
                return Collections.enumeration(urls);
            }
        });
        try {
            CommandMap.setDefaultCommandMap(new MailcapCommandMap());
        } finally {
            thread.setContextClassLoader(loader);
        }
    }

    public final GreenMail greenMail;
    public final int imapPort;
    public final int smtpPort;
    /** The domains of the seed's IMAP users. */
    public final Set<String> domains = new LinkedHashSet<>();

    /** Starts GreenMail on the given ports (0: the next free one) with the seed's "imap" users and letters. */
    ImapServer(JsonObject seed, int imapPort, int smtpPort) throws Exception {
        this.imapPort = imapPort > 0 ? imapPort : freePort();
        this.smtpPort = smtpPort > 0 ? smtpPort : freePort();
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(this.imapPort, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(this.smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)});
        greenMail.start();
        if (!seed.has("imap")) return;
        for (JsonElement entry : seed.getAsJsonArray("imap")) {
            JsonObject account = entry.getAsJsonObject();
            String login = account.get("login").getAsString().toLowerCase(Locale.ROOT);
            domains.add(login.substring(login.indexOf('@') + 1));
            GreenMailUser user = greenMail.setUser(login, login, account.get("password").getAsString());
            ImapHostManager folders = greenMail.getManagers().getImapHostManager();
            for (String name : FOLDERS) if (folders.getFolder(user, name) == null) folders.createMailbox(user, name);
            JsonObject letters = account.has("letters") ? account.getAsJsonObject("letters") : new JsonObject();
            for (String name : letters.keySet()) {
                MailFolder folder = folders.getFolder(user, name);
                if (folder == null) folder = folders.createMailbox(user, name);
                for (JsonElement letter : letters.getAsJsonArray(name)) {
                    JsonObject fields = letter.getAsJsonObject();
                    Flags flags = new Flags();
                    if (!fields.has("unread") || !fields.get("unread").getAsBoolean()) flags.add(Flags.Flag.SEEN);
                    if (fields.has("flagged") && fields.get("flagged").getAsBoolean()) flags.add(Flags.Flag.FLAGGED);
                    MimeMessage message = message(fields);
                    folder.appendMessage(message, flags, message.getSentDate());
                }
            }
        }
    }

    public void stop() {
        greenMail.stop();
    }

    /** A letter of the seed (from, to, subject, text, html, date, attachments) as a MIME message. */
    static MimeMessage message(JsonObject letter) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        if (letter.has("from")) message.setFrom(new InternetAddress(letter.get("from").getAsString()));
        if (letter.has("to")) message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(letter.get("to").getAsString()));
        message.setSubject(text(letter, "subject"), "UTF-8");
        message.setSentDate(letter.has("date") ? Date.from(Instant.parse(letter.get("date").getAsString())) : new Date());
        MimeMultipart alternative = new MimeMultipart("alternative");
        MimeBodyPart plain = new MimeBodyPart();
        plain.setText(text(letter, "text"), "UTF-8");
        alternative.addBodyPart(plain);
        if (letter.has("html")) {
            MimeBodyPart html = new MimeBodyPart();
            html.setText(letter.get("html").getAsString(), "UTF-8", "html");
            alternative.addBodyPart(html);
        }
        if (!letter.has("attachments") || letter.getAsJsonArray("attachments").isEmpty()) {
            message.setContent(alternative);
        } else {
            MimeMultipart mixed = new MimeMultipart("mixed");
            MimeBodyPart body = new MimeBodyPart();
            body.setContent(alternative);
            mixed.addBodyPart(body);
            for (JsonElement entry : letter.getAsJsonArray("attachments")) {
                JsonObject attachment = entry.getAsJsonObject();
                MimeBodyPart part = new MimeBodyPart();
                String type = attachment.has("type") ? attachment.get("type").getAsString() : "application/octet-stream";
                part.setDataHandler(new DataHandler(new ByteArrayDataSource(text(attachment, "text").getBytes(StandardCharsets.UTF_8), type)));
                part.setFileName(attachment.get("name").getAsString());
                part.setDisposition(MimeBodyPart.ATTACHMENT);
                mixed.addBodyPart(part);
            }
            message.setContent(mixed);
        }
        message.saveChanges();
        return message;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
