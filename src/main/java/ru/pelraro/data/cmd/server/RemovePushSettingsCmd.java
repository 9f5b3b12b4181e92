package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Tells the server to drop the push settings of a signed-out login, named by its "email". Path taken
 * from the name.
 */
@UrlPath(pathSegments = {"api", "v1", "push", "settings", "remove"})
public class RemovePushSettingsCmd extends SimpleTornadoPostRequest<RemovePushSettingsCmd.Params> {

    public RemovePushSettingsCmd(Context context, Params params) {
        super(context.getApplicationContext(), params, true);
    }

    public static class Params extends ServerCommandEmailParams {

        public Params(String login) {
            super(new AccountInfo(login), null);
        }
    }
}
