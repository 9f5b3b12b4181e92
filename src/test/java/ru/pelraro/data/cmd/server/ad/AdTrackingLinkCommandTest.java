package ru.pelraro.data.cmd.server.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.util.log.EmptyLogger;

/**
 * Ads in the mail list: a tap on an ad follows its tracking link hop by hop (relative
 * Location headers resolved) until a Google Play link, which the sender then opens in the store;
 * a failing tracker ends with an error, so the sender falls back to the market. The ad tracker is
 * answered at the HTTP client. (Java: the command is internal to the main module.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdTrackingLinkCommandTest {

    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.example.game";
    private final List<String> seen = new ArrayList<>();

    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        seen.add(chain.request().url().toString());
        String path = chain.request().url().encodedPath();
        int code = path.equals("/click") ? 302 : path.equals("/hop") ? 301 : 500;
        Response.Builder builder = new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(code).message("x").body(ResponseBody.create("", null));
        if (code == 302) builder.header("Location", "/hop?b=1");
        if (code == 301) builder.header("Location", PLAY);
        return builder.build();
    }).build();

    private CommandStatus<?> follow(String link) throws Exception {
        AdTrackingLinkCommand cmd = new AdTrackingLinkCommand(RuntimeEnvironment.getApplication(), new OkHttpService(client),
                (duration, name) -> { }, link, new EmptyLogger());
        cmd.execute(ExecutorSelectors.defaultSelector()).getOrThrow(10, TimeUnit.SECONDS);
        return (CommandStatus<?>) cmd.getResult();
    }

    @Test
    public void redirectsAreFollowedToThePlayLinkAndAFailingTrackerIsAnError() throws Exception {
        CommandStatus<?> status = follow("https://track.example/click?ad=7");
        assertTrue(String.valueOf(status), status instanceof AdTrackingLinkCommand.GooglePlayRedirect);
        assertEquals(PLAY, status.getData());
        assertEquals(Arrays.asList("https://track.example/click?ad=7", "https://track.example/hop?b=1"), seen);

        assertFalse(NetworkCommand.statusOK(follow("https://track.example/broken")));
    }
}
