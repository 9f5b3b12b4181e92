/*
 * Contract for running access events and managing the detachables they register; bindToIntent
 * loads events carried by an intent through the given factory.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;

import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.SingleDetach;

public interface AccessorComponent {
    void access(BaseAccessEvent message);

    void addOrThrow(Detachable detachable);

    void bindToIntent(Intent intent, TransitionDetachableFactory detachableFactory);

    void detachRecoverable(Detachable detachable, SingleDetach singleDetach);

    void removeDetachable(Detachable detachable);

    void removeAll();
}
