/*
 * Writes server contacts into the device contacts provider under the configured account type,
 * using ContactOperations to queue ContentProviderOperations into a BatchOperation. updateContacts
 * first deletes raw contacts whose source id no longer appears in the incoming list. It then
 * updates each contact's existing raw contact, found by source id, or inserts a new one. Batches
 * are executed whenever they exceed 100 operations and once at the end, and a failed batch stops
 * the pass. Other public helpers delete an account's contacts or settings, set ungrouped
 * visibility and check whether the contacts provider can be reached.
 */
package ru.pelraro.system.addressbook.data.sync;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.system.addressbook.domain.SystemAddressBookConfig;
import ru.pelraro.util.log.Log;

public class ContactManager {

    private static final Log log = Log.getLog("ContactManager");

    /**
     * Queues a new raw contact insert followed by its data rows. The data rows back-reference the
     * insert's position in the batch, so all of them must go into the same batch after it. Nothing
     * is executed here.
     */
    public static void syncContact(Context context, String account, RawContact user, long groupId, boolean inSync, BatchOperation batchOperation) {
        ContactOperations contactOp = ContactOperations.forNewRawContact(context, user.getServerId(), account, inSync, batchOperation);
        contactOp.setName(user.getDisplayName(), user.getFirstName(), user.getLastName())
                .setEmail(user.getEmail())
                .setGroupMembership(groupId)
                .setNickname(user.getNickname());

        // Each phone becomes its own data row; an empty number adds nothing.
        for (RawContact.RawContactPhone phone : (List<RawContact.RawContactPhone>) user.getPhones()) {
            contactOp.setPhone(phone.getNumber(), phone.getType());
        }
    }

    /**
     * Builds a single contact from fixed literal fields plus the given phone, with group id 0,
     * then executes the batch immediately and returns its results.
     */
    public static List createContacts(Context context, String account, String phoneAlt) {
        BatchOperation batchOperation = new BatchOperation(context.getContentResolver());
        RawContact contactData = buildRawContact(phoneAlt);
        syncContact(context, account, contactData, 0L, true, batchOperation);
        return batchOperation.execute().getResults();
    }

    public static void deleteAccountContacts(Context context, Account account) {
        // The sync adapter flag makes the provider remove the matching raw contacts outright
        // instead of only marking them deleted.
        Uri uri = RawContacts.CONTENT_URI
                .buildUpon()
                .appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
                .appendQueryParameter(RawContacts.ACCOUNT_TYPE, SystemAddressBookConfig.getAddressBookName())
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(uri, null, null);
    }

    private static void deleteRawContact(Context context, long rawContactId, BatchOperation batchOperation) {
        Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
        // The delete is queued as a sync adapter with yield allowed, so the row is removed rather
        // than flagged.
        batchOperation.add(ContactOperations.newDeleteBuilder(rawContactUri, true, true).build());
    }

    private static boolean removeMissingContacts(Context context, String accountName, List contactList) {
        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(resolver);

        // Source ids already on the device for this account; any that is not present in
        // contactList is queued for deletion.
        List userIdList = queryServerIds(resolver, SystemAddressBookConfig.getAddressBookName(), accountName);
        for (Long serverId : (List<Long>) userIdList) {
            if (notInList(contactList, serverId)) {
                long rawContactId = findRawContactId(resolver, serverId);
                if (rawContactId != 0L) {
                    deleteRawContact(context, rawContactId, batchOperation);
                    // Flush once more than 100 operations are pending. The && means execute runs
                    // only past that size, and a failed flush aborts with false.
                    if (batchOperation.size() > 100 && batchOperation.execute().hasError()) {
                        return false;
                    }
                }
            }
        }

        return !batchOperation.execute().hasError();
    }

