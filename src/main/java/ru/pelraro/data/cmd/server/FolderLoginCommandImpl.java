/*
 * Sends a folder id and that folder's password as the POST fields "folder" and "password". The
 * account info and folder state come from the mailbox context. Response handling and everything
 * else are left to SimpleTornadoPostRequest.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Opens a password-protected folder on the server with the folder's password.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "login"})
public class FolderLoginCommandImpl extends SimpleTornadoPostRequest<FolderLoginCommandImpl.Params> {

    public FolderLoginCommandImpl(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolderId;
        @Param(method = HttpMethod.POST, name = "password")
        private final String mPassword;

        public Params(MailboxContext mailboxContext, DataManager dataManager, FolderLogin folderLogin) {
            // The account info is resolved through MailboxContextUtil with the data manager. The
            // folder state comes from the mailbox context alone.
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            // Both values are read from FolderLogin once, here. Later changes to that FolderLogin
            // object do not reach the request.
            mFolderId = folderLogin.getFolderId();
            mPassword = folderLogin.getPassword();
        }

        public long getFolderId() {
            return mFolderId;
        }

        public String getPassword() {
            return mPassword;
        }
    }
}
