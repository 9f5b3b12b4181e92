/*
 * Creates PortalAppLifecycleTracker objects with the no-argument constructor; get() forwards to
 * the static newInstance().
 */
package ru.pelraro.portal.kit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Singleton scope recorded here is not enforced by this class: get() builds a new tracker on
 * each call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PortalAppLifecycleTracker_Factory implements Factory<PortalAppLifecycleTracker> {
    @Override
    public PortalAppLifecycleTracker get() {
        return newInstance();
    }

    public static PortalAppLifecycleTracker newInstance() {
        return new PortalAppLifecycleTracker();
    }

    private static final class InstanceHolder {
        private static final PortalAppLifecycleTracker_Factory INSTANCE = new PortalAppLifecycleTracker_Factory();
    }
}
