package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;

import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.sync.OfflineSyncCommand;

/**
 * Once an undo is prepared, this listener requests an offline sync for the login. The data manager
 * is transient, so after deserialization the listener does nothing.
 */
public class JustUndoPreparedListener implements UndoPreparedListener {
    private static final long serialVersionUID = 1830072304886240045L;

    private final String mLogin;
    private transient DefaultDataManagerImpl dataManager;
    private final boolean mIsUrgent;
    private final boolean mIsInSearchFolder;

    public JustUndoPreparedListener(DefaultDataManagerImpl dataManager, String login, boolean isUrgent, boolean isInSearchFolder) {
        this.dataManager = dataManager;
        this.mLogin = login;
        this.mIsUrgent = isUrgent;
        this.mIsInSearchFolder = isInSearchFolder;
    }

    @Override
    public void onUndoPrepared() {
        if (dataManager != null) {
            Bundle extra = new Bundle();
            // The urgent flag is always sent; the search-folder context is added only for search
            // folders.
            extra.putBoolean("sync_urgent_extra", mIsUrgent);
            if (mIsInSearchFolder) {
                extra.putSerializable("sync_context_extra", OfflineSyncCommand.SyncContext.SEARCH_FOLDER);
            }
            dataManager.requestSyncOfflineData(mLogin, extra);
        }
    }

    @Override
    public void onUndoCancelled() {

    }

    @Override
    public void onUndoRun(@NonNull Context context) {

    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The data manager is not serialized, so it is left null here and onUndoPrepared skips the
        // sync request.
        dataManager = null;
    }
}
