/*
 * Checks how a calls room join turns the server's answer into a status, with the calls server
 * played by an OkHttp interceptor inside the test application. The application's onCreate builds
 * that client and registers it in its Locator, and it also stands as its own Hilt component so
 * device-info lookups reach its default providers. The interceptor reads the code and body fields
 * on each call and stores the request in last, so join writes those fields before it executes and
 * the test reads last afterwards.
 */
package ru.pelraro.data.cmd.server.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import ru.pelraro.calls.CallsAuthProvider;
import ru.pelraro.calls.CallsRepository;
import ru.pelraro.deviceinfo.DefaultAppVersionProvider;
import ru.pelraro.deviceinfo.DefaultDeviceIdProvider;
import ru.pelraro.deviceinfo.DefaultDeviceInfoFactory;
import ru.pelraro.deviceinfo.DefaultDeviceTypeProvider;
import ru.pelraro.deviceinfo.DefaultGooglePlayInfoProvider;
import ru.pelraro.deviceinfo.DefaultLocaleInfoProvider;
import ru.pelraro.deviceinfo.DefaultSimOperatorProvider;
import ru.pelraro.deviceinfo.DefaultTimeZoneProvider;
import ru.pelraro.deviceinfo.DeviceIdProvider;
import ru.pelraro.deviceinfo.DeviceInfoFactory;
import ru.pelraro.deviceinfo.LocaleInfoProvider;
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

/**
 * Calls: joining a room posts to the calls API with the calls auth headers; a 403
 * "forbidden / no_access_to_room" comes back as NO_ACCESS_TO_ROOM with the server's explanation,
 * another forbidden reason does not, and a 2xx answer is a successful join. The calls server is
 * answered at the HTTP client. (Java: the request classes are internal to the main module.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallsJoinRoomV1RequestTest.App.class)
public class CallsJoinRoomV1RequestTest {

    /** The app's device-info bindings (default providers) and the network services the start registers. */
    public static class App extends Application
            implements GeneratedComponentManager<Object>, GeneratedComponent, DeviceInfoEntryPoint, Locator.Provider {
        /**
         * Read by the interceptor at request time, not when the client is built, so changing them
         * between joins changes the next answer; 200 with an empty JSON object is the starting
         * reply.
         */
        int code = 200;
        String body = "{}";
        /**
         * Replaced on every request; the test inspects it only right after the first join, before
         * later joins overwrite it.
         */
        Request last;
        private final Locator locator = new Locator();
        private DeviceIdProvider ids;
        private LocaleInfoProvider locale;
        private DeviceInfoFactory factory;

        @Override
        public void onCreate() {
            super.onCreate();
            // Answers every request itself and never reaches the network, building a fresh JSON
            // response from the current code and body.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                last = chain.request();
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("x")
                        .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
            }).build();
            // Both methods hand out the same intercepted client, so the request reaches the
            // interceptor whichever of the two it uses.
            locator.register(NetworkServiceFactory.class, new NetworkServiceFactory() {
                @Override public NetworkService createNetworkService() { return new OkHttpService(client); }
                @Override public OkHttpClient getOkHttpClient() { return client; }
            });
            locator.register(RequestDurationAnalytics.class, (duration, name) -> { });
            // The account source yields no accounts.
            ids = new DefaultDeviceIdProvider(this, () -> new Account[0]);
            locale = new DefaultLocaleInfoProvider(this);
            factory = new DefaultDeviceInfoFactory(new DefaultAppVersionProvider(this), new DefaultGooglePlayInfoProvider(this),
                    ids, locale, new DefaultTimeZoneProvider(), new DefaultSimOperatorProvider(this), new DefaultDeviceTypeProvider(this));
        }

        @Override public Locator getLocator() { return locator; }
        /**
         * Returning the application itself means a Hilt entry-point lookup on the component finds
         * this class, which implements DeviceInfoEntryPoint and serves the providers built in
         * onCreate.
         */
        @Override public Object generatedComponent() { return this; }
        @Override public DeviceInfoFactory getDeviceInfoFactory() { return factory; }
        @Override public DeviceIdProvider getDeviceIdProvider() { return ids; }
        @Override public LocaleInfoProvider getLocaleInfoProvider() { return locale; }
    }

    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Puts the token into a single header as t= followed by the token, so the token set in join
     * arrives as t=token, which the first case checks.
     */
    private final CallsAuthProvider auth = new CallsAuthProvider() {
        @Override public Map<?, ?> getAuthHeaders(String authToken) { return Collections.singletonMap("X-Calls-Auth", "t=" + authToken); }
        @Override public AuthStore getAuthStore() { return new AuthStore() { }; }
        @Override public boolean isAuthorized() { return true; }
    };

    /**
     * Sets the reply, builds a join of room1 for the given user, executes it on the default
     * selector and waits at most ten seconds for the status.
     */
    private CommandStatus<?> join(int code, String body) throws Exception {
        app.code = code;
        app.body = body;
        CallsJoinRoomV1Request cmd = new CallsJoinRoomV1Request(app, new CallsJoinRoomRequest.Params("room1", "user@mail.example", "Ivan", null), auth);
        cmd.setAuthToken("token"); // as the authorized-command wrapper hands it on
        return (CommandStatus<?>) cmd.execute(ExecutorSelectors.defaultSelector()).getOrThrow(10, TimeUnit.SECONDS);
    }

    @Test
    public void noRoomAccessIsToldApartFromOtherForbiddenAndOk() throws Exception {
        // A 403 of type forbidden whose fields.reason is no_access_to_room must become
        // NO_ACCESS_TO_ROOM carrying the explain text, here room closed.
        CommandStatus<?> noAccess = join(403, "{\"type\":\"forbidden\",\"explain\":\"room closed\",\"fields\":{\"reason\":\"no_access_to_room\"}}");
        assertTrue(String.valueOf(noAccess), noAccess instanceof CallsResponseNoRoomAccessProcessor.NO_ACCESS_TO_ROOM);
        assertEquals(new CallsRepository.Error.NoAccessToRoom("room closed"), noAccess.getData());
        // The same call also shows the request shape: a POST with the room id in the path and the
        // header from the fake auth provider.
        assertEquals("POST", app.last.method());
        assertEquals("/api/v1/room/room1/member", app.last.url().encodedPath());
        assertEquals("t=token", app.last.header("X-Calls-Auth"));

        // Same status and type but reason banned: the result is neither the room-access status nor
        // OK.
        CommandStatus<?> other = join(403, "{\"type\":\"forbidden\",\"fields\":{\"reason\":\"banned\"}}");
        assertFalse(String.valueOf(other), other instanceof CallsResponseNoRoomAccessProcessor.NO_ACCESS_TO_ROOM || other instanceof CommandStatus.OK);

        assertTrue(join(200, "{}") instanceof CommandStatus.OK);
    }
}
