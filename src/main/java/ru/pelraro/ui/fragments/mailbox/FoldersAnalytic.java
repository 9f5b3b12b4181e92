/*
 * Sends analytics about the folders drawer: opening and expanding it, header clicks, the end of
 * clearing bin or spam, and the folders becoming visible. Drawer events pair the sections
 * adapter's count with the folder view's item count, capped for display. The visibility event adds
 * whether ads are enabled and the current folder's name. Every event goes through the analytics
 * object for the application context.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.folder.chooser.FolderSectionView;
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public class FoldersAnalytic {

    private final MyTargetSectionsAdapter sectionsAdapter;
    private final FolderSectionView folderSectionView;
    private final DataManager dataManager;
    private final AccessibilityErrorDelegate accessibilityErrorDelegate;
    private final Context context;

    public FoldersAnalytic(Context context, MyTargetSectionsAdapter sectionsAdapter, FolderSectionView folderSectionView,
                           CommonDataManager dataManager, AccessibilityErrorDelegate accessibilityErrorDelegate) {
        this.context = context;
        this.sectionsAdapter = sectionsAdapter;
        this.folderSectionView = folderSectionView;
        this.dataManager = dataManager;
        this.accessibilityErrorDelegate = accessibilityErrorDelegate;
    }

    private int getSectionCount() {
        return sectionsAdapter.getCount();
    }

    private String formatCount(Integer count) {
        // Caps the figure for display: 7 gives "7", 99 gives "99", and 100 or more gives "99+".
        return count < 100 ? String.valueOf(count) : "99+";
    }

    private String getCurrentFolderName() {
        FoldersManager foldersManager = dataManager.getFoldersManager();
        AccessCallBackHolder callBackHolder = new AccessCallBackHolder(accessibilityErrorDelegate, null);
        // Looks up the current folder through the folders manager, with an access holder built on
        // the error delegate; a missing folder yields a null name in the event.
        MailBoxFolder folder = foldersManager.getFolder(callBackHolder, foldersManager.getCurrentFolderId());
        return folder != null ? folder.getName() : null;
    }

    private Integer getBadgeCount() {
        return folderSectionView.getAdapterItemCount();
    }

    private boolean isAdmanEnabled() {
        // Both the ads setting and the resource flag must be true; the resource is not read when
        // the setting already forbids ads.
        return BaseSettingsActivity.isAdsAllowed(context) && context.getResources().getBoolean(R.bool.adman_enable);
    }

    private void reportDrawerExpanded(Integer count) {
        MailAppDependencies.analytics(getAppContext()).sendOnDrawerExpanded(getSectionCount(), formatCount(count));
    }

    private void reportDrawerOpened(Integer count) {
        MailAppDependencies.analytics(getAppContext()).sendOnDrawerOpened(getSectionCount(), formatCount(count));
    }

    public Context getAppContext() {
        // Analytics calls use the application context, not the context passed to the constructor.
        return context.getApplicationContext();
    }

    public void onClearBinFinished() {
        MailAppDependencies.analytics(getAppContext()).onClearBinActionFinished();
    }

    public void onClearSpamFinished() {
        MailAppDependencies.analytics(getAppContext()).onClearSpamActionFinished();
    }

    public void onDrawerExpanded() {
        // The folder section view's item count is read at the moment the drawer expands.
        reportDrawerExpanded(getBadgeCount());
    }

    public void onDrawerHeaderClicked() {
        MailAppDependencies.analytics(getAppContext()).onDrawerHeaderClick();
    }

    public void onDrawerOpened() {
        reportDrawerOpened(getBadgeCount());
    }

    public void onFoldersVisible() {
        MailAppDependencies.analytics(getAppContext()).onFoldersBecomeVisible(isAdmanEnabled(), getCurrentFolderName(), getSectionCount());
    }
}
