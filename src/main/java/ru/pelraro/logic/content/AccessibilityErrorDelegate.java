package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Told why an access check stopped an operation, so the screen can react (ask for login,
 * folder password or permissions, wait for the data manager, retry later).
 */
public interface AccessibilityErrorDelegate {

    void onAuthAccessDenied(AccessCallBack callBack, MailboxProfile profile);

    void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder);

    void onPermissionDenied(AccessCallBack callBack, List<Permission> permissions);

    void onDataManagerNotReady(AccessCallBack callBack, DataManager dataManager);

    void onActivityNotResumed(AccessCallBack callBack);

    void onAccessibilityException(AccessCallBack callBack);

    void onCannotResolveFolder(AccessCallBack callBack, long folderId);
}
