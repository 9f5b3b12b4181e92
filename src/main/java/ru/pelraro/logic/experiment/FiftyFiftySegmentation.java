package ru.pelraro.logic.experiment;

import java.util.Random;

/**
 * Puts the user into the experiment group with even odds the first time it is asked, then keeps
 * that answer in the storage.
 */
public class FiftyFiftySegmentation implements Segmentation {

    private static final String KEY_IN_EXPERIMENT_GROUP = "in_experiment_group";

    private final SharedPrefsStorage storage;

    public FiftyFiftySegmentation(SharedPrefsStorage storage) {
        this.storage = storage;
    }

    @Override
    public boolean isInExperimentGroup() {
        if (!storage.contains(KEY_IN_EXPERIMENT_GROUP)) {
            storage.putBoolean(KEY_IN_EXPERIMENT_GROUP, new Random().nextBoolean());
        }
        return storage.getBoolean(KEY_IN_EXPERIMENT_GROUP);
    }
}
