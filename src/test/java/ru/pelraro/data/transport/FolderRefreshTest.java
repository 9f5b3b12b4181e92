/*
 * Two Robolectric tests run a folder sync end to end against a JDK HttpServer on a free loopback
 * port. Each test points the mail API scheme and host preferences at that port, registers an
 * account with a stored access token, and runs SyncMessagesCommand, blocking on its result. It
 * then reads the mail_message table through the content provider's database helper. The first test
 * checks that the token appears in the request URI and that both answered letters are stored. The
 * second cuts the first gzip response in half and checks that the letter is still stored, which
 * needs a later request to succeed.
 */
package ru.pelraro.data.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;
import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * List a folder and refresh: the folder refresh the app runs asks the mail API (a local
 * server found through the host setting) with the account's stored token, and the letters of the
 * answer are stored where the folder list reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderRefreshTest {

    /**
     * The same name is used for the Android account, the mailbox profile and the account filter of
     * the SQL query, so all three must stay equal for the rows to be found.
     */
    private static final String ACCOUNT = "me@mail.example";

    @Test
    public void refreshStoresTheAnsweredLetters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort() when writing the host preference, so tests never clash on a fixed
        // port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request URI is recorded so the token can be checked and the whole request list
            // can appear in failure messages.
            requests.add(exchange.getRequestURI().toString());
            // No "force_sync_db" (the server's threads state): the refresh keeps the stored letters.
            byte[] body = ("{\"status\":200,\"body\":{\"statuses\":[{\"folder\":0,\"messages\":["
                    + "{\"id\":\"m2\",\"subject\":\"Second\",\"date\":2,\"correspondents\":{\"from\":[{\"email\":\"ann@mail.example\"}]}},"
                    + "{\"id\":\"m1\",\"subject\":\"First\",\"date\":1,\"correspondents\":{\"from\":[{\"email\":\"ann@mail.example\"}]}}]}],"
                    + "\"folders\":[{\"id\":0,\"name\":\"Inbox\",\"messages_total\":2,\"system\":true}]}}").getBytes(StandardCharsets.UTF_8);
            // Sending the exact body length gives the client a complete, fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // commit() writes synchronously, so the scheme and host are in place before the command
        // starts; apply() could still be pending.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ru.pelraro.preference_scheme_mail_api", "http")
                .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:" + server.getAddress().getPort()).commit();
        Account account = new Account(ACCOUNT, "com.my.mail");
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        // The test later expects "token=tok" in the first request URI, so this stored token is
        // what the sync sends.
        AccountManager.get(app).setAuthToken(account, "ru.pelraro.oauth2.access", "tok");
        LoadMailsParams<Long> params = new LoadMailsParams<>(new BaseMailboxContext(new MailboxProfile(ACCOUNT)), CommonDataManager.from(app), 0L, 0, 60);
        // getOrThrow waits at most 20 seconds; the status is kept only for the failure message.
        Object status = new SyncMessagesCommand(app, params).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS);
        // Stopping happens before the assertions, so the server is shut down even when an
        // assertion fails.
        server.stop(0);

        // get(0) throws if the command never reached the server, which also fails the test.
        assertTrue(requests.toString(), requests.get(0).contains("token=tok"));
        SQLiteDatabase db = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).getWritableDatabase();
        List<String> rows = new ArrayList<>();
        // ORDER BY _id makes the order fixed: "m1" sorts before "m2" even though the answer lists
        // m2 first.
        try (Cursor c = db.rawQuery("SELECT _id, theme FROM mail_message WHERE account = ? AND mFolder = 0 ORDER BY _id", new String[]{ACCOUNT})) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getString(1));
            }
        }
        // Expected rows are id:subject pairs, e.g. "m1:First"; a missing letter or a different
        // subject changes the list.
        assertEquals(status + " " + requests, List.of("m1:First", "m2:Second"), rows);
    }

    @Test
    public void aListCutShortIsAskedForAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> requests = new ArrayList<>();
        // The body is built once outside the handler, so the cut gzip answer and the full plain
        // answer carry the same letter.
        byte[] body = ("{\"status\":200,\"body\":{\"statuses\":[{\"folder\":0,\"messages\":["
                + "{\"id\":\"m1\",\"subject\":\"First\",\"date\":1,\"correspondents\":{\"from\":[{\"email\":\"ann@mail.example\"}]}}]}],"
                + "\"folders\":[{\"id\":0,\"name\":\"Inbox\",\"messages_total\":1,\"system\":true}]}}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The URI is added just above, so a size of 1 holds only while the first request is
            // being handled.
            if (requests.size() == 1) {
                // the first answer breaks off half-way through its compressed body
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the gzip stream before reading zipped writes its trailer, so zipped
                // holds the complete compressed body before it is halved.
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                // A length of 0 makes the server send a chunked response, so no declared length
                // reveals the cut; only the broken gzip stream does.
                exchange.sendResponseHeaders(200, 0);
                // Integer division sends the first half, e.g. 75 of 150 compressed bytes, and the
                // exchange then closes mid-stream.
                exchange.getResponseBody().write(zipped.toByteArray(), 0, zipped.size() / 2);
            } else {
                // Every later request gets the full uncompressed body.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ru.pelraro.preference_scheme_mail_api", "http")
                .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:" + server.getAddress().getPort()).commit();
        Account account = new Account(ACCOUNT, "com.my.mail");
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        AccountManager.get(app).setAuthToken(account, "ru.pelraro.oauth2.access", "tok");
        LoadMailsParams<Long> params = new LoadMailsParams<>(new BaseMailboxContext(new MailboxProfile(ACCOUNT)), CommonDataManager.from(app), 0L, 0, 60);
        Object status = new SyncMessagesCommand(app, params).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS);
        server.stop(0);

        SQLiteDatabase db = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT theme FROM mail_message WHERE account = ? AND mFolder = 0", new String[]{ACCOUNT})) {
            // Only a stored row with subject "First" is required; the number of retried requests
            // is not fixed.
            assertTrue(status + " " + requests, c.moveToNext() && "First".equals(c.getString(0)));
        }
    }
}
