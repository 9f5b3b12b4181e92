package ru.pelraro.util.push;

import android.content.Context;

import java.util.Collection;

/**
 * Decides which folders of an account the local push polling checks for new mail.
 */
public interface LocalPushPollingStrategy {

    /**
     * The ids (Long) of the login's folders to check.
     */
    Collection getCheckedFolders(Context context, String login);
}
