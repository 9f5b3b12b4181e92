/*
 * Hands the fragment's accessor component a creator lambda that builds a LoadRealFoldersEvent for
 * that fragment and folder owner. The creator ignores the data argument it receives, so the event
 * carries only the fragment and owner.
 */
package ru.pelraro.logic.event;

import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public class EventFactoryImpl implements EventFactory {

    @Override
    public LoadRealFoldersEvent createLoadRealFoldersEvent(AbstractAccessDialogFragment fragment, @Nullable String folderOwner) {
        // The event data argument is null, and the result is cast back to the event type built by
        // the creator.
        return (LoadRealFoldersEvent) fragment.getAccessorComponent().createAndAccessEvent(
                fragment,
                LoadRealFoldersEvent.class,
                null,
                (EventCreator<AbstractAccessDialogFragment, Serializable, LoadRealFoldersEvent>) (f, data) ->
                        newLoadRealFoldersEvent(folderOwner, f, data)
        );
    }

    private static LoadRealFoldersEvent newLoadRealFoldersEvent(String folderOwner, AbstractAccessDialogFragment fragment, Serializable data) {
        return new LoadRealFoldersEvent(fragment, folderOwner);
    }
}
