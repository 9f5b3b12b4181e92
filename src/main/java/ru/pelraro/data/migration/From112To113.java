/*
 * Seeds per-account push folder filters in the default shared preferences. For each account row it
 * lists the account's folder ids, then removes the ids saved under the account's unchecked-set key
 * and four fixed ids. It writes the remaining ids under both the checked-set key and the reserved
 * checked-set key. Folder ids are stored as decimal strings of the folder _id values.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.AccountFoldersPushFiltersKeyStore;

public class From112To113 extends MigrationWithContext implements Migration {
    protected From112To113(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        List<String> accountIds = getAccountIds(sqLiteDatabase);
        for (String accountId : accountIds) {
            List<String> folderIds = getFolderIds(sqLiteDatabase, accountId);

            AccountFoldersPushFiltersKeyStore foldersPushFiltersKeyStore = new AccountFoldersPushFiltersKeyStore(accountId);
            // The default empty set applies when the key is absent; then every folder except the
            // fixed ids ends up checked.
            Set<String> uncheckedFoldersIds = prefs.getStringSet(foldersPushFiltersKeyStore.getUncheckedDataSetKey(), new HashSet<String>());
            for (String uncheckedFolderId : uncheckedFoldersIds) {
                folderIds.remove(uncheckedFolderId);
            }
            // The String argument selects List.remove(Object), which matches the string elements,
            // rather than remove(int), which would treat 950 as an index.
            folderIds.remove(String.valueOf(950));
            folderIds.remove(String.valueOf(500000));
            folderIds.remove(String.valueOf(500001));
            folderIds.remove(String.valueOf(500002));
            // Each write copies the list into a fresh HashSet, so duplicate ids collapse. The two
            // keys are written in separate edits, each applied asynchronously.
            prefs.edit().putStringSet(foldersPushFiltersKeyStore.getCheckedDataSetKey(), new HashSet<String>(folderIds)).apply();
            prefs.edit().putStringSet(foldersPushFiltersKeyStore.getReservedCheckedDataSetKey(), new HashSet<String>(folderIds)).apply();
        }
    }

    private List<String> getFolderIds(SQLiteDatabase sqLiteDatabase, String accountId) {
        Cursor cursor = null;
        List<String> folderIds = new ArrayList<String>();
        try {
            cursor = sqLiteDatabase.rawQuery("select _id from folder where account = ?", new String[]{accountId});
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each folder _id is read as a long and stored as text, so 12 becomes "12", the
                // same form the preference sets use.
                folderIds.add(String.valueOf(cursor.getLong(0)));
                cursor.moveToNext();
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return folderIds;
    }

    private List<String> getAccountIds(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        List<String> accounts = new ArrayList<String>();
        try {
            // The empty argument array fits a query with no placeholders.
            cursor = sqLiteDatabase.rawQuery("select _id from accounts", new String[]{});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each account _id is read as text and later passed as the folder query's account
                // argument.
                accounts.add(cursor.getString(0));
                cursor.moveToNext();
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return accounts;
    }


}
