/*
 * Declares an accessor component with two added event operations: handing an existing event to its
 * accessor, and getting or creating an event from a provider, event class, data and creator.
 */
package ru.pelraro.accessevent;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.AccessorComponent;

public interface ExtendedAccessorComponent extends AccessorComponent {

    void accessEvent(BaseAccessEvent accessEvent);

    BaseAccessEvent createAndAccessEvent(AccessibilityErrorDelegateProvider accessibilityErrorDelegateProvider,
                                         Class<? extends BaseAccessEvent> baseTagClass,
                                         Serializable data,
                                         EventCreator eventCreator);
}
