/*
 * Hosts the gallery-based media browser by giving the base gallery activity its layout, container
 * and the folder and media fragments. It also builds the toolbar manager, which its fragments
 * later obtain through getToolbarManager. initActionBar must run before getMenuResId or any
 * fragment reads the manager, since the field stays null until then. On create it applies the
 * default status bar setup and closes itself when media read permissions are not granted.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.filemanager.GalleryActivity;
import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.filemanager.GalleryFoldersFragment;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.utils.Locator;

public class MediaBrowserActivity extends GalleryActivity implements ToolbarManagerResolver {

    /**
     * Null until initActionBar assigns it; shared with the fragments through getToolbarManager.
     */
    private ToolbarManager toolbarManager;

    private void configureStatusBar() {
        StatusBarConfigurator.applyDefaultConfiguration(this);
    }

    @Override
    protected MemoryCacheInfo createMemoryCacheInfo() {
        // Reuses the memory cache info of the default image loader found through the locator
        // instead of creating its own.
        return Locator.from(this).locate(ImageLoaderRepository.class).getDefaultImageLoader().getMemoryCacheInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.gallery;
    }

    @Override
    protected GalleryFoldersFragment createFoldersFragment(GalleryBaseFragment.GalleryParams params) {
        return MediaFoldersBrowserFragment.newInstance(params);
    }

    @Override
    protected GalleryMediaFragment newMediaFragment() {
        return new MediaBrowserFragment();
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    protected void initActionBar() {
        View shadow = findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        ToolbarManager manager = new ToolbarConfigurator().createToolbarManagerWithVisibility(this, toolbar, shadow);
        toolbarManager = manager;
        // The back icon comes from the manager's configuration, so the configuration decides it;
        // setSupportActionBar follows so the toolbar becomes the action bar with that icon already
        // set.
        toolbar.setNavigationIcon(manager.getConfiguration().getBackIcon());
        setSupportActionBar(toolbar);
    }

    @Override
    protected int getMenuResId() {
        // Dereferences toolbarManager, so calling this before initActionBar would throw
        // NullPointerException.
        return toolbarManager.getConfiguration().getFileBrowserMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureStatusBar();
        overridePendingTransition(R.anim.activity_open_in, R.anim.activity_exit_in);
        // The check runs after super.onCreate and the status bar setup, so the base activity is
        // already created when finish is called; finish does not stop the rest of this method.
        if (!Permission.isGranted(this, Permission.permissionsToNames(Permission.getReadMediaPermissions()))) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the transition set in onCreate so leaving the screen uses the matching out
        // animations.
        overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
    }

    @Override
    protected int getContainerId() {
        return R.id.gallery_container;
    }
}
