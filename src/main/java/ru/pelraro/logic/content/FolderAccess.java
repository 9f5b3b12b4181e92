/*
 * Checks that a folder can be opened in the current mailbox context: a restricted folder needs a
 * stored folder login for its id. A failed check throws FolderAccessException carrying the folder,
 * which escapes ensureAccess undeclared through sneakyThrow.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

public class FolderAccess extends ContextualAccess {
    
    private final MailBoxFolder folder;

    public FolderAccess(MailboxContext accessor, MailBoxFolder folder) {
        super(accessor);
        this.folder = folder;
    }
    
    public void ensureAccess() {
        try {
            // Unrestricted folders pass without any login lookup; a restricted folder passes once
            // any login exists for its id.
            boolean needAuth = folder.isAccessRestricted() && getMailboxContext().getFolderLogin(folder.getId()) == null;
            if (needAuth) {
                throw new FolderAccessException(folder);
            }
        } catch (Throwable throwable) {
            // Any throwable raised by the check, including one from the context, is rethrown as
            // the same object.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so this throws the original throwable unchanged and never
        // returns; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public static class FolderAccessException extends AccessibilityException {

        private static final long serialVersionUID = 8352191107502925307L;
        private final MailBoxFolder mFolder;

        public FolderAccessException(MailBoxFolder restrictedFolder) {
            super("Access to the folder " + restrictedFolder + " denied");
            mFolder = restrictedFolder;
        }

        public MailBoxFolder getInaccessibleFolder() {
            return mFolder;
        }
    }


}
