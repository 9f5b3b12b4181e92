/*
 * Builds ContentProviderOperations for one raw contact and appends them to a shared BatchOperation
 * without executing it. A new raw contact is inserted in the constructor, and its later data rows
 * point at that insert by back reference; an existing one is addressed by its row id instead. Each
 * setter or update method clears the shared ContentValues, fills it and queues at most one insert,
 * update or delete, so the chaining order decides the order of operations in the batch. Yield is
 * allowed on the raw contact insert and on the first data operation queued through the instance;
 * later ones have it off.
 */
package ru.pelraro.system.addressbook.data.sync;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import ru.pelraro.system.addressbook.domain.SystemAddressBookConfig;

class ContactOperations {

    /**
     * Scratch values reused by every method; each clears it first, so a value does not leak from
     * one row into the next.
     */
    private final ContentValues values;

    /**
     * True until the first data operation is queued through addDelete, addDataRow or addUpdate,
     * each of which then turns it off.
     */
    private boolean yieldAllowed;

    /**
     * Position of the RawContacts insert within the batch, used as the back-reference index for a
     * new contact's data rows.
     */
    private int rawContactIndex;

    private final BatchOperation batch;

    private long rawContactId;

    /**
     * True for a new raw contact, whose id is unknown until the batch runs; false when
     * rawContactId is set.
     */
    private boolean useBackReference;

    private boolean isSyncAdapter;

