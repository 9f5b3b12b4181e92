/*
 * Requests the links of one message's attachments with TORNADO_MPOP authorization through the
 * Tornado delegate. The message is identified by group id, sender and message id, all sent as GET
 * parameters. A single AttachLinkFactory turns each element of body.list into an AttachLink, and
 * the links keep reply order. A JSONException or any RuntimeException raised while parsing, for
 * instance by the factory, becomes a PostExecuteException tagged "json", so one bad element fails
 * the whole result.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.parser.PlainAttachFactory;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Reloads the cloud links of a message's large attachments (their download links expire). The
 * links are parsed like those of a loaded message.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "attaches", "links"})
public class AttachLinkLoadCommand extends ServerCommandBase<AttachLinkLoadCommand.Params, AttachLinkLoadCommand.Result> {

    public AttachLinkLoadCommand(Context context, Params params) {
        // Uses the two-argument base constructor: no host provider or usePostParams is passed,
        // unlike the other commands here.
        super(context, params);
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
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // A missing "list" gives an empty result rather than an error.
            JSONArray list = body.optJSONArray("list");
            List<AttachLink> links = new ArrayList<>();
            PlainAttachFactory.AttachLinkFactory factory = new PlainAttachFactory.AttachLinkFactory();
            for (int i = 0; list != null && i < list.length(); i++) {
                links.add(factory.create(list.getJSONObject(i)));
            }
            return new Result(links);
        } catch (JSONException | RuntimeException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "group_id")
        private final String mGroupId;
        @Param(method = HttpMethod.GET, name = "from")
        private final String mFrom;
        @Param(method = HttpMethod.GET, name = "id")
        private final String mMessageId;

        /**
         * Only the login is known here, so a new AccountInfo is built from it alone. folderState
         * may be null.
         */
        public Params(String groupId, String from, String messageId, String login,
                @Nullable FolderState folderState) {
            super(new AccountInfo(login), folderState);
            mGroupId = groupId;
            mFrom = from;
            mMessageId = messageId;
        }

        public String getMessageId() {
            return mMessageId;
        }
    }

    // Holds the links in the order the server listed them.
    public static class Result {
        private final List<AttachLink> mAttachLinks;

        public Result(List<AttachLink> attachLinks) {
            mAttachLinks = attachLinks;
        }

        public List<AttachLink> getAttachLinks() {
            return mAttachLinks;
        }
    }
}
