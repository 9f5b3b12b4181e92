/*
 * All three Params fields are GET parameters, sent under TORNADO_MPOP authorization with a
 * TornadoDelegate. The command reads body.count from the JSON answer. The constructor always
 * passes false as the last base-class argument, unlike most commands here, which take that flag
 * from the caller. Params serializes the sender list to a JSON array string up front. Its equals
 * and hashCode cover that string together with the folder, the unread flag and the base class's
 * comparison.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server how many messages of the given senders lie in a folder; the result is that count.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "count"})
public class CountAllRequestCmd extends ServerCommandBase<CountAllRequestCmd.Params, Integer> {

    public CountAllRequestCmd(Context context, Params params) {
        super(context, params, null, false);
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
    protected Integer onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // getInt throws when count is missing or not numeric. That surfaces as a
            // PostExecuteException rather than as a default of zero.
            return body.getInt("count");
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "folder")
        private final long folderId;
        @Param(method = HttpMethod.GET, name = "senders")
        private final String senders;
        @Param(method = HttpMethod.GET, name = "only_unread")
        private final boolean onlyUnread;

        public Params(long folderId, List<String> senders, boolean onlyUnread, AccountInfo accountInfo,
                      FolderState folderState) {
            super(accountInfo, folderState);
            this.folderId = folderId;
            // Stored as text, for example ["a","b"], so order matters: the same senders in another
            // order give unequal Params.
            this.senders = new JSONArray(senders).toString();
            this.onlyUnread = onlyUnread;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Also consults the base class's equals, so the base fields take part in equality as
            // far as that method compares them.
            if (o == null || getClass() != o.getClass() || !super.equals(o)) {
                return false;
            }
            Params params = (Params) o;
            return folderId == params.folderId && onlyUnread == params.onlyUnread && senders.equals(params.senders);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(super.hashCode(), folderId, senders, onlyUnread);
        }
    }
}
