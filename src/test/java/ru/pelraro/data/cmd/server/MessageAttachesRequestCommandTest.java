/*
 * Parses a money-attaches answer with MessageAttachesRequestCommand.onPostExecuteRequest without
 * sending a request: the answer bytes go straight to the parser and the resulting list is read in
 * answer order. The test application is a Locator.Provider so that constructing the command can
 * find its network factory and duration analytics.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

/**
 * Money attaches: each entry of the answer gives the transaction id and state that the refresh
 * writes to the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessageAttachesRequestCommandTest.App.class)
public class MessageAttachesRequestCommandTest {

    /** The network services a command is built with. */
    public static class App extends Application implements Locator.Provider {
        private final Locator locator = new Locator();

        {
            // One client is shared by every service the factory creates and by getOkHttpClient.
            OkHttpClient client = new OkHttpClient();
            locator.register(NetworkServiceFactory.class, new NetworkServiceFactory() {
                @Override
                public NetworkService createNetworkService() {
                    return new OkHttpService(client);
                }

                @Override
                public OkHttpClient getOkHttpClient() {
                    return client;
                }
            });
            // Durations reported to this analytics are ignored.
            locator.register(RequestDurationAnalytics.class, (duration, name) -> { });
        }

        @Override
        public Locator getLocator() {
            return locator;
        }
    }

    @Test
    public void answerEntriesGiveTransactionIdsAndStates() throws Exception {
        // The command is constructed under App, whose Locator it looks its services up in.
        MessageAttachesRequestCommand cmd = new MessageAttachesRequestCommand(RuntimeEnvironment.getApplication(),
                new MessageAttachesRequestCommand.Params("0", "Inbox", new AccountInfo("a@mail.example"), null), true, false);
        // The body holds an attaches array; each entry's id becomes the transaction id and
        // meta.state the transaction state, while card type, expiry and amount go unchecked.
        String answer = "{\"status\":200,\"body\":{\"attaches\":["
                + "{\"id\":\"t1\",\"meta\":{\"card_type\":\"visa\",\"state\":\"paid\",\"expires\":1,\"amount\":\"10\"}},"
                + "{\"id\":\"t2\",\"meta\":{\"card_type\":\"visa\",\"state\":\"canceled\",\"expires\":1,\"amount\":\"5\"}}]}}";
        // Status 200 is given both in the Response and in the JSON status field.
        List<AttachMoney> attaches = cmd.onPostExecuteRequest(
                new NetworkCommand.Response(200, answer.getBytes(StandardCharsets.UTF_8), null)).getAttaches();
        // Two entries in, two attaches out, in the same order.
        assertEquals(2, attaches.size());
        assertEquals("t1", attaches.get(0).getTransactionId());
        assertEquals("paid", attaches.get(0).getTransactionState());
        assertEquals("t2", attaches.get(1).getTransactionId());
        assertEquals("canceled", attaches.get(1).getTransactionState());
    }
}
