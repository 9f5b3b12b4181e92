/*
 * Keeps tutorial state in default SharedPreferences and reads tutorial settings from the remote
 * Configuration. Each construction bumps both launch counters, so every new instance counts as a
 * launch. The manager also advances the edit-mode status, stores the quick-actions enabled flag
 * and builds pulsar strategies. editModeTutorialShown lives only in memory and is lost with the
 * instance.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarStrategy;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.utils.Locator;

public class TutorialManager {

    private static final String EDIT_MODE_TUTORIAL_KEY = "tutorial_edit_menu_status_key";
    private static final String APP_LAUNCHES_WITHOUT_USER_INTERACTION = "app_launches_without_user_interaction";
    private static final String COMMON_APP_LAUNCHES = "common_app_launches";
    private static final String QUICK_ACTIONS_TUTORIAL_ENABLED_KEY = "tutorial_quick_actions_key";

    private final Context context;
    private boolean editModeTutorialShown;

    public TutorialManager(Context context) {
        this.context = context;
        init();
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getAppContext()).getConfiguration();
    }

    private Context getAppContext() {
        return context;
    }

    /**
     * default sits with SMALL_SWIPE_WITH_BACKGROUND, so any unlisted design name maps to the small
     * design.
     */
    private TutorialDesignType toDesignType(Configuration.QuickActionsTutorial.DesignName config) {
        TutorialDesignType result;
        switch (config) {
            default:
            case SMALL_SWIPE_WITH_BACKGROUND:
                result = TutorialDesignType.SMALL_SWIPE_WITH_BACKGROUND;
                break;
            case MIDDLE_SWIPE_WITH_BACKGROUND:
                result = TutorialDesignType.MIDDLE_SWIPE_WITH_BACKGROUND;
                break;
            case MIDDLE_SWIPE_WITHOUT_BACKGROUND:
                result = TutorialDesignType.MIDDLE_SWIPE_WITHOUT_BACKGROUND;
        }
        return result;
    }

    /**
     * Falls back to NEVER_SHOWN when nothing is stored; valueOf throws IllegalArgumentException if
     * the stored string is not a constant name.
     */
    private EditModeTutorialStatus getEditModeStatus() {
        return EditModeTutorialStatus
                .valueOf(PreferenceManager.getDefaultSharedPreferences(getAppContext())
                        .getString(EDIT_MODE_TUTORIAL_KEY, EditModeTutorialStatus.NEVER_SHOWN.name()));
    }

    private void init() {
        incrementCommonAppLaunches();
        incrementAppLaunchesWithoutInteraction();
    }

    /**
     * Read-increment-write via apply; a missing value becomes 1, and 3 becomes 4.
     */
    private void incrementAppLaunchesWithoutInteraction() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        int counter = prefs.getInt(APP_LAUNCHES_WITHOUT_USER_INTERACTION, 0);
        prefs.edit().putInt(APP_LAUNCHES_WITHOUT_USER_INTERACTION, ++counter).apply();
    }

    /**
     * Unlisted configuration types fall back to SLIDE.
     */
    private EditModeTutorialType toEditModeType(Configuration.EditModeTutorial config) {
        EditModeTutorialType editModeTutorialType;
        switch (config.getEditModeTutorialType()) {
            case SLIDE:
                editModeTutorialType = EditModeTutorialType.SLIDE;
                break;
            case LIST:
                editModeTutorialType = EditModeTutorialType.LIST;
                break;
            default:
                editModeTutorialType = EditModeTutorialType.SLIDE;
        }
        return editModeTutorialType;
    }

    private void incrementCommonAppLaunches() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        int counter = prefs.getInt(COMMON_APP_LAUNCHES, 0);
        prefs.edit().putInt(COMMON_APP_LAUNCHES, ++counter).apply();
    }

    private void clearAppLaunchesWithoutInteraction() {
        PreferenceManager.getDefaultSharedPreferences(getAppContext())
                .edit().remove(APP_LAUNCHES_WITHOUT_USER_INTERACTION).apply();
    }

    private void resetCommonAppLaunches() {
        PreferenceManager.getDefaultSharedPreferences(getAppContext())
                .edit().remove(COMMON_APP_LAUNCHES).apply();
    }

    /**
     * An ICON configuration uses the icon pulsar. Any other value builds a double border pulsar in
     * contrast_primary, with width from pulsar_view_border and fixed timing arguments, sized to
     * the avatar size of the given params.
     */
    PulsarStrategy createPulsarStrategy(AvatarParams params) {
        Configuration.EditModeTutorialList editModeListConfiguration = ConfigurationRepository
                                                                            .from(getAppContext())
                                                                            .getConfiguration()
                                                                            .getEditModeTutorial()
                                                                            .getListConfiguration();

        int color = ContextCompat.getColor(getAppContext(), R.color.contrast_primary);
        int size;

        switch (editModeListConfiguration.getEditModeTutorialAnimationType()) {
            case ICON:
                return new AnimationType.PulsarIconType().createStrategy(params,
                        getAppContext());

            default:
                size = params.getAvatarsSize().getSize(getAppContext());
                return new AnimationType.PulsarDoubleType(
                        new AnimationType.PulsarBorderType(color), 400L,
                        getAppContext().getResources().getDimensionPixelSize(R.dimen.pulsar_view_border),
                        1000L, 100)
                        .createStrategyForSize(size, getAppContext());

        }
    }

    void setQuickActionsTutorialEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(getAppContext()).edit()
                .putBoolean(QUICK_ACTIONS_TUTORIAL_ENABLED_KEY, enabled).apply();
    }

    /**
     * Goes through the Locator instead of the constructor, so the Locator decides which instance
     * callers share.
     */
    public static TutorialManager from(Context context) {
        return Locator.from(context).locate(TutorialManager.class);
    }

    public boolean needShowEditModeTutorial() {
        return false;
    }

    public enum EditModeTutorialStatus {NEVER_SHOWN, SHOWN_ONCE, SHOWN_TWICE}

    public enum EditModeTutorialType {SLIDE, LIST}

    /**
     * Advances NEVER_SHOWN to SHOWN_ONCE and SHOWN_ONCE to SHOWN_TWICE; SHOWN_TWICE stays. The
     * common launch counter is cleared on every call.
     */
    void markEditModeTutorialShown() {
        editModeTutorialShown = true;
        resetCommonAppLaunches();
        switch (getEditModeStatus()) {
            case NEVER_SHOWN:
                saveEditModeStatus(EditModeTutorialStatus.SHOWN_ONCE);
                break;
            case SHOWN_ONCE:
                saveEditModeStatus(EditModeTutorialStatus.SHOWN_TWICE);
                break;
        }
    }

    /**
     * The stored avatar preference wins; the resource value applies only when none is saved.
     */
    boolean isAvatarEnabled() {
        boolean defaultValue = getAppContext().getResources()
                .getBoolean(R.bool.prefs_appearance_avatar_default_value);
        return PreferenceManager.getDefaultSharedPreferences(getAppContext())
                .getBoolean("prefs_key_appearance_avatar", defaultValue);
    }

    public void resetUserInteractionCounter() {
        clearAppLaunchesWithoutInteraction();
    }

    void saveEditModeStatus(EditModeTutorialStatus status) {
        PreferenceManager.getDefaultSharedPreferences(getAppContext()).edit()
                .putString(EDIT_MODE_TUTORIAL_KEY, status.name()).apply();
    }

    EditModeTutorialType getEditModeTutorialType() {
        return toEditModeType(getConfiguration().getEditModeTutorial());
    }

    TutorialDesignType getQuickActionsDesignType() {
        return toDesignType(getConfiguration().getQuickActionsTutorial().getDesignName());
    }

    public void setEditModeTutorialShown(boolean value) {
        editModeTutorialShown = value;
    }

    public boolean isEditModeTutorialShown() {
        return editModeTutorialShown;
    }

    /**
     * All three must hold: the configuration is enabled, the run count has reached the start
     * counter, and the stored flag (default true) is not turned off. For example, a start counter
     * of 3 with 2 runs gives false.
     */
    boolean shouldShowQuickActionsTutorial() {
        boolean decision = false;
        Configuration.QuickActionsTutorial config = getConfiguration().getQuickActionsTutorial();
        if (config.isEnabled()) {
            int counter = DaysOfUsageCounter.getRunsCountIgnoreUpdate(getAppContext());
            boolean tutorialEnabled = PreferenceManager.getDefaultSharedPreferences(getAppContext())
                    .getBoolean(QUICK_ACTIONS_TUTORIAL_ENABLED_KEY, true);
            if (counter >= config.getStartCounter() && tutorialEnabled) {
                decision = true;
            }
        }
        return decision;
    }
}
