package ru.pelraro.data.dao;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Watches the stored resources of some content types; {@link ResourceObservable} calls it when a
 * resource of one of those types changes, is invalidated or is cleaned up. Each callback does
 * nothing unless overridden.
 */
public abstract class ResourceObserver {

    private final Set<String> mObserverTypes;

    public ResourceObserver() {
        mObserverTypes = Collections.emptySet();
    }

    public ResourceObserver(String type, String... moreTypes) {
        Set<String> types = new LinkedHashSet<>();
        types.add(type);
        types.addAll(Arrays.asList(moreTypes));
        mObserverTypes = Collections.unmodifiableSet(types);
    }

    public ResourceObserver(String[] types) {
        mObserverTypes = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(types)));
    }

    public Set<String> getObserverTypes() {
        return mObserverTypes;
    }

    public void onChanged() {
    }

    public void onInvalidated() {
    }

    public void onCleanedUp() {
    }
}
