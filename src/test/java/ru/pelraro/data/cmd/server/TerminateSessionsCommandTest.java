/*
 * Calls TerminateSessionsCommand's TornadoDelegate.onResponseOk directly with a 200 answer whose
 * JSON holds only a status, and checks that the status it returns is OK. The test application only
 * has to let the command be constructed through its Locator, so its network factory returns null
 * for both members.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.utils.Locator;

/** A command with no answer data reports a successful answer as OK (a null result would throw). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TerminateSessionsCommandTest.App.class)
public class TerminateSessionsCommandTest {

    /** The services a command is built with; nothing here goes to the network. */
    public static class App extends Application implements Locator.Provider {
        private final Locator locator = new Locator();

        {
            locator.register(NetworkServiceFactory.class, new NetworkServiceFactory() {
                @Override public NetworkService createNetworkService() { return null; }
                @Override public OkHttpClient getOkHttpClient() { return null; }
            });
            // Reported request durations are ignored.
            locator.register(RequestDurationAnalytics.class, (duration, name) -> { });
        }

        @Override
        public Locator getLocator() {
            return locator;
        }
    }

    @Test
    public void okAnswerGivesOkStatus() {
        TerminateSessionsCommand cmd = new TerminateSessionsCommand(RuntimeEnvironment.getApplication(),
                new TerminateSessionsCommand.Params(new AccountInfo("a@mail.example"), null), false);
        // TornadoDelegate is an inner class, so it is created from the command instance with
        // cmd.new; the answer has a status but no body field.
        CommandStatus<?> status = cmd.new TornadoDelegate()
                .onResponseOk(new NetworkCommand.Response(200, "{\"status\":200}".getBytes(), null));
        // Only the status type is checked, not any data it carries.
        assertTrue(status instanceof CommandStatus.OK);
    }
}
