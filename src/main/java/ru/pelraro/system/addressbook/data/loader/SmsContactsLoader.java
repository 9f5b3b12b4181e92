/*
 * Loads phone numbers from the contacts provider as SystemContact items, one per phone data row,
 * sorted case-insensitively by display name. The query excludes null, empty and "-" numbers.
 * convertCursor then keeps only numbers that pass isValidPhone and stores the raw number as the
 * contact's connect data.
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
import java.util.regex.Pattern;

import ru.pelraro.system.addressbook.domain.model.SystemContact;

public class SmsContactsLoader extends ContactsLoader<SystemContact> {

    /**
     * Whole-string pattern: an optional leading plus, then one or more digits, dots, spaces,
     * parentheses or hyphens. Because it is used with matches(), the reluctant quantifier still
     * has to cover the entire input.
     */
    private final Pattern phonePattern = Pattern.compile("^\\+?[0-9. ()-]+?");

    public SmsContactsLoader(Context context) {
        super(context);
    }

    @Override
    protected Collection convertCursor(Cursor cursor) {
        Set<SystemContact> result = new LinkedHashSet<>();
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Rows whose number holds letters or other symbols are skipped, for example '12ab' or
            // 'ext 5'.
            if (isValidPhone(phone)) {
                SystemContact contact = new SystemContact();
                contact.setId(cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contact.setDisplayName(name != null ? name : "");
                contact.setConnectData(phone);
                result.add(contact);
            }
        }
        return result;
    }

    @Override
    protected String[] getProjection() {
        return new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
    }

    @Override
    protected String getSelection() {
        return ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL AND "
                + ContactsContract.CommonDataKinds.Phone.NUMBER + " != '' AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " != '-' ";
    }

    @Override
    protected String getSortOrder() {
        return ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC";
    }

    @Override
    protected Uri getContentUri() {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    }

    boolean isValidPhone(String phone) {
        // True only for a non-empty number matching the pattern; e.g. '+1 (555) 010-2030' passes,
        // while '555#1' fails on the hash.
        return !(TextUtils.isEmpty(phone) || !phonePattern.matcher(phone).matches());
    }
}
