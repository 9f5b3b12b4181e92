package ru.pelraro.logic.content;

/**
 * Holds access events (directly or through its children) and lets a visitor see each of them with
 * the access error it is waiting on.
 */
public interface AccessStateVisitorAcceptor {

    void acceptVisitor(Visitor visitor);

    /**
     * Why an access event is on hold; OK when it is not.
     */
    enum ErrorState {
        OK,
        DM_ACCESS_DENIED,
        PERMISSION_ACCESS_DENIED,
        AUTH_ACCESS_DENIED,
        FOLDER_ACCESS_DENIED,
        ACTIVITY_NOT_RESUMED,
        FOLDER_NOT_RESOLVED,
        UNRECOVERABLE_ACCESS_ERROR
    }

    interface Visitor {
        void onAccessEventVisited(AccessEvent accessEvent, ErrorState errorState);
    }
}
