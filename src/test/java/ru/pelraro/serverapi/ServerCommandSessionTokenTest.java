/*
 * Runs a ServerCommandBase subclass under Robolectric with an application whose Locator supplies
 * what the command's environment registers: account manager settings, an OkHttp-backed network
 * service factory, a no-op duration recorder and platform info that returns an empty list. The
 * test stores an access token for the account in the shadow AccountManager. It then has the
 * command add session params to a url builder and reads the token query parameter back. Finally it
 * asks the command's no-auth info for its auth command and checks the token type and login of the
 * RefreshExternalToken it builds.
 */
package ru.pelraro.serverapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.net.Uri;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

/** A server request carries the account's stored access token, and a NO_AUTH refreshes that token type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerCommandSessionTokenTest.App.class)
public class ServerCommandSessionTokenTest {

    public static class App extends Application implements Locator.Provider {
        private final Locator locator = new Locator();

        @Override
        public void onCreate() {
            super.onCreate();
            locator.register(AccountManagerSettings.class, new AccountManagerSettingsImpl());
            // One client backs both each created OkHttpService and getOkHttpClient, so both paths
            // share its connection pool and settings.
            OkHttpClient client = new OkHttpClient();
            locator.register(NetworkServiceFactory.class, new NetworkServiceFactory() {
                @Override public NetworkService createNetworkService() { return new OkHttpService(client); }
                @Override public OkHttpClient getOkHttpClient() { return client; }
            });
            locator.register(RequestDurationAnalytics.class, (duration, name) -> { });
            locator.register(PlatformInfo.class, java.util.Collections::emptyList);
        }

        @Override
        public Locator getLocator() {
            return locator;
        }
    }

    /**
     * Binds the command to the login the test registers; onPostExecuteRequest ignores the
     * response, and the test never executes the command, only prepares its url and no-auth info.
     */
    private static class Cmd extends ServerCommandBase<ServerCommandBaseParams, String> {
        Cmd(Application app) {
            super(app, new ServerCommandBaseParams(new AccountInfo("me@mail.example"), null));
        }

        @Override
        protected String onPostExecuteRequest(NetworkCommand.Response response) {
            return "";
        }
    }

    @Test
    public void requestTakesStoredTokenAndRefreshRenewsIt() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The login matches Cmd's AccountInfo, and the token is stored under this account and the
        // access token type, which is where the value asserted below must come from.
        Account account = new Account("me@mail.example", "com.my.mail");
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, "ru.pelraro.oauth2.access", "access-1");

        Cmd cmd = new Cmd(app);
        Uri.Builder url = Uri.parse("https://mail.example/api").buildUpon();
        cmd.prepareSessionParams(url);
        assertEquals("access-1", url.build().getQueryParameter("token"));

        // The cast throws ClassCastException if the no-auth info builds any other command type,
        // which fails the test.
        RefreshExternalToken refresh = (RefreshExternalToken) cmd.getNoAuthInfo().createAuthCommand(app);
        assertEquals("ru.pelraro.oauth2.access", refresh.getParams().getTokenType());
        assertEquals("me@mail.example", refresh.getParams().getLogin());
    }
}
