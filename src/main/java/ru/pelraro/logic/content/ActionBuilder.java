/*
 * Fluent contract for running an access-guarded action. Each with/without method returns T so
 * calls chain, and doAction and performChecks may throw AccessibilityException.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

public interface ActionBuilder<T extends ActionBuilder<?>> {

    T doAction(AccessAction action) throws AccessibilityException;
    void performChecks() throws AccessibilityException;
	T withAccessCallBack(AccessCallBackHolder callback);
	T withCustomProfile(MailboxProfile profile);
	T withFolderAccessCheck(long folderID);
    T withPendingAccessCheck(long folderID);
	T withoutAccessCheck(long folderID);
    T withoutAllFoldersAccessCheck();
	T withoutAuthorizedAccessCheck();
	T withoutDataManagerCheck();
    T withPermissionCheck(Permission permission);

    /**
     * The unit of work handed to doAction; it takes and returns nothing.
     */
    public interface AccessAction {
		void run();
	}

}
