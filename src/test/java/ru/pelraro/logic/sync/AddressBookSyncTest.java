/*
 * The test runs the contacts sync inside a Robolectric application whose OkHttp client answers
 * every request from an interceptor, so nothing reaches the network. `sync` first stores the JSON
 * that the interceptor will return. It then runs `AddressBookFetchV2` for one account and requires
 * a `CommandStatus.OK`. Last, it hands the fetched address book to
 * `MergeContacsLocal.saveContacts`, which writes into the `ContactsProvider` registered under
 * `AUTH`. The test reads the results back through content URIs built by `query`. `App.body` and
 * `App.last` are the state shared between the test and the interceptor: `body` is set before each
 * sync and `last` is read after it.
 */
package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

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
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.AddressBookFetchV2;
import ru.pelraro.data.provider.ContactsProvider;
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
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.domain.Contact;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.utils.Locator;

/**
 * The contacts sync job's two steps: the address book is fetched from the mail API (answered at the HTTP client)
 * and merged into the app's contacts provider for the account, with phones; a contact gone from the server is
 * deleted by the next merge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AddressBookSyncTest.App.class)
public class AddressBookSyncTest {

    /** The app's device-info bindings (default providers) and the network services the start registers. */
    public static class App extends Application
            implements GeneratedComponentManager<Object>, GeneratedComponent, DeviceInfoEntryPoint, Locator.Provider {
        /**
         * JSON body of every intercepted response. It stays "{}" until `sync` overwrites it, so a
         * call made before any sync gets an empty object.
         */
        String body = "{}";
        /**
         * The interceptor overwrites this on every call. After `sync` it holds only the final
         * request that sync made, and it is null before any call.
         */
        Request last;
        /**
         * Registry that `getLocator` hands out. It is empty until `onCreate` registers the network
         * factory and the analytics sink.
         */
        private final Locator locator = new Locator();
        private DeviceIdProvider ids;
        private LocaleInfoProvider locale;
        private DeviceInfoFactory factory;

        @Override
        public void onCreate() {
            super.onCreate();
            FirebaseApp.initializeApp(this); // as the app's start does
            // The Play services version tag that play-services-basement's manifest merges into the app's.
            Bundle meta = new Bundle();
            // The value comes from the library's own integer resource, so the metadata always
            // matches whatever version the merged resources carry.
            meta.putInt("com.google.android.gms.version", getResources().getInteger(com.my.mail.R.integer.google_play_services_version));
            // Writing into the shadow package manager's mutable PackageInfo makes this bundle what
            // later package lookups in the process see. Any earlier metaData bundle is replaced,
            // not merged.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = meta;
            // The interceptor never calls `chain.proceed`, so every request stops here and
            // receives a 200 built from the current `body`.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                last = chain.request();
                // OkHttp's `Response.Builder.build` requires a request, a protocol, a code and a
                // message. Setting the request also ties the response to the call that asked for
                // it.
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
            }).build();
            // Both methods return the same client, so a request goes through this interceptor
            // whether the code uses the `NetworkService` or the raw `OkHttpClient`.
            locator.register(NetworkServiceFactory.class, new NetworkServiceFactory() {
                @Override public NetworkService createNetworkService() { return new OkHttpService(client); }
                @Override public OkHttpClient getOkHttpClient() { return client; }
            });
            // The analytics sink discards every duration, so request timing has no effect on the
            // test.
            locator.register(RequestDurationAnalytics.class, (duration, name) -> { });
            // The account supplier returns an empty array, so device-id resolution sees no
            // accounts on the device.
            ids = new DefaultDeviceIdProvider(this, () -> new Account[0]);
            locale = new DefaultLocaleInfoProvider(this);
            // The factory receives the same `ids` and `locale` instances that the getters below
            // return, so both paths see one provider each.
            factory = new DefaultDeviceInfoFactory(new DefaultAppVersionProvider(this), new DefaultGooglePlayInfoProvider(this),
                    ids, locale, new DefaultTimeZoneProvider(), new DefaultSimOperatorProvider(this), new DefaultDeviceTypeProvider(this));
        }

        @Override public Locator getLocator() { return locator; }
        /**
         * The application itself serves as the generated component, so any entry-point lookup made
         * through it lands on the `DeviceInfoEntryPoint` getters below.
         */
        @Override public Object generatedComponent() { return this; }
        @Override public DeviceInfoFactory getDeviceInfoFactory() { return factory; }
        @Override public DeviceIdProvider getDeviceIdProvider() { return ids; }
        @Override public LocaleInfoProvider getLocaleInfoProvider() { return locale; }
    }

    /**
     * The same string serves as the provider authority, as the `AddressBookConfig` label and as
     * the host of every content URI in `query`, so all three must match.
     */
    private static final String AUTH = "com.my.mailbox.contacts";
    /**
     * Robolectric creates this instance and runs `onCreate` before each test, so the interceptor
     * and the locator are ready when the field is read.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    private void sync(String body) throws Exception {
        app.body = body;
        AddressBookFetchV2 cmd = new AddressBookFetchV2(app, new ServerCommandEmailParams(new AccountInfo("me@mail.example"), null), false);
        cmd.setAuthToken("token");
        // Blocks for up to 10 seconds until the command, run on the default executor selector,
        // produces its status.
        CommandStatus<?> status = (CommandStatus<?>) cmd.execute(ExecutorSelectors.defaultSelector()).getOrThrow(10, TimeUnit.SECONDS);
        // `String.valueOf(status)` is the failure message, so a non-OK status shows its content in
        // the test report.
        assertTrue(String.valueOf(status), status instanceof CommandStatus.OK);
        // The email passed here must be the same one used in the fetch params, because the merged
        // rows are stored under this account and `query` looks them up by it.
        new MergeContacsLocal(app, "me@mail.example", ((AddressBookFetchV2.Result) status.getData()).getAddressBook()).saveContacts();
    }

    /**
     * Selection and selection args are null, so every row under the path is returned. `columns` is
     * the projection, and `order` is passed as the sort clause.
     */
    private Cursor query(String path, String order, String... columns) {
        return app.getContentResolver().query(Uri.parse("content://" + AUTH + "/" + path), columns, null, null, order);
    }

    @Test
    public void fetchedAddressBookIsMergedIntoTheAccountsContacts() throws Exception {
        // The label and the storage choice are set before the provider is created, so they are in
        // place when it starts and when the merge writes.
        AddressBookConfig.Companion.setLabel(AUTH);
        AddressBookConfig.Companion.initialize(false, AddressBookConfig.ContactsOrm.ORM_LITE);
        Robolectric.setupContentProvider(ContactsProvider.class, AUTH);

        // The server returns two contacts. Contact 7 has two emails and one mobile phone, and
        // contact 8 has only a nick and one email.
        sync("{\"status\":200,\"body\":{\"contacts\":[{\"id\":\"7\",\"name\":{\"first\":\"Ivan\",\"last\":\"Petrov\"},"
                + "\"emails\":[\"ivan@y.example\",\"ip@z.example\"],\"phones\":[{\"type\":\"mobile\",\"phone\":\"+79990001122\"}]},"
                + "{\"id\":\"8\",\"nick\":\"bob\",\"emails\":[\"bob@y.example\"]}]}}");
        // The interceptor captured the request, which shows the fetch used the v1 address book
        // path with the account email as a query parameter.
        assertEquals("/api/v1/addressbook", app.last.url().encodedPath());
        assertEquals("me@mail.example", app.last.url().queryParameter("email"));
        try (Cursor c = query("account/me@mail.example", Contact.COL_NAME_EMAIL, Contact.COL_NAME_EMAIL, Contact.COL_NAME_NAME, Contact.COL_NAME_SERVER_ID)) {
            // The merge stores one row per email: contact 7's two emails plus contact 8's one
            // email give 3 rows.
            assertEquals(3, c.getCount());
            c.moveToFirst();
            // Rows are sorted by email, so the order is bob@, ip@, ivan@.
            assertEquals("bob@y.example", c.getString(0));
            c.moveToNext();
            assertEquals("ip@z.example", c.getString(0));
            c.moveToNext();
            assertEquals("ivan@y.example", c.getString(0));
            // The name column holds the first name from the server's `name.first` field, and the
            // server-id column holds the server id "7".
            assertEquals("Ivan", c.getString(1));
            assertEquals("7", c.getString(2));
        }
        // Phones are looked up per account and per email. The server's type "mobile" comes back as
        // `ContactsContract`'s `TYPE_MOBILE` constant.
        try (Cursor c = query("contact_phones/me@mail.example/ivan@y.example", null, "phone_number", "type")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("+79990001122", c.getString(0));
            assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, c.getInt(1));
        }

        // The second fetch lists only contact 8. The merge must therefore delete both rows of
        // contact 7 and leave bob's single row.
        sync("{\"status\":200,\"body\":{\"contacts\":[{\"id\":\"8\",\"nick\":\"bob\",\"emails\":[\"bob@y.example\"]}]}}");
        try (Cursor c = query("account/me@mail.example", Contact.COL_NAME_EMAIL, Contact.COL_NAME_EMAIL)) {
            assertEquals(1, c.getCount());
        }
    }
}
