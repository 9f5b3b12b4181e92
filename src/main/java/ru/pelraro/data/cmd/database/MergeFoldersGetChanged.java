/*
 * Runs the MergeFolders folder merge and returns the folders the merge added or changed, in place
 * of the base response. createDelegate wraps MergeFoldersDelegate in an anonymous subclass whose
 * callbacks add entries to changedFolders; onExecute returns that list once super.onExecute has
 * returned.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class MergeFoldersGetChanged extends MergeFolders {

    /**
     * Поле, хранящее измененные/добавленные папки
     */
    private final List<MailBoxFolder> changedFolders = new ArrayList<MailBoxFolder>();

    public MergeFoldersGetChanged(Context context, MergeChunkToDb.Params<MailBoxFolder> params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse onExecute(ExecutorSelector executor) {
        super.onExecute(executor);
        return new AsyncDbHandler.CommonResponse<>(changedFolders);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate createDelegate(Dao dao) {
        // The account DAO is passed so the delegate can clear the account's settings_synced flag
        // after a merge that changed anything.
        final Dao accountDao = MailContentProvider.getAccountDao(getContext());
        return new MergeFoldersDelegate(this, dao, accountDao, folderComparator) {
            @Override
            public void onElementAdded(MailBoxFolder newElement, int position) {
                super.onElementAdded(newElement, position);
                // The base handling of the new element runs before the element is recorded.
                changedFolders.add(newElement);
            }

            @Override
            public void onElementChanged(MailBoxFolder currentElement, MailBoxFolder newElement, int position) {
                super.onElementChanged(currentElement, newElement, position);
                // Records the stored instance currentElement, not newElement.
                changedFolders.add(currentElement);
            }
        };
    }
}
