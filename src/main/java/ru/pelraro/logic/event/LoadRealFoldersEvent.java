/*
 * Loads mailbox folders for a dialog fragment and hands them to it as a Receiver, minus the folder
 * removed by foldersWithoutAllMail. It plugs into the use-case event base with three parts: a
 * folder use case for the optional owner, a LoadFolderCache that compares folder lists, and a
 * listener bound to the owning fragment.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.LoadFolderCache;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public class LoadRealFoldersEvent<T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver>
        extends FragmentUseCaseEvent<T, LoadFoldersUseCase.Listener, LoadFoldersUseCase> {

    private static final long serialVersionUID = 4919152619948761596L;
    /**
     * May be null; it is passed unchanged to getFoldersUseCase on every access.
     */
    private final String mFolderOwner;

    public LoadRealFoldersEvent(T fragment, @Nullable String folderOwner) {
        super(fragment, new LoadFolderCache());
        mFolderOwner = folderOwner;
    }


    @Override
    public void handle(DataManager.Call<LoadFoldersUseCase.Listener> call) {
        if (getOwner() != null) {
            call.call(getCallHandler(getOwner()));
        }
    }

    @Override
    @NonNull
    protected LoadFoldersUseCase.Listener createListener(@NonNull T fragment) {
        // The lambda captures this particular fragment, so each attach builds a listener for the
        // current owner.
        return folders -> deliverFolders(fragment, folders);
    }

    @Override
    protected LoadFoldersUseCase createUseCase(AccessCallBackHolder callback, DataManager dataManager) {
        return dataManager.getFoldersManager().getFoldersUseCase(callback, true, mFolderOwner);
    }

    private static void deliverFolders(final AbstractAccessDialogFragment fragment, final List folders) {
        // The cast to Receiver holds because T is bound to implement Receiver.
        List<MailBoxFolder> filterFolders = ContextualMailBoxFolder.foldersWithoutAllMail(folders);
        ((Receiver) fragment).onFoldersLoaded(filterFolders);
    }

    public interface Receiver {

        void onFoldersLoaded(List<MailBoxFolder> folders);

    }
}
