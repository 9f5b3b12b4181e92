package ru.pelraro.logic.plates;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.ui.fragments.adapter.PlateAnalytics;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.ViewModelMapper;

/**
 * Kind of a promo plate, named by the "type" (or, when empty, the id) of its configuration entry.
 * A type gives the plate its view model mapper, the show rules it adds to the configured ones and,
 * for a predefined plate, the first node of its chain of steps. Names no type matches map to
 * UNKNOWN, and such plates are dropped by the configuration mapper.
 */
public enum PlateType {
    /** Everything the plate shows comes from its CustomPlateInfo. */
    CUSTOM(new ViewModelMapper.CustomPlateViewModelMapper(), null),
    /** A plate with custom content about the contacts permission; the presenter checks READ_CONTACTS. */
    PERMISSION_CONTACTS(new ViewModelMapper.CustomPlateViewModelMapper(), null),
    /** A plate with custom content about the storage permission; the presenter checks WRITE_EXTERNAL_STORAGE. */
    PERMISSION_EXTERNAL_STORAGE(new ViewModelMapper.CustomPlateViewModelMapper(), null),
    UNKNOWN(new ViewModelMapper.Stub(), null);

    private final ViewModelMapper viewModelMapper;
    @Nullable
    private final TupleNode head;
    private final ShownChecker shownChecker;

    PlateType(ViewModelMapper viewModelMapper, @Nullable TupleNode head) {
        this.viewModelMapper = viewModelMapper;
        this.head = head;
        this.shownChecker = new ShownChecker() {
            @NonNull
            @Override
            public List<ShowRule> getShowRules(@NonNull Plate plate) {
                return Collections.emptyList();
            }
        };
    }

    /**
     * The type named by the value, compared without case; UNKNOWN for null or an unknown name.
     */
    @NonNull
    public static PlateType create(@Nullable String value) {
        if (value == null) {
            return UNKNOWN;
        }
        String name = value.trim().toUpperCase(Locale.ENGLISH);
        for (PlateType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public ViewModelMapper getViewModelMapper() {
        return viewModelMapper;
    }

    /**
     * First step of a predefined plate; null for types whose plates carry their own content.
     */
    @Nullable
    public TupleNode getHead() {
        return head;
    }

    public ShownChecker getShownChecker() {
        return shownChecker;
    }

    /**
     * Show rules a type adds to the ones a plate got from configuration.
     */
    public interface ShownChecker {
        @NonNull
        List<ShowRule> getShowRules(@NonNull Plate plate);
    }

    /**
     * One step of a predefined plate: its texts, actions and analytics label, and the steps that
     * follow an advance (positive answer) or a retreat (negative answer).
     */
    public static final class TupleNode {
        private final int plateTextRes;
        private final int secondaryTextRes;
        private final int buttonTextRes;
        private final int priority;
        private final PlatePendingAction positiveAction;
        private final PlatePendingAction negativeAction;
        private final PlatePendingAction closeAction;
        @Nullable
        private final PlateAnalytics analytics;
        @Nullable
        private final ViewModelMapper viewModelMapper;
        @Nullable
        private TupleNode advanceNode;
        @Nullable
        private TupleNode retreatNode;

        public TupleNode(int plateTextRes, int secondaryTextRes, int buttonTextRes, int priority,
                         PlatePendingAction positiveAction, PlatePendingAction negativeAction,
                         PlatePendingAction closeAction, @Nullable PlateAnalytics analytics,
                         @Nullable ViewModelMapper viewModelMapper) {
            this.plateTextRes = plateTextRes;
            this.secondaryTextRes = secondaryTextRes;
            this.buttonTextRes = buttonTextRes;
            this.priority = priority;
            this.positiveAction = positiveAction;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.analytics = analytics;
            this.viewModelMapper = viewModelMapper;
        }

        public TupleNode setAdvanceNode(@Nullable TupleNode node) {
            advanceNode = node;
            return this;
        }

        public TupleNode setRetreatNode(@Nullable TupleNode node) {
            retreatNode = node;
            return this;
        }

        @Nullable
        public TupleNode getAdvanceNode() {
            return advanceNode;
        }

        @Nullable
        public TupleNode getRetreatNode() {
            return retreatNode;
        }

        public int getPlateTextRes() {
            return plateTextRes;
        }

        public int getSecondaryTextRes() {
            return secondaryTextRes;
        }

        public int getButtonTextRes() {
            return buttonTextRes;
        }

        public int getPriority() {
            return priority;
        }

        public PlatePendingAction getPositiveAction() {
            return positiveAction;
        }

        public PlatePendingAction getNegativeAction() {
            return negativeAction;
        }

        public PlatePendingAction getCloseAction() {
            return closeAction;
        }

        @Nullable
        public PlateAnalytics getAnalytics() {
            return analytics;
        }

        @Nullable
        public ViewModelMapper getViewModelMapper() {
            return viewModelMapper;
        }
    }
}
