package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import ru.pelraro.auth.request.HttpsAuthorizeLoginCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.utils.Locator;

/**
 * Job 2 (sign in to the provider's own account with login and password): the answer of the password
 * sign-in goes through the request's own processing into the result bundle: tokens give the signed-in
 * account, a 401 answer gives error 22 (wrong credentials).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PasswordAuthStrategyTest.App.class)
public class PasswordAuthStrategyTest {

    /** The services a command is built with; nothing here goes to the network. */
    public static class App extends Application implements Locator.Provider {
        private final Locator locator = new Locator();

        {
            locator.register(NetworkServiceFactory.class, new NetworkServiceFactory() {
                @Override public NetworkService createNetworkService() { return null; }
                @Override public OkHttpClient getOkHttpClient() { return null; }
            });
            locator.register(RequestDurationAnalytics.class, (duration, name) -> { });
        }

        @Override
        public Locator getLocator() {
            return locator;
        }
    }

    private Bundle signInAnswered(int code, String text) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        HttpsAuthorizeLoginCommand cmd = new HttpsAuthorizeLoginCommand(app, null, "ann@mail.example", "secret", false);
        Method process = NetworkCommand.class.getDeclaredMethod("processResponse", NetworkCommand.Response.class);
        process.setAccessible(true);
        Object status = process.invoke(cmd, new NetworkCommand.Response(code, text.getBytes(), null));
        Method setResult = Command.class.getDeclaredMethod("setResult", Object.class);
        setResult.setAccessible(true);
        setResult.invoke(cmd, status);
        return new PasswordAuthStrategy(new Authenticator.TypeRecordingVisitor())
                .executeLogin(app, new MailAccount("ann@mail.example", "com.my.mail"), "secret", cmd);
    }

    @Test
    public void tokensSignTheAccountIn() throws Exception {
        Bundle result = signInAnswered(200, "{\"body\":{\"access_token\":\"at\",\"refresh_token\":\"rt\"}}");
        assertEquals("ann@mail.example", result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals("at", result.getString("ru.pelraro.oauth2.access"));
        assertEquals("rt", result.getString("ru.pelraro.oauth2.refresh"));
        assertEquals("DEFAULT", result.getString(Authenticator.KEY_ACCOUNT_TYPE_OPTION));
        assertFalse(result.containsKey(AccountManager.KEY_ERROR_CODE));
    }

    @Test
    public void rejectedLoginIsWrongCredentials() throws Exception {
        Bundle result = signInAnswered(401, "{}");
        assertEquals(22, result.getInt(AccountManager.KEY_ERROR_CODE));
        assertFalse(result.containsKey(AccountManager.KEY_ACCOUNT_NAME));
    }
}