    public static boolean isContactsProviderAvailable(Context context) {
        // The client is acquired only to test availability and is closed right away.
        ContentProviderClient contentProviderClient = context.getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY);
        if (contentProviderClient != null) {
            contentProviderClient.close();
        }
        return contentProviderClient != null;
    }

    private static RawContact buildRawContact(String phone) {
        return RawContact.create("fname", "name", "lname", "nick", phone, "avatarurl", 0L, new ArrayList<>());
    }

    public static void deleteSettings(Context context, Account account) {
        ContentResolver resolver = context.getContentResolver();
        String[] selectArgs = {account.name, SystemAddressBookConfig.getAddressBookName()};
        resolver.delete(Settings.CONTENT_URI, Settings.ACCOUNT_NAME + " = ? AND " + Settings.ACCOUNT_TYPE + " = ?", selectArgs);
    }

    /**
     * Returns the _ID of the first raw contact with this source id under the configured account
     * type, or 0 when none matches; callers treat 0 as absent.
     */
    private static long findRawContactId(ContentResolver resolver, long serverId) {
        long rawContactId = 0L;
        Cursor c = null;
        try {
            c = resolver.query(UserIdQuery.CONTENT_URI, UserIdQuery.PROJECTION, UserIdQuery.SELECTION,
                    new String[]{String.valueOf(serverId)}, null);
            if (c != null && c.moveToFirst()) {
                rawContactId = c.getLong(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return rawContactId;
    }

    private static boolean notInList(List list, Long id) {
        // Linear scan for each id, so removeMissingContacts costs device ids times list size.
        for (Object rawContatc : list) {
            if (((RawContact) rawContatc).getServerId() == id) {
                return false;
            }
        }
        return true;
    }

    public static void setUngroupedVisible(Context context, Account account, boolean ungroupedVisible) {
        ContentValues values = new ContentValues();
        values.put(Settings.ACCOUNT_NAME, account.name);
        values.put(Settings.ACCOUNT_TYPE, SystemAddressBookConfig.getAddressBookName());
        values.put(Settings.UNGROUPED_VISIBLE, ungroupedVisible ? 1 : 0);
        // Stores 1 or 0 in UNGROUPED_VISIBLE for the account's Settings row.
        context.getContentResolver().insert(Settings.CONTENT_URI, values);
    }

    private static List queryServerIds(ContentResolver resolver, String accountType, String account) {
        Cursor cursor = null;
        List list = new ArrayList();
        Uri rowsUri = RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(RawContacts.ACCOUNT_NAME, account)
                .appendQueryParameter(RawContacts.ACCOUNT_TYPE, accountType)
                .build();

        try {
            cursor = resolver.query(rowsUri, new String[]{RawContacts.SOURCE_ID}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Source ids are written as longs by ContactOperations, so they are read back
                    // with getLong.
                    list.add(cursor.getLong(0));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static void updateRawContact(Context context, ContentResolver resolver, RawContact user, boolean inserting, boolean inSync, boolean avatarsEnabled, boolean callerIsSyncAdapter,
                                        long rawContactId, BatchOperation batchOperation) {

        // Reads every data row of the raw contact; the column positions used below follow
        // DataQuery.PROJECTION.
        Cursor cursor = resolver.query(DataQuery.CONTENT_URI, DataQuery.PROJECTION, "raw_contact_id=?", new String[]{String.valueOf(rawContactId)}, null);

        ContactOperations contactOp = ContactOperations.forExistingRawContact(context, rawContactId, callerIsSyncAdapter, batchOperation);
        boolean hasEmail;
        boolean hasNickname;
        hasEmail = hasNickname = false;
        try {
            while (cursor.moveToNext()) {
                long dataId = cursor.getLong(0);
                String dbMimeType = cursor.getString(2);
                Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId);
                if (dbMimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                    // For StructuredName rows DATA2 is the given name, DATA3 the family name and
                    // DATA1 the display name, matching updateName's old-value parameters.
                    contactOp.updateName(uri, cursor.getString(4), cursor.getString(5), cursor.getString(3),
                            user.getFirstName(), user.getLastName(), user.getDisplayName());
                } else if (dbMimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                    int phoneType = cursor.getInt(4);
                    log.d("phone type = " + phoneType);

                    // Each existing phone row is deleted, and the phones are re-inserted from user
                    // after the loop, so the device's phone rows are replaced by the incoming
                    // ones.
                    contactOp.deleteData(uri);
                } else if (dbMimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                    // DATA1 holds the stored address; an update is queued only if it differs.
                    contactOp.updateEmail(user.getEmail(), cursor.getString(3), uri);
                    hasEmail = true;
                } else if (dbMimeType.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                    // Photo rows are left unchanged
                } else if (dbMimeType.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                    // An existing nickname row is left as is; the flag only stops a second one
                    // being added below.
                    hasNickname = true;
                }
            }
        } finally {
            cursor.close();
        }

        for (RawContact.RawContactPhone phone : (List<RawContact.RawContactPhone>) user.getPhones()) {
            contactOp.setPhone(phone.getNumber(), phone.getType());
        }

        // Email and nickname rows are added only when the raw contact had none.
        if (!hasEmail) {
            contactOp.setEmail(user.getEmail());
        }

        if (!hasNickname) {
            contactOp.setNickname(user.getNickname());
        }

        // When inserting, the raw contact's SOURCE_ID is also rewritten to the user's server id.
        if (inserting) {
            Uri rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId);
            contactOp.updateSourceId(user.getServerId(), rawContactUri);
        }
    }

    private static boolean applyContacts(Context context, String accountName, List contactList, long groupId) {
        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(resolver);

        for (RawContact user : (List<RawContact>) contactList) {
            long rawContactId = findRawContactId(resolver, user.getServerId());

            // An existing raw contact is updated as a sync adapter; otherwise a new one is
            // inserted into the group.
            if (rawContactId != 0L) {
                updateRawContact(context, resolver, user, false, true, true, true, rawContactId, batchOperation);
            } else {
                syncContact(context, accountName, user, groupId, true, batchOperation);
            }

            // The size check runs only after a whole contact is queued, so one contact's insert
            // and its back-referencing data rows are not split across flushes here.
            if (batchOperation.size() > 100 && batchOperation.execute().hasError()) {
                return false;
            }
        }
        return !batchOperation.execute().hasError();
    }

    /**
     * Synchronized on the class, so concurrent sync passes run one at a time. Insert and update
     * are skipped if removing stale contacts fails.
     */
    public static synchronized void updateContacts(Context context, String accountName, List<RawContact> contacts, long groupId) {
        log.v("SyncContacts");

        if (!removeMissingContacts(context, accountName, contacts)) {
            return;
        }

        applyContacts(context, accountName, contacts, groupId);
    }

    private static final class DataQuery {
        /**
         * updateRawContact reads these columns by index: 0 _ID, 2 MIMETYPE, 3 DATA1, 4 DATA2, 5
         * DATA3. Reordering them breaks those reads.
         */
        public static final String[] PROJECTION = new String[]{Data._ID, RawContacts.SOURCE_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2,
                Data.DATA3, Data.DATA15, Data.SYNC1};

        public static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
    }

    private static final class UserIdQuery {
        public static final Uri CONTENT_URI = RawContacts.CONTENT_URI;
        /**
         * The account type is concatenated into the selection once at class load; only the source
         * id is bound as an argument.
         */
        public static final String SELECTION = RawContacts.ACCOUNT_TYPE + "='" + SystemAddressBookConfig.getAddressBookName() + "' AND " + RawContacts.SOURCE_ID + "=?";
        /**
         * findRawContactId reads column 0, the raw contact _ID.
         */
        public static final String[] PROJECTION = {RawContacts._ID, RawContacts.CONTACT_ID};
    }
}
