/*
 * Requests the account's folders with Tornado authorisation and accepts two answer shapes. In the
 * first, "body" is the folder array itself, with no grants. In the second, "body" is an object
 * holding "folders" and, optionally, "grants". Each folder goes through
 * BatchSmartStatusCommand.parseFolder, and the grants go through GrantsParser, both tied to the
 * login from the params.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.server.parser.GrantsParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's folder list, with the folder grants when the server sends them.
 */
@UrlPath(pathSegments = {"api", "v1", "folders"})
public class LoadFoldersCommand extends ServerCommandBase<ServerCommandEmailParams, FolderContainer> {

    // The email params are built here from the mailbox context, so callers cannot pass their own.
    public LoadFoldersCommand(Context context, MailboxContext mailboxContext, DataManager dataManager, boolean usePostParams) {
        super(context, new ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                MailboxContextUtil.getFolderState(mailboxContext)), null, usePostParams);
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
    protected FolderContainer onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject root = new JSONObject(response.getText());
            String login = getParams().getLogin();
            JSONArray foldersJson = root.optJSONArray("body");
            JSONArray grantsJson = null;
            // Runs only when "body" is not an array. getJSONObject then throws when "body" is
            // missing or is of some other type, and that fails the command.
            if (foldersJson == null) {
                JSONObject body = root.getJSONObject("body");
                foldersJson = body.optJSONArray("folders");
                grantsJson = body.optJSONArray("grants");
            }
            List<MailBoxFolder> folders = new ArrayList<>();
            // An object body without "folders" gives an empty folder list rather than an error. A
            // non-object entry throws.
            for (int i = 0; foldersJson != null && i < foldersJson.length(); i++) {
                folders.add(BatchSmartStatusCommand.parseFolder(foldersJson.getJSONObject(i), login));
            }
            // Grants are null for the array shape or when "grants" is absent. The third
            // FolderContainer argument is always null here.
            return new FolderContainer(folders,
                    grantsJson != null ? GrantsParser.INSTANCE.parseFolderGrants(grantsJson, login) : null, null);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
