/*
 * Asks the server for the last-seen state of a list of users and turns the JSON answer into a map
 * keyed by email. Params sends the users as a GET collection and keeps the mailbox context for
 * callers. onPostExecuteRequest reads each item, maps its client name to a LastSeenClient and
 * stamps every entry with one read time.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.addressbook.model.LastSeenClient;
import ru.pelraro.ui.addressbook.model.LastSeenInfo;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;

/**
 * Request of when the given users (emails) were last seen (DataManager.executeCommands). No file
 * shows this request: the path is taken from the class name, the "users" field from the params,
 * and each user of the "body" array is read under the names of {@link LastSeenInfo}'s fields
 * (email, status, status_id, client: "mobile" or "web"), stamped with the time it was read.
 */
@UrlPath(pathSegments = {"api", "v1", "users", "last_seen"})
public class UsersLastSeenRequest extends ServerCommandBase<UsersLastSeenRequest.Params, UsersLastSeenInfo> {

    public UsersLastSeenRequest(Context context, Params params, boolean usePost) {
        super(context, params, null, usePost);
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
    protected UsersLastSeenInfo onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing or non-array body gives an empty map rather than an error.
            JSONArray items = new JSONObject(response.getText()).optJSONArray("body");
            Map<String, LastSeenInfo> usersInfo = new HashMap<>();
            long now = System.currentTimeMillis();
            // items is checked in the loop condition, so a null array ends the loop at once.
            for (int i = 0; items != null && i < items.length(); i++) {
                // getJSONObject and getString throw when an item is not an object or has no email,
                // and that fails the whole answer as PostExecuteException; status and status_id
                // fall back to empty strings.
                JSONObject item = items.getJSONObject(i);
                String email = item.getString("email");
                // When two items share an email, only the later one is kept; all entries share the
                // one now value.
                usersInfo.put(email, new LastSeenInfo(email, item.optString("status"), item.optString("status_id"),
                        client(item.optString("client")), now));
            }
            // The second list is always passed empty.
            return new UsersLastSeenInfo(usersInfo, new ArrayList<String>());
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    private static LastSeenClient client(String name) {
        // The client name is matched case-insensitively against the enum names; an empty, missing
        // or unknown name gives null, so LastSeenInfo can hold a null client.
        for (LastSeenClient client : LastSeenClient.values()) {
            if (client.name().equalsIgnoreCase(name)) {
                return client;
            }
        }
        return null;
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "users", type = Param.Type.COLLECTION)
        private final List<?> users;
        /**
         * Not sent to the server; kept only for getMailboxContext.
         */
        private final MailboxContext mailboxContext;

        public Params(List<?> users, MailboxContext mailboxContext, CommonDataManager dataManager) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            this.users = users;
            this.mailboxContext = mailboxContext;
        }

        public List<?> getUsers() {
            return users;
        }

        public MailboxContext getMailboxContext() {
            return mailboxContext;
        }
    }
}
