/*
 * Moves each account's IMAP provider settings out of four database tables into account user data,
 * then drops those tables. migrate first calls migrateAccounts, which passes each account kept by
 * filterValidAccounts to storeProviderInfo. storeProviderInfo matches the account's domain against
 * imap_domains_match_info and passes the matched service_info_id to buildProviderInfo.
 * buildProviderInfo merges domain patterns, mailbox names and server rows into one JSON object,
 * which is stored under "key_provider_info". The drops must come last, because every loader reads
 * the tables being dropped. An account whose domain matches no pattern gets no user data written.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.logic.content.imap.ImapDomainMatchInfo;
import ru.pelraro.util.log.Log;

public class From158To159 extends MigrationWithContext implements Migration {

    /**
     * Used only to report a JSONException raised while buildProviderInfo assembles the provider
     * object.
     */
    private static final Log log = Log.getLog("From158To159");

    public From158To159(Context context) {
        super(context);
    }

    /**
     * Collects every pattern row of the service id into a JSON array, in cursor order. No rows
     * gives an empty array, and buildProviderInfo then leaves out "domain-match".
     */
    private JSONArray loadDomainPatterns(SQLiteDatabase db, String id) {
        Cursor cursor = null;
        try {
            List<String> patterns = new ArrayList<String>();
            // If the query throws, cursor stays null, so the finally block skips the close.
            cursor = db.query(
                    "imap_domains_match_info", new String[]{"pattern"},
                    "service_info_id = ?",
                    new String[]{id}, null, null, null
            );
            while (cursor.moveToNext()) {
                patterns.add(cursor.getString(0));
            }
            return new JSONArray(patterns);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds an object that maps a mailbox key from folderIdToName to the service's own folder
     * name. For example, a row with folder_id 500002 and folder_name_in_service "Deleted" yields
     * {"trash":"Deleted"}. Because put replaces an existing key, a later row with the same key
     * overwrites an earlier one.
     */
    private JSONObject loadMailboxNames(SQLiteDatabase db, String id) throws JSONException {
        Cursor cursor = null;
        try {
            JSONObject mailboxes = new JSONObject();
            cursor = db.query(
                    "imap_folders_names", null,
                    "service_info_id = ?",
                    new String[]{id}, null, null, null
            );
            while (cursor.moveToNext()) {
                // The indexes are looked up on every row. A negative index means the column is
                // absent, and in that case every row is skipped.
                int folderIdIndex = cursor.getColumnIndex("folder_id");
                int folderNameIndex = cursor.getColumnIndex("folder_name_in_service");
                if (folderIdIndex < 0 || folderNameIndex < 0) {
                    continue;
                }
                long folderId = cursor.getLong(folderIdIndex);
                String name = folderIdToName(folderId);
                if (name != null) {
                    mailboxes.put(name, cursor.getString(folderNameIndex));
                }
            }
            return mailboxes;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    // Maps local folder ids to the mailbox keys of the provider info
    private String folderIdToName(long folderId) {
        if (folderId == 500009L) {
            return "allmail";
        } else if (folderId == 500002L) {
            return "trash";
        } else if (folderId == 500000L) {
            return "sentmail";
        } else if (folderId == 500001L) {
            return "drafts";
        } else if (folderId == 950L) {
            return "spam";
        } else {
            // Any other id returns null, so loadMailboxNames drops that row.
            return null;
        }
    }

    /**
     * Each section is added only when it is non-empty, so a service with patterns only yields
     * {"domain-match":[...]}. If a JSONException occurs, the partial object built up to that point
     * is still returned and stored.
     */
    private JSONObject buildProviderInfo(SQLiteDatabase db, String id) {
        JSONObject providerInfo = new JSONObject();
        try {
            JSONArray domainPatterns = loadDomainPatterns(db, id);
            if (domainPatterns.length() > 0) {
                providerInfo.put("domain-match", domainPatterns);
            }

            JSONObject mailboxNames = loadMailboxNames(db, id);
            if (mailboxNames.length() > 0) {
                providerInfo.put("mailboxes", mailboxNames);
            }

            JSONObject serversInfo = loadServerInfo(db, id);
            if (serversInfo.length() > 0) {
                providerInfo.put("servers", serversInfo);
            }
        } catch (JSONException e) {
            log.e("Cannot parse when mapping provider info", e);
        }
        return providerInfo;
    }

    /**
     * Turns each server row into one JSON entry and groups the entries by protocol into "imap" and
     * "smtp" arrays. A field is written only if its column exists. ssl and starttls become true
     * when the stored integer is above 0, and an empty auth mechanism is left out.
     */
    private JSONObject loadServerInfo(SQLiteDatabase db, String id) throws JSONException {
        Cursor cursor = null;
        try {
            JSONObject serverInfo = new JSONObject();
            cursor = db.query(
                    "imap_server_info", null,
                    "service_info_id = ?",
                    new String[]{id}, null, null, null
            );

            List<JSONObject> imapInfo = new ArrayList<JSONObject>();
            List<JSONObject> smtpInfo = new ArrayList<JSONObject>();
            while (cursor.moveToNext()) {
                JSONObject serviceInfo = new JSONObject();
                int hostIndex = cursor.getColumnIndex("host_name");
                if (hostIndex >= 0) {
                    serviceInfo.put("hostname", cursor.getString(hostIndex));
                }

                int portIndex = cursor.getColumnIndex("port");
                if (portIndex >= 0) {
                    serviceInfo.put("port", cursor.getInt(portIndex));
                }

                int sslIndex = cursor.getColumnIndex("using_ssl");
                if (sslIndex >= 0) {
                    serviceInfo.put("ssl", cursor.getInt(sslIndex) > 0);
                }

                int starttlsIndex = cursor.getColumnIndex("using_starttls");
                if (starttlsIndex >= 0) {
                    serviceInfo.put("starttls", cursor.getInt(starttlsIndex) > 0);
                }

                int authMechIndex = cursor.getColumnIndex("auth_mechanism");
                if (authMechIndex >= 0) {
                    String authMech = cursor.getString(authMechIndex);
                    if (!TextUtils.isEmpty(authMech)) {
                        serviceInfo.put("auth-mechanism", authMech);
                    }
                }

                int protocolIndex = cursor.getColumnIndex("protocol");
                // A row is kept only if the protocol column exists and at least one field was
                // written. Rows whose protocol is neither "imap" nor "smtp" are dropped.
                if (protocolIndex >= 0 && serviceInfo.length() > 0) {
                    String protocol = cursor.getString(protocolIndex);
                    if (protocol.equals("imap")) {
                        imapInfo.add(serviceInfo);
                    } else if (protocol.equals("smtp")) {
                        smtpInfo.add(serviceInfo);
                    }
                }
            }
            // The arrays are added only when non-empty, so a service with no usable rows leaves
            // serverInfo empty and buildProviderInfo omits "servers".
            if (imapInfo.size() > 0) {
                serverInfo.put("imap", new JSONArray(imapInfo));
            }
            if (smtpInfo.size() > 0) {
                serverInfo.put("smtp", new JSONArray(smtpInfo));
            }
            return serverInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The domain is compared with pattern by exact equality, and only the first matching row is
     * used. When no row matches, the account's user data is left untouched.
     */
    private void storeProviderInfo(SQLiteDatabase db, AccountManagerWrapper accountManager, Account account) {
        String domain = ImapDomainMatchInfo.extractDomain(account.name);
        String patternId;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT service_info_id FROM imap_domains_match_info WHERE pattern = ?",
                    new String[]{domain});
            if (cursor.moveToFirst()) {
                int patternIndex = cursor.getColumnIndex("service_info_id");
                if (patternIndex >= 0) {
                    // The id is turned into a string because each loader binds it as a selection
                    // argument.
                    patternId = String.valueOf(cursor.getLong(patternIndex));
                    JSONObject providerInfo = buildProviderInfo(db, patternId);
                    accountManager.setUserData(account, "key_provider_info", providerInfo.toString());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void migrateAccounts(SQLiteDatabase db, Context context) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        // The accounts come from the wrapper built on the application context and are narrowed by
        // filterValidAccounts before any data is stored.
        Account[] accounts = BypassAccountManagerWrapper.filterValidAccounts(accountManager.getAppAccounts());
        for (Account account : accounts) {
            storeProviderInfo(db, accountManager, account);
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Must run before the drops, since every loader queries the tables dropped below.
        migrateAccounts(db, getContext());

        // imap_provider_info is only dropped here; none of the copy steps read it.
        db.execSQL("DROP TABLE `imap_provider_info`");
        db.execSQL("DROP TABLE `imap_server_info`");
        db.execSQL("DROP TABLE `imap_folders_names`");
        db.execSQL("DROP TABLE `imap_domains_match_info`");
    }
}
