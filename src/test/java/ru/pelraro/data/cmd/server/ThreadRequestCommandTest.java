/*
 * Drives ThreadRequestCommand through its executor with an OkHttp interceptor that answers every
 * call with the JSON in App.body and records the request in App.last, then merges an OK result's
 * letters with MergeThreadMessages and reads the rows back with SQL. Three refreshes run in order
 * against one database: two letters, then one added and one edited, then an empty answer. The test
 * application is its own Hilt component and device-info entry point, and onCreate sets up
 * Firebase, the Play services version metadata and the Locator's network services.
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.database.Cursor;
import org.sqlite.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.firebase.FirebaseApp;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.MergeThreadMessages;
import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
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
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.utils.Locator;

/**
 * Conversation threads: a thread refresh requests the thread's letters from the mail API
 * (answered at the HTTP client) and its answer is stored as CheckNewThreadMessages stores it, a later
 * answer updating the stored letters; an answer without letters is an error and leaves them untouched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThreadRequestCommandTest.App.class)
public class ThreadRequestCommandTest {

    /** The app's device-info bindings (default providers) and the network services the start registers. */
    public static class App extends Application
            implements GeneratedComponentManager<Object>, GeneratedComponent, DeviceInfoEntryPoint, Locator.Provider {
        /**
         * The JSON the interceptor returns for the next call; refresh sets it before each request.
         */
        String body = "{}";
        /**
         * The latest request the interceptor saw, kept for checking its path and query.
         */
        Request last;
        private final Locator locator = new Locator();
        private DeviceIdProvider ids;
        private LocaleInfoProvider locale;
        private DeviceInfoFactory factory;

        @Override
        public void onCreate() {
            super.onCreate();
            FirebaseApp.initializeApp(this); // as the app's start does
            Bundle meta = new Bundle();
            // Puts the Play services version resource into this package's application metadata,
            // under the key from which that library reads the version the app was built against.
            meta.putInt("com.google.android.gms.version", getResources().getInteger(com.my.mail.R.integer.google_play_services_version));
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = meta;
            // Every request, whatever its URL, is answered here with status 200 and the current
            // body as JSON, without any network.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                last = chain.request();
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
            }).build();
            locator.register(NetworkServiceFactory.class, new NetworkServiceFactory() {
                @Override public NetworkService createNetworkService() { return new OkHttpService(client); }
                @Override public OkHttpClient getOkHttpClient() { return client; }
            });
            locator.register(RequestDurationAnalytics.class, (duration, name) -> { });
            ids = new DefaultDeviceIdProvider(this, () -> new Account[0]);
            locale = new DefaultLocaleInfoProvider(this);
            // The factory is built from the default providers; ids and locale are the same
            // instances the entry point also returns.
            factory = new DefaultDeviceInfoFactory(new DefaultAppVersionProvider(this), new DefaultGooglePlayInfoProvider(this),
                    ids, locale, new DefaultTimeZoneProvider(), new DefaultSimOperatorProvider(this), new DefaultDeviceTypeProvider(this));
        }

        @Override public Locator getLocator() { return locator; }
        /**
         * The application serves as its own generated component, so Hilt entry-point lookups cast
         * it to DeviceInfoEntryPoint and reach the getters below.
         */
        @Override public Object generatedComponent() { return this; }
        @Override public DeviceInfoFactory getDeviceInfoFactory() { return factory; }
        @Override public DeviceIdProvider getDeviceIdProvider() { return ids; }
        @Override public LocaleInfoProvider getLocaleInfoProvider() { return locale; }
    }

    private static final String ACCOUNT = "me@mail.example";
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final ActiveProfileManager profiles = login -> true;
    /**
     * Thread t1 of the test account; the 20 here is what the request sends as limit=20.
     */
    private final LoadMailsParams<String> loadParams =
            new LoadMailsParams<>(new BaseMailboxContext(new MailboxProfile(ACCOUNT)), profiles, "t1", 0, 20);

    /**
     * Builds one letter's JSON in folder 0, unread; the date is the id without its first
     * character, so m1 dates 1 and m3 dates 3, and thread_id is written only when given.
     */
    private static String letter(String id, String subject, String threadId) {
        return "{\"id\":\"" + id + "\",\"folder\":0,\"subject\":\"" + subject + "\",\"snippet\":\"s\",\"date\":" + id.substring(1)
                + (threadId == null ? "" : ",\"thread_id\":\"" + threadId + "\"")
                + ",\"correspondents\":{\"from\":[{\"name\":\"Ann\",\"email\":\"ann@mail.example\"}]},\"flags\":{\"unread\":true}}";
    }

    /** Requests the thread and, on OK, merges its letters as CheckNewThreadMessages' local command does. */
    private CommandStatus<?> refresh(String body) throws Exception {
        app.body = body;
        // The 100 is what the request sends as snippet_limit.
        ThreadRequestCommand cmd = new ThreadRequestCommand(app,
                new ThreadRequestCommand.Params(loadParams, null, 100, RequestInitiator.STANDARD), false);
        cmd.setAuthToken("token");
        // Runs the command on the default executor and waits up to 10 seconds; the status is
        // returned whether or not it is OK.
        CommandStatus<?> status = (CommandStatus<?>) cmd.execute(ExecutorSelectors.defaultSelector()).getOrThrow(10, TimeUnit.SECONDS);
        if (status instanceof CommandStatus.OK) {
            ThreadRequestCommand.Result result = (ThreadRequestCommand.Result) status.getData();
            // A thread answer is expected to carry no further pages and no containers, only
            // letters.
            assertFalse(result.hasMore());
            assertTrue(result.getContainers().isEmpty());
            List<MailMessage> letters = new ArrayList<>(result.getMailItems());
            // The letters are merged into the MailMessage table with the same load params the
            // request used.
            new MergeThreadMessages(app, new MergeMailItems.Params<>(letters, loadParams, 0))
                    .request(GlobalContentDaoProvider.getDao(app, MailMessage.class));
        }
        return status;
    }

    private List<String> storedThreadLetters(SQLiteDatabase db) {
        List<String> rows = new ArrayList<>();
        // Reads the account's stored letters of thread t1 as id:subject, ordered by id so the
        // check ignores insertion order.
        try (Cursor c = db.rawQuery("SELECT _id, theme FROM mail_message WHERE account = ? AND mail_thread_id = ? ORDER BY _id",
                new String[]{ACCOUNT, "t1"})) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getString(1));
            }
        }
        return rows;
    }

    @Test
    public void threadLettersAreRequestedAndStoredAndAnEmptyAnswerLeavesThem() throws Exception {
        // Installs the mail content provider under its authority before its database helper and
        // the DAOs are used.
        Robolectric.setupContentProvider(MailContentProvider.class, MailContentProvider.AUTHORITY);
        SQLiteDatabase db = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).getWritableDatabase();
        // The Inbox, folder 0, which every test letter names, is created for the account before
        // any merge.
        MailBoxFolder inbox = new MailBoxFolder("Inbox", 0L);
        inbox.setAccountName(ACCOUNT);
        GlobalContentDaoProvider.getDao(app, MailBoxFolder.class).create(inbox);

        // m1 is sent without a thread_id, yet the check below finds it stored under t1 with m2.
        CommandStatus<?> first = refresh("{\"status\":200,\"body\":{\"last_modified\":77,\"messages\":["
                + letter("m2", "Re: Plan", "t1") + "," + letter("m1", "Plan", null) + "]}}");
        assertTrue(String.valueOf(first), first instanceof CommandStatus.OK);
        assertEquals(77L, ((ThreadRequestCommand.Result) first.getData()).getLastModified());
        // The request goes to the threads status path with thread id, account email, limit 20 and
        // snippet limit 100 as query parameters.
        assertEquals("/api/v1/m/threads/status", app.last.url().encodedPath());
        assertEquals("t1", app.last.url().queryParameter("thread"));
        assertEquals(ACCOUNT, app.last.url().queryParameter("email"));
        assertEquals("20", app.last.url().queryParameter("limit"));
        assertEquals("100", app.last.url().queryParameter("snippet_limit"));
        // Rows come back ordered by id, m1 before m2, though the answer listed m2 first.
        assertEquals(List.of("m1:Plan", "m2:Re: Plan"), storedThreadLetters(db));

        // The second answer adds m3 and renames m2; m2 is updated in place, not stored as a second
        // row.
        CommandStatus<?> second = refresh("{\"status\":200,\"body\":{\"messages\":["
                + letter("m3", "Re: Re: Plan", "t1") + "," + letter("m2", "Re: Plan (edited)", "t1") + "," + letter("m1", "Plan", "t1") + "]}}");
        assertTrue(String.valueOf(second), second instanceof CommandStatus.OK);
        assertEquals(List.of("m1:Plan", "m2:Re: Plan (edited)", "m3:Re: Re: Plan"), storedThreadLetters(db));

        // An empty messages array is not OK, so refresh merges nothing and the three rows stay as
        // they were.
        CommandStatus<?> empty = refresh("{\"status\":200,\"body\":{\"messages\":[]}}");
        assertFalse(String.valueOf(empty), empty instanceof CommandStatus.OK);
        assertEquals(List.of("m1:Plan", "m2:Re: Plan (edited)", "m3:Re: Re: Plan"), storedThreadLetters(db));
    }
}
