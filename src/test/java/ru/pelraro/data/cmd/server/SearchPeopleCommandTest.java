/*
 * Passes a people-search answer straight to SearchPeopleCommand.onPostExecuteRequest and compares
 * the suggestions it builds through PeopleSearchSuggestion's equals. Each entry of the body array
 * gives first name, last name and email; the second entry has only an email. The test application
 * supplies through its Locator the network services the command's constructor looks up.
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
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.utils.Locator;

/**
 * Search suggestions: each person of the answer becomes a suggestion, a missing name an empty one
 * (the suggestions command builds its search key from both names and fails on null).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchPeopleCommandTest.App.class)
public class SearchPeopleCommandTest {

    /** The network services a command is built with. */
    public static class App extends Application implements Locator.Provider {
        private final Locator locator = new Locator();

        {
            // One client, shared by every created service and by getOkHttpClient.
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
            // Reported request durations are ignored.
            locator.register(RequestDurationAnalytics.class, (duration, name) -> { });
        }

        @Override
        public Locator getLocator() {
            return locator;
        }
    }

    @Test
    public void answerPeopleBecomeSuggestions() throws Exception {
        // No request is sent; the answer below is parsed directly.
        SearchPeopleCommand cmd = new SearchPeopleCommand(RuntimeEnvironment.getApplication(),
                new ServerCommandEmailParams(new AccountInfo("a@mail.example"), null), false);
        // The body is a JSON array rather than an object, and its second person lacks both names.
        String answer = "{\"status\":200,\"body\":[{\"first_name\":\"Ivan\",\"last_name\":\"Petrov\",\"email\":\"i@x.example\"},"
                + "{\"email\":\"n@x.example\"}]}";
        // Status 200 appears both in the Response and in the JSON.
        List<PeopleSearchSuggestion> people = cmd.onPostExecuteRequest(
                new NetworkCommand.Response(200, answer.getBytes(StandardCharsets.UTF_8), null)).getSuggestions();
        assertEquals(2, people.size());
        assertEquals(new PeopleSearchSuggestion("Ivan", "Petrov", "i@x.example"), people.get(0));
        // Both missing names become empty strings, not null.
        assertEquals(new PeopleSearchSuggestion("", "", "n@x.example"), people.get(1));
    }
}
