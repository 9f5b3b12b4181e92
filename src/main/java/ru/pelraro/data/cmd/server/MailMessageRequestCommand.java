/*
 * Fetches one message from the server and turns the JSON "body" object into a MailMessageContent.
 * onPostExecuteRequest parses the response with parseContent, which fills headers, flags,
 * correspondents, bodies and both attachment lists. It then runs the raw HTML body through the
 * HTML formatter and stores the output as the formatted body, leaving the raw HTML in place. The
 * Params inner class supplies the message id and html flag as GET query parameters, with account
 * and folder state taken from the mailbox context, and the command authorizes with the
 * TORNADO_MPOP API type through a TornadoDelegate.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.PlainAttachFactory;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.HtmlFormatterWithAsserter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.utils.JsonUtils;

/**
 * Loads the full content (headers, flags, HTML and plain bodies, attachments) of one message from
 * the server. An attachment is read with the names the given PlainAttachFactory reads the API's
 * attach objects with (id, name, content_type, size, href.download); the lists are named after the
 * content's attachments fields (attachments, attachments_cloud).
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "message"})
public class MailMessageRequestCommand extends ServerCommandBase<MailMessageRequestCommand.Params, MailMessageContent> {

    // usePostParams is passed straight to the base command; the third base argument is null here.
    public MailMessageRequestCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, null, usePostParams);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected MailMessageContent onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        // Any JSONException, including a missing "body" object or a missing message "id", ends up
        // as a PostExecuteException tagged "json".
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // The request's login becomes the account of the content and, through it, of each
            // attachment.
            MailMessageContent content = parseContent(body, getParams().getLogin());
            // Formatted for the mail view as the IMAP transport does; sanitizing follows the
            // configuration flag.
            content.setFormattedBody(new HtmlFormatterWithAsserter(getContext(), new HtmlFormatter.FormatterParams(getContext(),
                    ConfigurationRepository.from(getContext()).getConfiguration().isSanitizeHtmlContentEnabled(), true))
                    .format(content.getBodyHTML()).getFormattedHtml());
            return content;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    // Static and package-visible, so it needs no command instance; getString makes "id" mandatory,
    // while every other field falls back to a default value.
    static MailMessageContent parseContent(JSONObject body, String account) throws JSONException {
        MailMessageContent content = new MailMessageContent();
        // The one server id fills both the content id and the mail message id.
        String id = body.getString("id");
        content.setId(id);
        content.setMailMessageId(id);
        content.setAccount(account);
        content.setSubject(body.optString("subject"));
        // The server date is in seconds and is scaled to milliseconds, e.g. 1700 becomes 1700000;
        // a missing date gives 0.
        content.setFullDate(body.optLong("date") * 1000L);
        // Checked with has, so a missing folder leaves the content's default folder id instead of
        // writing the 0 that optLong would return.
        if (body.has("folder")) {
            content.setFolderId(body.optLong("folder"));
        }
        JSONObject flags = body.optJSONObject("flags");
        // Without a flags object none of these setters run and the content keeps its defaults;
        // with one, each missing flag reads as false, which marks the message as read.
        if (flags != null) {
            content.setIsRead(!flags.optBoolean("unread"));
            content.setIsFlagged(flags.optBoolean("flagged"));
            content.setIsReplied(flags.optBoolean("reply"));
            content.setIsForwarded(flags.optBoolean("forward"));
            content.setCanUnsubscribe(flags.optBoolean("can_unsubscribe"));
            content.setMaybePhishing(flags.optBoolean("maybe_phishing"));
            content.setSmartReply(flags.optBoolean("smart_reply"));
        }
        JSONObject correspondents = body.optJSONObject("correspondents");
        // The joined sender string serves as from, full from and reply-to alike; a missing address
        // array gives an empty string.
        if (correspondents != null) {
            String from = joinAddresses(correspondents.optJSONArray("from"));
            content.setFrom(from);
            content.setFromFull(from);
            content.setTo(joinAddresses(correspondents.optJSONArray("to")));
            content.setCc(joinAddresses(correspondents.optJSONArray("cc")));
            content.setBcc(joinAddresses(correspondents.optJSONArray("bcc")));
            content.setReplyTo(from);
        }
        // This nested "body" holds the message text; optString yields an empty string for a
        // missing html or text field.
        JSONObject text = body.optJSONObject("body");
        if (text != null) {
            content.setBodyHTML(text.optString("html"));
            content.setBodyPlain(text.optString("text"));
        }
        // Attach links start as a new empty list; nothing in this parse fills them.
        content.setAttachLinks(new ArrayList<>());
        // Both lists get the content as their parent, and a missing array yields an empty list.
        content.setAttachmentsCloud(parseCloudFiles(body.optJSONArray("attachments_cloud"), content));
        content.setAttachments(parseAttachments(body.optJSONArray("attachments"), content));
        return content;
    }

    private static List<Attach> parseAttachments(JSONArray list, MailMessageContent content) {
        List<Attach> attaches = new ArrayList<>();
        // The null check inside the loop condition turns a missing array into zero iterations.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject jo = list.optJSONObject(i);
            Attach attach = new Attach();
            attach.setMessageContent(content);
            attach.setAccountName(content.getAccount());
            attach.setPartId(jo.optString("id"));
            attach.setAttachName(jo.optString("name"));
            attach.setAttachContentType(jo.optString("content_type"));
            // The one size value fills both the body length and the content length.
            attach.setAttachBodyLength(jo.optLong("size"));
            attach.setContentLength(jo.optLong("size"));
            // The download link comes from the nested href object and is null when href or its
            // download entry is absent.
            attach.setDownloadLink(JsonUtils.getStringFromJsonObject(jo.optJSONObject("href"), "download", null));
            attach.setShowThumbnail(jo.optBoolean("has_thumbnail"));
            attaches.add(attach);
        }
        return attaches;
    }

    /**
     * The letter's files in the cloud (sent over the attachment limit), read by the given factory.
     */
    private static List<AttachCloud> parseCloudFiles(JSONArray list, MailMessageContent content) {
        List<AttachCloud> files = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            // A new factory is made for each entry, and the factory alone decides which fields are
            // read.
            AttachCloud file = new PlainAttachFactory.AttachCloudFactory().create(list.optJSONObject(i));
            file.setMessageContent(content);
            files.add(file);
        }
        return files;
    }

    /**
     * Turns [{"name":..,"email":..}] into "Name <email>, ..." (the address alone when no name).
     */
    static String joinAddresses(JSONArray addresses) {
        // A missing array gives an empty string, not null, so the result can be stored directly.
        if (addresses == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < addresses.length(); i++) {
            JSONObject address = addresses.optJSONObject(i);
            // Entries that are not JSON objects are skipped and add no separator.
            if (address == null) {
                continue;
            }
            // The separator goes before each entry after the first one written, e.g.
            // [{name:Ann,email:a@b},{email:c@d}] gives "Ann <a@b>, c@d".
            if (builder.length() > 0) {
                builder.append(", ");
            }
            String name = address.optString("name");
            String email = address.optString("email");
            builder.append(TextUtils.isEmpty(name) ? email : name + " <" + email + ">");
        }
        return builder.toString();
    }

    // Query parameters of the request, sent through their @Param annotations.
    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "id")
        private final String mMessageId;
        @Param(method = HttpMethod.GET, name = "html")
        private final boolean mHtml;

        /**
         * Account info and folder state both come from the mailbox context, the account info
         * resolved with the help of the data manager.
         */
        public Params(MailboxContext mailboxContext, DataManager dataManager, String messageId, boolean html) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mMessageId = messageId;
            mHtml = html;
        }

        public String getMessageId() {
            return mMessageId;
        }

        public boolean isHtml() {
            return mHtml;
        }
    }
}