    public ContactOperations(Context context, long sourceId, String accountName, boolean inSync, BatchOperation batchOperation) {
        this(context, inSync, batchOperation);
        // The size is read before adding, so the index names the insert itself; e.g. with 5 ops
        // pending the insert lands at index 5 and the data rows reference result 5.
        rawContactIndex = batch.size();
        useBackReference = true;
        values.put(ContactsContract.RawContacts.SOURCE_ID, Long.valueOf(sourceId));
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, SystemAddressBookConfig.getAddressBookName());
        values.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        // The insert is built with yield allowed directly, which leaves the flag set for the first
        // data row as well.
        ContentProviderOperation.Builder builder = newInsertBuilder(ContactsContract.RawContacts.CONTENT_URI, isSyncAdapter, true).withValues(values);
        batch.add(builder.build());
    }

    public ContactOperations(Context context, long rawContactId, boolean inSync, BatchOperation batchOperation) {
        this(context, inSync, batchOperation);
        useBackReference = false;
        this.rawContactId = rawContactId;
    }

    public ContactOperations(Context context, boolean inSync, BatchOperation batchOperation) {
        values = new ContentValues();
        yieldAllowed = true;
        isSyncAdapter = inSync;
        batch = batchOperation;
    }

    /**
     * Appends caller_is_syncadapter=true when flagged; otherwise the URI is returned unchanged.
     */
    private static Uri addSyncAdapterParam(Uri uri, boolean isSyncAdapter) {
        return isSyncAdapter ? uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build() : uri;
    }

    private void addDelete(Uri uri) {
        ContentProviderOperation.Builder builder = newDeleteBuilder(uri, isSyncAdapter, yieldAllowed);
        yieldAllowed = false;
        batch.add(builder.build());
    }

    private void addDataRow() {
        if (!useBackReference) {
            // An existing contact carries the raw contact id as a plain value; a new one gets it
            // from the back reference below.
            values.put(ContactsContract.Data.RAW_CONTACT_ID, Long.valueOf(rawContactId));
        }
        ContentProviderOperation.Builder builder = newInsertBuilder(ContactsContract.Data.CONTENT_URI, isSyncAdapter, yieldAllowed);
        builder.withValues(values);
        if (useBackReference) {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex);
        }
        yieldAllowed = false;
        batch.add(builder.build());
    }

    private void addUpdate(Uri uri) {
        ContentProviderOperation.Builder builder = newUpdateBuilder(uri, isSyncAdapter, yieldAllowed)
                .withValues(values);
        yieldAllowed = false;
        batch.add(builder.build());
    }

    public static ContactOperations forNewRawContact(Context context, long sourceId, String accountName, boolean inSync, BatchOperation batchOperation) {
        return new ContactOperations(context, sourceId, accountName, inSync, batchOperation);
    }

    public static ContentProviderOperation.Builder newDeleteBuilder(Uri uri, boolean isSyncAdapter, boolean yieldAllowed) {
        return ContentProviderOperation.newDelete(addSyncAdapterParam(uri, isSyncAdapter)).withYieldAllowed(yieldAllowed);
    }

    public static ContentProviderOperation.Builder newInsertBuilder(Uri uri, boolean isSyncAdapter, boolean yieldAllowed) {
        return ContentProviderOperation.newInsert(addSyncAdapterParam(uri, isSyncAdapter)).withYieldAllowed(yieldAllowed);
    }

    public static ContentProviderOperation.Builder newUpdateBuilder(Uri uri, boolean isSyncAdapter, boolean yieldAllowed) {
        return ContentProviderOperation.newUpdate(addSyncAdapterParam(uri, isSyncAdapter)).withYieldAllowed(yieldAllowed);
    }

    public static ContactOperations forExistingRawContact(Context context, long rawContactId, boolean inSync, BatchOperation batchOperation) {
        return new ContactOperations(context, rawContactId, inSync, batchOperation);
    }

    public ContactOperations setEmail(String email) {
        // A null or empty email queues nothing; otherwise the address is inserted with type
        // TYPE_OTHER.
        values.clear();
        if (TextUtils.isEmpty(email)) {
            return this;
        } else {
            values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
            values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            addDataRow();
            return this;
        }
    }

    public ContactOperations setGroupMembership(long groupId) {
        // A membership row is always queued, including for group id 0.
        values.clear();
        values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, Long.valueOf(groupId));
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        addDataRow();
        return this;
    }

    public ContactOperations setName(String displayName, String firstName, String lastName) {
        values.clear();
        // The display name takes precedence, and given and family names are used only when it is
        // empty. E.g. display '', first 'Ann', last null gives one row with just the given name,
        // and all empty gives none.
        if (!TextUtils.isEmpty(displayName)) {
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        } else {
            if (!TextUtils.isEmpty(firstName)) {
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            }
            if (!TextUtils.isEmpty(lastName)) {
                values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            }
        }
        // values holds something only if some name part was set, so a fully empty name adds no
        // row.
        if (values.size() > 0) {
            addDataRow();
        }
        return this;
    }

    public ContactOperations setNickname(String nickname) {
        values.clear();
        if (!TextUtils.isEmpty(nickname)) {
            values.put(ContactsContract.CommonDataKinds.Nickname.NAME, nickname);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
            addDataRow();
        }
        return this;
    }

    public ContactOperations setPhone(String phone, int type) {
        values.clear();
        if (!TextUtils.isEmpty(phone)) {
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
            // The type integer is stored as passed in.
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            addDataRow();
        }
        return this;
    }

    /**
     * Queues a delete of the given data URI using this instance's sync adapter and yield settings.
     */
    public ContactOperations deleteData(Uri uri) {
        addDelete(uri);
        return this;
    }

    public ContactOperations updateEmail(String email, String oldEmail, Uri rawContactUri) {
        // TextUtils.equals treats two nulls as equal. When the values differ, the new one is
        // written even if null or empty, to the URI the caller passes; updateRawContact passes the
        // Data row URI.
        if (!TextUtils.equals(oldEmail, email)) {
            values.clear();
            values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
            addUpdate(rawContactUri);
        }
        return this;
    }

    public ContactOperations updateName(Uri uri, String oldFirstName, String oldLastName, String oldDisplayName, String newFirstName, String newLastName, String newDisplayName) {
        values.clear();
        // With a new display name only that field is compared; without one, given and family names
        // are compared and written separately. E.g. old 'Ann'/'Lee' and new 'Ann'/'Ray' updates
        // only the family name.
        if (TextUtils.isEmpty(newDisplayName)) {
            if (!TextUtils.equals(oldFirstName, newFirstName)) {
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, newFirstName);
            }
            if (!TextUtils.equals(oldLastName, newLastName)) {
                values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, newLastName);
            }
        } else if (!TextUtils.equals(oldDisplayName, newDisplayName)) {
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, newDisplayName);
        }
        // No update is queued when nothing changed.
        if (values.size() > 0) {
            addUpdate(uri);
        }
        return this;
    }

    public ContactOperations updateSourceId(long sourceId, Uri rawContactUri) {
        values.clear();
        // Always queued, even when the source id is unchanged.
        values.put(ContactsContract.RawContacts.SOURCE_ID, Long.valueOf(sourceId));
        addUpdate(rawContactUri);
        return this;
    }
}
