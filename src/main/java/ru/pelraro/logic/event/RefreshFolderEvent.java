/*
 * Reloads one folder's messages from the server in the background. Whether that succeeds or fails,
 * it then tells the fragment's activity to show that folder. The repository is chosen on each
 * access from the active login's IMAP support, and the event itself is passed to the load.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.MailEntityRepository;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;

public class RefreshFolderEvent extends FragmentAccessEvent<AccessFragment, DataManager.HeaderEventListener> {

    private static final long serialVersionUID = 5620501164534738590L;
    private final MailBoxFolder mFolder;

    public RefreshFolderEvent(AccessFragment accessFragment, MailBoxFolder folder) {
        super(accessFragment);
        mFolder = folder;
    }

    @Override
    public void access(AccessCallBackHolder callback) throws AccessibilityException {
        CommonDataManager dataManager = getDataManagerOrThrow();
        MailEntityRepository messagesRepository = getRepository(dataManager);
        messagesRepository
                .loadFromServer(callback, mFolder.getId(), RequestInitiator.BACKGROUND, 0, 0, this);
    }

    private MailEntityRepository getRepository(CommonDataManager dataManager) {
        final MailEntityRepositoryFactory factory = dataManager.getEntityRepositoryFactory();
        // Logins without IMAP support get the mail-entities repository; all others get the
        // messages-in-folder repository.
        if (isImapNotSupported(dataManager)) {
            return factory.createMailEntitiesInFolderRepository();
        }
        return factory.createMessagesInFolderRepository();
    }

    private boolean isImapNotSupported(CommonDataManager dataManager) {
        final MailFeature feature = MailFeature.IMAP;
        // The feature check uses the login active at access time, so a different active login can
        // change the repository used.
        return !dataManager.isFeatureSupported(
                dataManager.getActiveLogin(),
                feature,
                getAppContext());
    }

    @Override
    @NonNull
    protected DataManager.HeaderEventListener getCallHandler(@NonNull final AccessFragment fragment) {
        return new DataManager.HeaderEventListener() {

            @Override
            public void onSuccess(final long messageCount) {
                // Both outcomes end the same way: the message count and error details are ignored
                // and the activity is pointed at mFolder.
                updateFolder();
            }

            @Override
            public void onError(final HeaderEventError error, final boolean isMessageCategory) {
                updateFolder();
            }

            private void updateFolder() {
                BaseMailActivity activity = fragment.getAccessActivity();
                // The fragment may no longer have an activity when the result arrives; then
                // nothing is updated.
                if (activity != null) {
                    activity.setFolder(mFolder);
                }
            }
        };
    }
}
