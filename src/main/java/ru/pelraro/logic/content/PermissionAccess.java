/*
 * Verifies that a set of permissions is granted. The check method throws PermissionException
 * listing the missing ones, and filterNotGranted serves as a static helper for the same test. The
 * raw list is assumed to hold only Permission values.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PermissionAccess implements Accessibility {

    private final Context context;
    private final List permissions;

    public PermissionAccess(Context context, List permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public static List filterNotGranted(Context context, List permissions) {
        List result = new ArrayList();
        // The raw list is cast to Permission elements, so any other element type fails here with a
        // ClassCastException.
        for (Permission p : (List<Permission>) permissions) {
            if (!p.isGranted(context)) {
                result.add(p);
            }
        }
        return result;
    }

    public void check() {
        // Any throwable, including the PermissionException raised just below, is rethrown
        // unchanged and unwrapped, though check declares no checked exceptions.
        try {
            List notGranted = filterNotGranted(this.context, this.permissions);
            if (!notGranted.isEmpty()) {
                throw new PermissionException(notGranted);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic inference lets the cast skip checked-exception rules; the declared return type
        // is never produced.
        throw (T) thrown;
    }

    @SuppressWarnings("unused")
    public interface History {
        void markRequested(Permission permission);

        boolean wasRequested(Permission permission);
    }

    public static class PermissionException extends AccessibilityException {
        private static final long serialVersionUID = 7382991207582821361L;

        /**
         * The permissions still missing when the check ran, so a handler can request exactly
         * those.
         */
        private List<Permission> mPermissions;

        public PermissionException(List<Permission> permissions) {
            super("Permissions " + permissions + " should be granted");
            mPermissions = permissions;
        }

        public List<Permission> getPermissions() {
            return mPermissions;
        }
    }
}
