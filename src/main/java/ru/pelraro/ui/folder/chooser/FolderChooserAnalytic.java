/*
 * Reports to analytics each meta folder found in a folder-list adapter, at most once per
 * activation. activate() clears the record of reported ids and scans right away. Later
 * trackMetaFolders() calls fire only for meta-folder ids not yet seen. deactivate() makes scans do
 * nothing until the next activate().
 */
package ru.pelraro.ui.folder.chooser;

import android.content.Context;

import java.util.HashSet;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter;

public class FolderChooserAnalytic {

    /**
     * A raw set of item ids already reported; long ids are autoboxed to Long, so contains and add
     * compare by value.
     */
    private final HashSet shownMetaFolderIds = new HashSet();
    private final MultiHoldersAdapter adapter;
    private final Context context;
    private boolean active = false;

    public FolderChooserAnalytic(MultiHoldersAdapter adapter, Context appContext) {
        this.adapter = adapter;
        this.context = appContext;
    }

    public void deactivate() {
        active = false;
    }

    public void activate() {
        shownMetaFolderIds.clear();
        active = true;
        trackMetaFolders();
    }

    /**
     * Returns without scanning when there is no adapter or the tracker is inactive. Example: items
     * with ids 7 and 9, where only 7 is a meta folder, fire one event on the first scan and none
     * on a repeat scan.
     */
    public void trackMetaFolders() {
        if (adapter == null || !active) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            long itemId = adapter.getItemId(i);
            if (ContextualMailBoxFolder.isMetaFolder(itemId) && !shownMetaFolderIds.contains(itemId)) {
                MailAppDependencies.analytics(context).onMetaThreadFolderShown();
                shownMetaFolderIds.add(itemId);
            }
        }
    }

}
