/*
 * Fetches the money attachments of a folder, named by id and name in GET parameters, and returns
 * them wrapped in a Result. onPostExecuteRequest reads the answer's "body.attaches" array and
 * builds each entry with a single MailAttachMoneyFactory. A per-command flag adds an
 * increased_limit parameter to the URL, and authorization uses TORNADO_MPOP through a
 * TornadoDelegate.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.parser.MoneyFactory;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Request for the money attachments (transaction states) of a folder's letters. Each entry of the
 * answer's "attaches" is read as a letter's money attach (id at top level, the rest in "meta").
 * Path and field names are taken from the class, params and result names.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "attaches"})
public class MessageAttachesRequestCommand extends ServerCommandBase<MessageAttachesRequestCommand.Params, MessageAttachesRequestCommand.Result> {

    // Fixed at construction and read only when the URL is built.
    private final boolean mIncreasedLimit;

    public MessageAttachesRequestCommand(Context context, Params params, boolean usePostParams, boolean increasedLimit) {
        // The application context is stored, not the context passed in.
        super(context.getApplicationContext(), params, null, usePostParams);
        mIncreasedLimit = increasedLimit;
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
    protected void addUrlParams(Uri.Builder builder) {
        // Base parameters are added first; the extra parameter only follows them.
        super.addUrlParams(builder);
        if (mIncreasedLimit) {
            // Sent as "1" only when the flag is set; otherwise the parameter is absent.
            builder.appendQueryParameter("increased_limit", "1");
        }
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing attaches array gives an empty list, while a missing body throws.
            JSONArray list = new JSONObject(response.getText()).getJSONObject("body").optJSONArray("attaches");
            List<AttachMoney> attaches = new ArrayList<>();
            // One factory serves every entry.
            MoneyFactory.MailAttachMoneyFactory factory = new MoneyFactory.MailAttachMoneyFactory();
            for (int i = 0; list != null && i < list.length(); i++) {
                // An entry that is not a JSON object throws JSONException, failing the whole
                // result with a PostExecuteException.
                attaches.add(factory.create(list.getJSONObject(i)));
            }
            return new Result(attaches);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "folder_id")
        private final String mFolderId;
        @Param(method = HttpMethod.GET, name = "folder_name")
        private final String mFolderName;

        public Params(String folderId, String folderName, AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
            mFolderId = folderId;
            mFolderName = folderName;
        }

        public String getFolderId() {
            return mFolderId;
        }

        public String getFolderName() {
            return mFolderName;
        }
    }

    public static class Result {
        private final List<AttachMoney> mAttaches;

        public Result(List<AttachMoney> attaches) {
            // Null becomes the immutable empty list, so getAttaches never returns null.
            mAttaches = attaches == null ? Collections.<AttachMoney>emptyList() : attaches;
        }

        public List<AttachMoney> getAttaches() {
            return mAttaches;
        }
    }
}
