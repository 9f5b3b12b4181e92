/*
 * Runs one of two actions, depending on an experiment-group check and a filter. A builder gathers
 * the name, the actions and the flavours. build validates them and wires in a segmentation backed
 * by shared-preference storage, plus a test-hook filter around the intersection of a base filter
 * and the flavour filter. execute runs the experiment action only when both checks pass, and the
 * fallback otherwise.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.text.TextUtils;

public class Experiment {

    private final Runnable fallbackAction;
    private final Runnable experimentAction;
    private final Segmentation segmentation;
    private final Filter filter;
    private final String name;

    public static Builder builder(Context context) {
        return new ExperimentBuilderImpl(context);
    }

    public void execute() {
        // The filter is consulted only for instances in the experiment group, because &&
        // short-circuits.
        if (segmentation.isInExperimentGroup() && filter.isAccepted()) {
            experimentAction.run();
        } else {
            fallbackAction.run();
        }
    }

    private Experiment(String name, Runnable fallbackAction, Runnable experimentAction, Segmentation segmentation, Filter filter) {
        this.fallbackAction = fallbackAction;
        this.experimentAction = experimentAction;
        this.segmentation = segmentation;
        this.filter = filter;
        this.name = name;
    }

    private static class ExperimentBuilderImpl extends Builder {

        private String name;
        private Runnable fallbackAction;
        private Runnable experimentAction;
        private Filter baseFilter;
        private Filter flavourFilter;
        private Context context;

        public ExperimentBuilderImpl(Context context) {
            // Both filters start as AlwaysAcceptFilter instances, and addFlavour checks for that
            // type to know that no flavour has been added yet.
            baseFilter = new AlwaysAcceptFilter();
            flavourFilter = new AlwaysAcceptFilter();
            this.context = context;
        }

        @Override
        public Experiment build() {
            // A null or empty name fails the build, and so does a missing experiment action, while
            // a missing fallback becomes a do-nothing Runnable that stays stored in the builder.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalStateException("Please set experiment name");
            }

            if (experimentAction == null) {
                throw new IllegalStateException("Please set experimental action");
            }

            if (fallbackAction == null) {
                fallbackAction = new Runnable() {
                    @Override
                    public void run() {
                        //DO NOTHING
                    }
                };
            }

            // Each build creates a fresh segmentation, storage and filter chain from the builder's
            // context.
            return new Experiment(name, fallbackAction, experimentAction,
                    new FiftyFiftySegmentation(new SharedPrefsStorage(context)),
                    new TestHookFilter(context, new IntersectionFilter(baseFilter, flavourFilter)));
        }

        @Override
        public Builder setFallbackAction(Runnable action) {
            this.fallbackAction = action;
            return this;
        }

        @Override
        public Builder setExperimentAction(Runnable action) {
            this.experimentAction = action;
            return this;
        }

        @Override
        public Builder addFlavour(String flavour) {
            FlavourFilter flavourFilter = new FlavourFilter(flavour);
            // The first flavour replaces the initial filter, and later ones are chained in
            // UnionFilter pairs: "a" then "b" gives UnionFilter(a, b), and a third, "c", gives
            // UnionFilter(UnionFilter(a, b), c).
            this.flavourFilter = this.flavourFilter instanceof AlwaysAcceptFilter ? flavourFilter
                    : new UnionFilter(this.flavourFilter, flavourFilter);
            return this;
        }

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }

    abstract public static class Builder {
        /**
         * Builds and runs in one step, so build's checks throw here when the name or the
         * experiment action is missing.
         */
        public final void execute() {
            build().execute();
        }

        public abstract Experiment build();

        public abstract Builder setFallbackAction(Runnable action);

        public abstract Builder setExperimentAction(Runnable action);

        public abstract Builder addFlavour(String flavour);

        public abstract Builder setName(String name);
    }
}
