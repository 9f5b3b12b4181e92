/*
 * Permission check run against the owning fragment. access resolves the owner and data manager
 * through the OrThrow getters, whose exceptions propagate, then builds a MailboxAccessChecker from
 * the fragment's activity, the mailbox context and the data manager, and asks it to check the
 * permissions given at construction.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.Fragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;

public abstract class PermissionsCheckEvent<T extends AbstractAccessFragment,C> extends FragmentAccessEvent<T,C> {

    private static final long serialVersionUID = -1570792137325310619L;

    private final Permission[] mPermissions;

    protected PermissionsCheckEvent(T owner, Permission... permissions) {
        super(owner);
        // The varargs array is stored without copying; when no permissions are passed it is empty.
        mPermissions = permissions;
    }

    @Override
    public void access(AccessCallBackHolder callBack) throws AccessibilityException {
        Fragment owner = (Fragment) getOwnerOrThrow();
        CommonDataManager dataManager = getDataManagerOrThrow();
        MailboxAccessChecker accessChecker = new MailboxAccessChecker(owner.getActivity(), dataManager.getMailboxContext(), dataManager);
        accessChecker.checkPermissions(mPermissions);
    }

}
