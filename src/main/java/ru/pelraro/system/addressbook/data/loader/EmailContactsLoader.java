/*
 * Loads email addresses from the contacts provider as SystemContact items, one per email data row,
 * sorted case-insensitively by display name. The query already drops null, empty and "-"
 * addresses. convertCursor skips empty ones again, fills a missing name with an empty string and
 * keeps row order in a LinkedHashSet.
 */
package ru.pelraro.system.addressbook.data.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.system.addressbook.domain.model.SystemContact;

public class EmailContactsLoader extends ContactsLoader<SystemContact> {

    public EmailContactsLoader(Context context) {
        super(context);
    }

    @Override
    protected Collection convertCursor(Cursor cursor) {
        // LinkedHashSet keeps the query's sort order; whether two rows collapse into one depends
        // on SystemContact's equality.
        Set<SystemContact> result = new LinkedHashSet<>();
        while (cursor.moveToNext()) {
            String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            if (!TextUtils.isEmpty(email)) {
                SystemContact contact = new SystemContact();
                contact.setId(cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID)));
                // The column is read by its literal name, which must match the projection entry
                // below.
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                contact.setDisplayName(name != null ? name : "");
                contact.setConnectData(email);
                result.add(contact);
            }
        }
        return result;
    }

    @Override
    protected String[] getProjection() {
        return new String[]{
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                "display_name",
                ContactsContract.CommonDataKinds.Email.DATA
        };
    }

    @Override
    protected String getSelection() {
        // Example: rows whose address is null, '' or '-' are filtered out by the provider before
        // conversion.
        return ContactsContract.CommonDataKinds.Email.DATA + " IS NOT NULL AND " + ContactsContract.CommonDataKinds.Email.DATA + " != '' AND " + ContactsContract.CommonDataKinds.Email.DATA + " != '-'";
    }

    @Override
    protected String getSortOrder() {
        return "display_name COLLATE NOCASE ASC";
    }

    @Override
    protected Uri getContentUri() {
        return ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    }
}
