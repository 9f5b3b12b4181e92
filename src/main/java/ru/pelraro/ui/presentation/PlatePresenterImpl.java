/*
 * Picks and drives the single plate shown over the message list. onCreate walks the configured
 * plates in order and lets ExtraPlateSupplier add default show rules when it is enabled. The first
 * plate whose rules all pass becomes currentPlate and is mapped through its ViewModelMapper to the
 * view. onShown rechecks rules and permissions before it records an impression. onConfirmed,
 * onPostponed and onAbandoned report analytics, run the plate's pending action, feed the matching
 * event back to the plate and dismiss it. Every callback reads currentPlate, so they expect
 * onCreate to have run first.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.plates.CounterRule;
import ru.pelraro.logic.plates.OnePlatePerDayRule;
import ru.pelraro.logic.plates.Period;
import ru.pelraro.logic.plates.ShowDaysSequenceRule;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.logic.plates.TutorialRule;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

public class PlatePresenterImpl implements PlatePresenter {

    private final StorageProvider storageProvider;
    private final PermissionsDelegate permissionsDelegate;
    private final Context context;
    private final TimeProvider timeProvider;
    private final MailAppAnalytics analytics;
    private Log log = Log.getLog("PlatePresenterImpl");
    private final Plate.PlateActionExecutor plateActionExecutor;
    private final PlatePresenter.View view;

    /**
     * The plate on screen. It is null before onCreate finds a plate and after onShown rejects one;
     * all user callbacks act on it.
     */
    private Plate currentPlate;

    private ConfigurationRepository configurationRepository;
    private ExtraPlateSupplier extraPlateSupplier;

    @Keep
    private Plate getPlate() {
        return currentPlate;
    }

    /**
     * Lowercases the location enum name with a fixed locale so the analytics value doesn't depend
     * on the device language: MESSAGE_LIST_HEADER gives "message_list_header". Returns an empty
     * string when no plate is current.
     */
    @Keep
    private String getLocation() {
        if (currentPlate == null) {
            return "";
        }
        return currentPlate.getLocation().toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Gives the plate's position in its day sequence for the current usage-day count. If several
     * ShowDaysSequenceRule entries exist, the last one in the list wins. The result is -1 when
     * there is no plate or no such rule.
     */
    @Keep
    private int getShowSequenceIndex() {
        if (currentPlate == null) {
            return -1;
        }
        int showSequenceIndex = -1;
        int daysOfUsage = DaysOfUsageCounter.getUsageCounter(context);
        for (ShowRule showRule : (List<ShowRule>) currentPlate.getShowRules()) {
            if (showRule instanceof ShowDaysSequenceRule) {
                ShowDaysSequenceRule sequenceRule = (ShowDaysSequenceRule) showRule;
                showSequenceIndex = sequenceRule.getSequence().getIndexWithinSequence(daysOfUsage);
            }
        }
        return showSequenceIndex;
    }

    /**
     * Reads the period value of the CounterRule for IMPRESSION events as the times-shown analytics
     * figure. The result is 0 when there is no plate or no such rule, and the last matching rule
     * wins.
     */
    @Keep
    private int getTimesShown() {
        if (currentPlate == null) {
            return 0;
        }
        int timesShown = 0;
        for (ShowRule showRule : (List<ShowRule>) currentPlate.getShowRules()) {
            if (showRule instanceof CounterRule) {
                CounterRule counterRule = (CounterRule) showRule;
                if (counterRule.getEvent() == EventsAcceptor.Event.IMPRESSION) {
                    timesShown = counterRule.getPeriod().get();
                }
            }
        }
        return timesShown;
    }

    /**
     * Always true, so every analytics call receives true for this flag.
     */
    @Keep
    private boolean isLeelooEnabled() {
        return true;
    }

    /**
     * Production constructor: takes the time provider and analytics from the context and delegates
     * to the full constructor.
     */
    public PlatePresenterImpl(View view, ConfigurationRepository configurationRepository, StorageProvider storageProvider, Plate.PlateActionExecutor plateActionExecutor, PermissionsDelegate permissionsDelegate, Context context) {
        this(view, configurationRepository, storageProvider, plateActionExecutor, permissionsDelegate, TimeUtils.Time.from(context), context, MailAppDependencies.analytics(context));
    }

    @VisibleForTesting
    PlatePresenterImpl(View view, ConfigurationRepository configurationRepository, StorageProvider storageProvider, Plate.PlateActionExecutor plateActionExecutor, PermissionsDelegate permissionsDelegate, TimeProvider timeProvider, Context context, MailAppAnalytics analytics) {
        this.view = view;
        this.configurationRepository = configurationRepository;
        this.storageProvider = storageProvider;
        this.plateActionExecutor = plateActionExecutor;
        this.permissionsDelegate = permissionsDelegate;
        this.context = context;
        this.timeProvider = timeProvider;
        this.analytics = analytics;
        // The switch for extra default rules is read once here from BaseSettingsActivity.v and
        // stays fixed for this presenter's lifetime.
        extraPlateSupplier = new ExtraPlateSupplier(BaseSettingsActivity.v(context));
    }

    /**
     * Stops at the first rule whose canBeShown is false and logs it. An empty rule list passes.
     */
    private boolean areRulesSatisfied(List showRules) {
        for (Object showRule : showRules) {
            ShowRule rule = (ShowRule) showRule;
            if (!rule.canBeShown(context)) {
                log.d("Plate can not be shown. Denying rule == " + rule);
                return false;
            }
        }
        return true;
    }

    /**
     * Only the contacts and external-storage permission plates need a granted permission to stay
     * visible; every other type passes.
     */
    private boolean hasRequiredPermissions(Plate plate) {
        switch (plate.getType()) {
            case PERMISSION_CONTACTS:
                return permissionsDelegate.hasPermission(Permission.READ_CONTACTS);
            case PERMISSION_EXTERNAL_STORAGE:
                return permissionsDelegate.hasPermission(Permission.WRITE_EXTERNAL_STORAGE);
        }
        return true;
    }

    private String getPlateLabel(Plate plate) {
        return plate == null ? null : plate.getLabel();
    }

    private String getPlateKey(Plate plate) {
        return plate == null ? null : plate.getAnalyticsKey();
    }

    /**
     * Builds a CounterRule over ABANDONED events. Its persistent and in-memory storage are both
     * keyed by the plate id and the event name, so each plate keeps its own abandon history.
     */
    private ShowRule createAbandonedRule(String id, StorageProvider storageProvider) {
        EventsAcceptor.Event event = EventsAcceptor.Event.ABANDONED;
        return new CounterRule(
                0,
                0,
                event,
                new Period.DatePeriod(storageProvider.getPersistentStorage(id, event.name()), 1, timeProvider),
                timeProvider,
                storageProvider.getInMemoryStorage(id, event.name())
        );
    }

    /**
     * Unlike the counter rules, this rule opens the same root persistent storage for every plate
     * and receives the plate id separately.
     */
    private ShowRule createOnePlatePerDayRule(String id, StorageProvider storageProvider){
        return new OnePlatePerDayRule(
                id,
                storageProvider.getPersistentStorage("_root", ""),
                timeProvider);
    }

    /**
     * Mirrors createAbandonedRule for POSTPONED events, with storage keyed by the plate id and the
     * event name.
     */
    private ShowRule createPostponedRule(String id, StorageProvider storageProvider) {
        EventsAcceptor.Event event = EventsAcceptor.Event.POSTPONED;
        return new CounterRule(
                0,
                0,
                event,
                new Period.DatePeriod(storageProvider.getPersistentStorage(id, event.name()), 1, timeProvider),
                timeProvider,
                storageProvider.getInMemoryStorage(id, event.name())
        );
    }

    /**
     * Lets addCounterRuleIfAbsent build a rule only when the plate lacks one for that event.
     */
    interface RuleCreator {
        ShowRule createRule(String id, StorageProvider storageProvider);
    }

    /**
     * Matches by event, not by rule instance, so a plate configured with its own counter for this
     * event keeps it and gets no default.
     */
    private void addCounterRuleIfAbsent(Plate plate, EventsAcceptor.Event event, RuleCreator ruleCreator) {
        if (!hasCounterRuleFor(plate.getShowRules(), event)) {
            ShowRule showRule = ruleCreator.createRule(plate.getId(), storageProvider);
            plate.addShowRules(Collections.singletonList(showRule));
        }
    }

    /**
     * Adds at most one OnePlatePerDayRule, so supplying the same plate again doesn't stack
     * duplicates.
     */
    private void addOnePlatePerDayRule(Plate plate) {
        boolean shouldAdd = true;
        for (ShowRule rule : (List<ShowRule>) plate.getShowRules()) {
            if (rule instanceof OnePlatePerDayRule) {
                shouldAdd = false;
                break;
            }
        }

        if (shouldAdd) {
            ShowRule showRule = createOnePlatePerDayRule(plate.getId(),storageProvider);
            plate.addShowRules(Collections.singletonList(showRule));
        }
    }

    private boolean hasCounterRuleFor(List showRules, EventsAcceptor.Event event) {
        for (Object showRule : showRules) {
            if (showRule instanceof CounterRule && ((CounterRule) showRule).getEvent() == event) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same guard for TutorialRule; the default instance needs no storage.
     */
    private void addTutorialRuleIfAbsent(Plate plate) {
        boolean shouldAdd = true;
        for (ShowRule rule : (List<ShowRule>) plate.getShowRules()) {
            if (rule instanceof TutorialRule) {
                shouldAdd = false;
                break;
            }
        }

        if (shouldAdd) {
            plate.addShowRules(Collections.singletonList(new TutorialRule()));
        }
    }

    /**
     * Both wrappers build from the plate's id and this presenter's own storage provider.
     */
    private ShowRule createPostponedRuleFor(Plate plate, String id, StorageProvider storageProvider) {
        return createPostponedRule(plate.getId(), this.storageProvider);
    }

    private ShowRule createAbandonedRuleFor(Plate plate, String id, StorageProvider storageProvider) {
        return createAbandonedRule(plate.getId(), this.storageProvider);
    }

    /**
     * Each step skips a rule kind the plate already has. For example, a plate configured with its
     * own POSTPONED counter keeps it and still gains the ABANDONED, one-per-day and tutorial
     * defaults.
     */
    private void addDefaultRules(Plate plate) {
        addCounterRuleIfAbsent(plate, EventsAcceptor.Event.POSTPONED, (id, provider) -> createPostponedRuleFor(plate, id, provider));
        addCounterRuleIfAbsent(plate, EventsAcceptor.Event.ABANDONED, (id, provider) -> createAbandonedRuleFor(plate, id, provider));
        addOnePlatePerDayRule(plate);
        addTutorialRuleIfAbsent(plate);
    }

    /**
     * Copies the configured list before iterating. Each plate gets its extra rules just before it
     * is tested, and the loop stops at the first plate that passes, marking it shown before the
     * view receives it. If no plate passes, currentPlate keeps its previous value.
     */
    private void showFirstAvailablePlate(Configuration configuration) {
        List<Plate> platesList = new ArrayList<>(configuration.getPlates());
        log.d("Omicron platesList == " + Arrays.toString(platesList.toArray()));
        for (Plate plate : platesList) {
            extraPlateSupplier.supply(plate);
            if (areRulesSatisfied(plate.getShowRules())) {
                currentPlate = plate;
                plate.markShown();
                showCurrentPlate();
                log.d("Show plate" + plate);
                break;
            }
            log.d("Plate can not be shown. " + plate);
        }
    }

    /**
     * Only the two child-mode plate ids send an extra analytics event with their reason; any other
     * id does nothing.
     */
    private void reportDisableChildModeShown() {
        switch (currentPlate.getId()) {
            case "DISABLE_CHILDMODE_AGE":
                analytics.onShowDisableChildModePlate("age");
                log.d("DisableChildMode Plate shown. Reason = age");
                break;
            case "DISABLE_CHILDMODE_PARENT":
                analytics.onShowDisableChildModePlate("parent");
                log.d("DisableChildMode Plate shown. Reason = parent");
                break;
            default:
                break;
        }
    }

    /**
     * Skips analytics when the plate has no analytics key; getPlateKey also returns null when no
     * plate is current.
     */
    private void reportPlateShown() {
        String plateKey = getPlateKey(getPlate());
        if (plateKey != null) {
            analytics.messageListPanelView(plateKey, getPlateLabel(getPlate()), getTimesShown(),
                    getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
    }

    /**
     * Header plates go to showPlate and may emit the child-mode event, while popup plates go to
     * updatePlate. Any other location throws, so a new Location value needs a case here.
     */
    private void showCurrentPlate() {
        ViewModelMapper viewModelMapper = currentPlate.getViewModelMapper();
        PlateViewModel plateViewModel = viewModelMapper.mapPlate(currentPlate, context);
        switch (currentPlate.getLocation()) {
            case MESSAGE_LIST_HEADER:
                view.showPlate(plateViewModel);
                reportDisableChildModeShown();
                break;
            case MESSAGE_LIST_POPUP:
                view.updatePlate(plateViewModel);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Keep
    public Context getContext() {
        return context.getApplicationContext();
    }

    /**
     * Reports the skip, runs the abandoned action and records ABANDONED for the plate's rules. It
     * reads currentPlate without a null check, so it must follow an onCreate that found a plate.
     */
    @Override
    public void onAbandoned() {
        String plateKey = getPlateKey(getPlate());
        if (plateKey != null) {
            analytics.messageListPanelActionSkip(plateKey, getPlateLabel(getPlate()), getTimesShown(), getLocation(),
                    getShowSequenceIndex(), isLeelooEnabled());
        }
        plateActionExecutor.execute(currentPlate, currentPlate.getAbandonedAction());
        currentPlate.accept(EventsAcceptor.Event.ABANDONED);
        currentPlate.markShown();
        view.dismissCurrentPlate();
    }

    /**
     * For a confirmation-step plate, a confirm only re-renders the plate. Otherwise the confirmed
     * action runs and ACTION is recorded. Analytics fire in both branches.
     */
    @Override
    public void onConfirmed() {
        String plateKey = getPlateKey(getPlate());
        if (plateKey != null) {
            analytics.messageListPanelAction2(plateKey, getPlateLabel(getPlate()), getTimesShown(), getLocation()
                    , getShowSequenceIndex(), isLeelooEnabled());
        }
        if (currentPlate != null && currentPlate.isConfirmationStep()) {
            showCurrentPlate();
        } else if (currentPlate != null) {
            plateActionExecutor.execute(currentPlate, currentPlate.getConfirmedAction());
            currentPlate.accept(EventsAcceptor.Event.ACTION);
            currentPlate.markShown();
            view.dismissCurrentPlate();
        }
    }

    @Override
    public void onCreate() {
        showFirstAvailablePlate(configurationRepository.getConfiguration());
    }

    /**
     * Same shape as onConfirmed, using the postponement step, the postponed action and the
     * POSTPONED event.
     */
    @Override
    public void onPostponed() {
        String plateKey = getPlateKey(getPlate());
        if (plateKey != null) {
            analytics.messageListPanelAction1(plateKey, getPlateLabel(getPlate()), getTimesShown(), getLocation()
                    , getShowSequenceIndex(), isLeelooEnabled());
        }
        if (currentPlate != null && currentPlate.isPostponementStep()) {
            showCurrentPlate();
        } else if (currentPlate != null) {
            plateActionExecutor.execute(currentPlate, currentPlate.getPostponedAction());
            currentPlate.accept(EventsAcceptor.Event.POSTPONED);
            currentPlate.markShown();
            view.dismissCurrentPlate();
        }
    }

    /**
     * Rechecks the rules and permissions when the plate is displayed. A plate that fails them is
     * dropped and dismissed; only a passing plate records IMPRESSION and reports the view to
     * analytics.
     */
    @Override
    public void onShown() {
        if (currentPlate != null){
            if (areRulesSatisfied(currentPlate.getShowRules()) && hasRequiredPermissions(currentPlate)) {
                currentPlate.accept(EventsAcceptor.Event.IMPRESSION);
                reportPlateShown();
            } else {
                currentPlate = null;
                view.dismissCurrentPlate();
            }
        }
    }

    /**
     * Applies the default rules to each plate only when enabled; when disabled, plates are judged
     * only on their configured rules.
     */
    private class ExtraPlateSupplier {
        private final boolean enabled;

        private ExtraPlateSupplier(final boolean enabled) {
            this.enabled = enabled;
        }

        void supply(Plate plate) {
            this.applyExtra(plate);
        }

        private void applyExtra(Plate plate) {
            if (enabled) {
                addDefaultRules(plate);
            }
        }
    }
}
