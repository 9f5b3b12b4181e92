/*
 * Hosts a SearchMailsFragment and forwards snackbar, undo and back-press handling to it. onCreate
 * inflates the layout and builds the toolbar configuration. On a fresh start it creates the
 * fragment with a copy of the intent extras. After recreation, onAttachFragment restores the
 * fragment reference instead. The toolbar animator is created lazily and shared with the scroll
 * delegate, which shows or hides the toolbar. Several selection callbacks return fixed values, and
 * both a cancelled folder login and refreshList finish the activity.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.mailbox.GetMessageEvent;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;

@AndroidEntryPoint
public class SearchActivity extends Hilt_SearchActivity implements MailsFragmentListener, ToolbarAnimatorFactory, SetTagInterface, EditModeListener, SnackbarUpdater, ToolbarConfigurationResolver {

    /**
     * Package-private, and created on first request by getScrollListenerDelegate.
     */
    ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate;
    /**
     * Stays null until getToolBarAnimator first runs.
     */
    private ToolBarAnimator toolBarAnimator;
    /**
     * Assigned in onCreate on a fresh start and in onAttachFragment after recreation.
     */
    private SearchMailsFragment mailsFragment;
    private ThemeToolbarConfiguration toolbarConfiguration;

    /**
     * Reads the field directly rather than calling getToolBarAnimator, so it returns null until
     * the animator has been created.
     */
    static ToolBarAnimator getToolBarAnimator(SearchActivity context) {
        return context.toolBarAnimator;
    }

    /**
     * Copies every intent extra into a new bundle. With no intent or no extras, the bundle stays
     * empty.
     */
    private Bundle createFragmentArguments() {
        Bundle arguments = new Bundle();

        if (getIntent() != null && getIntent().getExtras() != null) {
            arguments.putAll(getIntent().getExtras());
        }
        return arguments;
    }

    /**
     * Sends the intent to the fragment's undo restore, and does nothing while no fragment is
     * attached.
     */
    private void passIntentToFragment(Intent intent) {
        if (mailsFragment != null) {
            mailsFragment.restoreUndoFromIntent(intent);
        }
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        if (innerScrollListenerDelegate == null) {
            innerScrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return innerScrollListenerDelegate;
    }

    @Override
    public void selectAll() {
    }

    @Override
    public boolean hasSelection() {
        // Reads a boolean intent extra that defaults to false. The key is used exactly as spelled.
        return getIntent().getBooleanExtra("exta_use_arrow_as_nav_icon", false);
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public int getSelectedCount() {
        // Always -1, whatever the state.
        return -1;
    }

    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return toolbarConfiguration;
    }

    @Override
    public void replaceSnackbar(SnackbarParams oldParams, SnackbarParams newParams) {
        if (mailsFragment != null) {
            mailsFragment.replaceSnackbar(oldParams, newParams);
        }
    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    /**
     * Only entering edit mode updates the toolbar, and leaving it changes nothing here.
     */
    @Override
    public void onEditModeChanged(boolean value) {
        if (value) {
            getToolBarAnimator().update(true, false);
        }
    }

    @Override
    protected void onRequestResult(RequestCode code, int result, Intent data) {
        // Superclass handling runs first, then every result's data goes to the fragment's undo
        // restore.
        super.onRequestResult(code, result, data);
        passIntentToFragment(data);
    }

    @Override
    public boolean showSnackbar(SnackbarParams snackbarParams) {
        // Returns true only when a fragment was there to take the snackbar.
        if (mailsFragment != null) {
            mailsFragment.showSnackbar(snackbarParams);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setTag(String s) {

    }

    @Override
    public void onMessageEvent(GetMessageEvent event) {
        // Opens the message with null as the second argument.
        openMessageEvent(event, null);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Picks up the fragment the system re-attaches after recreation, when onCreate skipped
        // creating one.
        if (fragment instanceof SearchMailsFragment) {
            mailsFragment = (SearchMailsFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first, and the activity handles it only when the
        // fragment returns false.
        if (!mailsFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_mails);
        toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(this).create();
        // On recreation the restored fragment already exists, so creating another here would add a
        // duplicate.
        if (savedInstanceState == null) {
            mailsFragment = new SearchMailsFragment();
            Bundle arguments = createFragmentArguments();
            mailsFragment.setArguments(arguments);
            replaceFragment(R.id.fragment_container, mailsFragment);
        }
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying "extra_undo" reach the fragment here, whereas onRequestResult
        // forwards every result.
        if (intent.hasExtra("extra_undo")) {
            if (mailsFragment != null) {
                mailsFragment.restoreUndoFromIntent(intent);
            }
        }
    }

    @Override
    public int getMessageCount() {
        // Returns the toolbar minimum height in pixels from a dimension resource.
        return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        // Looks up toolbar_layout and fragment_container, so the first call must come after
        // setContentView in onCreate.
        if (toolBarAnimator == null) {
            View toolbarLayout = findViewById(R.id.toolbar_layout);
            View fragmentContainer = findViewById(R.id.fragment_container);
            toolBarAnimator = ToolBarAnimatorImpl.create(fragmentContainer,
                    toolbarLayout, BaseSettingsActivity.getToolbarAnimationSettings(this));
            ToolbarLayoutAction primaryAction = new ToolbarLayoutAction(toolbarLayout);
            toolBarAnimator.addPrimaryAction(primaryAction);
        }
        return toolBarAnimator;
    }

    @Override
    public void refreshList() {
        finish();
    }

    @Override
    public void dismissSnackbar(SnackbarParams params) {
        if (mailsFragment != null) {
            mailsFragment.dismissSnackbar(params);
        }
    }

    /**
     * Uses the shared animator and passes the same visibility flag as both update arguments.
     */
    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
        @Override
        public void setToolbarVisible(boolean visible) {
            SearchActivity.getToolBarAnimator(SearchActivity.this).update(visible, visible);
        }
    }
}
