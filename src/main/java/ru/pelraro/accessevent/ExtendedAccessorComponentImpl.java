/*
 * Implements the extended accessor component on top of AccessorComponentImpl, using its accessor
 * and detachable watcher. An event reaches the accessor in one of two ways: directly through
 * accessEvent, or from inside the creation callback that is passed to the watcher's
 * getOrCreateReusable.
 */
package ru.pelraro.accessevent;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.AccessorComponentImpl;
import ru.pelraro.utils.Function;

public class ExtendedAccessorComponentImpl extends AccessorComponentImpl<AccessibilityErrorDelegateProvider> implements ExtendedAccessorComponent {

    public ExtendedAccessorComponentImpl(Class<?> ownerClass) {
        super(ownerClass);
    }

    @Override
    public void accessEvent(BaseAccessEvent accessEvent) {
        // The event is passed as both arguments of access; createAndAccessEvent does the same for
        // every event it builds.
        getAccessor().access(accessEvent, accessEvent);
    }

    /**
     * The parameters that the callback reads are final so the anonymous Function can capture them.
     * baseTagClass and data go to the watcher unchanged. The callback receives its own
     * Serializable, and that value, not data, is what reaches eventCreator.
     */
    @Override
    public BaseAccessEvent createAndAccessEvent(final AccessibilityErrorDelegateProvider accessibilityErrorDelegateProvider,
                                   Class<? extends BaseAccessEvent> baseTagClass,
                                   Serializable data,
                                   final EventCreator eventCreator) {
        // Creation and access happen only inside the callback, so both depend on the watcher
        // invoking it. The result is whatever getOrCreateReusable returns, cast to BaseAccessEvent.
        return (BaseAccessEvent) getDetachableWatcher()
                .getOrCreateReusable(accessibilityErrorDelegateProvider, baseTagClass, data, new Function<Serializable, Detachable>() {
                    @Override
                    public Detachable apply(Serializable serializable) {
                        // The creator's result is cast to BaseAccessEvent, so a creator that
                        // returns any other type throws ClassCastException here.
                        BaseAccessEvent accessEvent = (BaseAccessEvent) eventCreator.create(accessibilityErrorDelegateProvider, serializable);
                        getAccessor().access(accessEvent, accessEvent);
                        // Access runs before the event is returned to the watcher, so the accessor
                        // has already seen the event by the time the caller gets it.
                        return accessEvent;
                    }
                });
    }
}
