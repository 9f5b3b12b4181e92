/*
 * Merges the account's mail folder list into the database. The constructor first rebuilds the
 * params through prepareFolders, which copies the folders, drops one emulated-absent folder in
 * test runs, sorts them with FoldersSorter and stores each folder's sorted position as its index.
 * The merge itself runs through MergeFoldersDelegate, which gets the account DAO and a comparator
 * that orders folders by id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.FoldersSorter;
import ru.pelraro.test_recognition.TestRecognition;
import ru.pelraro.util.log.Log;

public class MergeFolders extends MergeChunkToDb<MergeChunkToDb.Params<MailBoxFolder>, MailBoxFolder, Integer> {

    private final static Log log = Log.getLog("MergeFolders");
    /**
     * Orders folders by ascending id, using the sign of the id difference cast to int.
     */
    protected final static Comparator folderComparator =
            (Comparator<MailBoxFolder>) (folder1, folder2) -> compareById(folder1, folder2);

    public MergeFolders(Context context, MergeChunkToDb.Params<MailBoxFolder> params) {
        super(context, MailBoxFolder.class, prepareFolders(context, params));
    }

    /**
     * Static because it runs inside the super(...) call, before this instance exists. It works on
     * a copy, so the caller's params keep their list and order, and the flags and edge ids carry
     * over unchanged.
     */
    private static MergeChunkToDb.Params prepareFolders(Context context, MergeChunkToDb.Params<MailBoxFolder> params) {
        List<MailBoxFolder> copyFolderList = new ArrayList<>(params.getItems());
        if (TestRecognition.isTest()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // In test runs a preference names one folder id to drop; the value falls back to -1
            // when the preference is unset.
            long emulatedAbsentFolderId = Long.parseLong(prefs.getString("emulated_absent_folder_id", "-1"));
            Iterator iterator = copyFolderList.iterator();
            while(iterator.hasNext()) {
                if (((MailBoxFolder) iterator.next()).getId() == emulatedAbsentFolderId) {
                    iterator.remove();
                }
            }
        }
        new FoldersSorter().sortFolders(copyFolderList);
        // Indexes follow the sorted order, so the third folder after sorting gets index 2.
        for (int index = 0; index < copyFolderList.size(); index++) {
            copyFolderList.get(index).setIndex(index);
        }
        return new MergeChunkToDb.Params<>(copyFolderList, params.getAccount(), params.isDeleteTop(), params.isDeleteBottom(),  params.getChunkTopMessageId(), params.getChunkBottomMessageId());
    }

    private static int compareById(MailBoxFolder folder1, MailBoxFolder folder2) {
        return (int) (folder1.getId() - folder2.getId());
    }

    @Override
    protected ContentMerger.ContentMergerDelegate createDelegate(Dao dao) {
        Dao<MailboxProfile, String> accountDao = MailContentProvider.getAccountDao(getContext());
        return new MergeFoldersDelegate(this, dao, accountDao, folderComparator);
    }
}
