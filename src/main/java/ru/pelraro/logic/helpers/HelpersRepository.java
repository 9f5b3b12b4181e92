package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;

/**
 * Per-account access to helper state, backed by memory, disk and the server. Listeners are
 * registered per helper index; each event carries the mailbox context it applies to.
 */
public interface HelpersRepository {
    /**
     * Get actual status of helper with given index
     *
     * @param mailboxContext - mailbox context
     * @param index - helper index
     * @return helper
     */
    Helper getHelper(MailboxContext mailboxContext, int index);

    /**
     * Update helper with helper update info
     *
     * @param mailboxContext - mailbox context
     * @param info - helper update info
     * @param updateOperationListener - listener of update operation. This method is actually
     *                                single version of onHelperUpdated event in case of success
     *                                updating. onHelperUpdated works globally and perform for all
     *                                of repository clients.
     */
    void updateHelper(MailboxContext mailboxContext,
                      HelperUpdateTransaction info,
                      UpdateOperationListener updateOperationListener);

    /**
     * Same as updateHelper with no operation listener. The global onHelperUpdated listeners are
     * still notified.
     */
    void updateHelperSilently(MailboxContext mailboxContext, HelperUpdateTransaction info);

    /**
     * Add listener that will notify about repo event
     *
     * @param index - helper index
     * @param l - helper update listener
     */
    void addListener(int index, HelperUpdateListener l);

    /**
     * Remove listener from repository
     *
     * @param index - helper index
     * @param l - helper update listener
     */
    void removeListener(int index, HelperUpdateListener l);

    /**
     * Request helper info synchronize
     *
     * @param mailboxContext - mailbox context
     */
    void requestSync(MailboxContext mailboxContext);

    /**
     * Helper listener
     */
    interface HelperUpdateListener {

        /**
         * This callback is called after helpers were loaded from server
         *
         * @param context - mailbox context, that loading apply to
         * @param helper - actual helper status
         */
        void onHelperLoaded(MailboxContext context, Helper helper);

        /**
         * This callback is called every time when the helper was changed
         *
         * @param context - mailbox context, that updating apply to
         * @param helper - actual helper status
         */
        void onHelperUpdated(MailboxContext context, Helper helper);
    }

    /**
     * Operation listener. Implement this interface to know update operation result.
     */
    interface UpdateOperationListener {

        /**
         * Called if update was success
         */
        void onSuccessUpdated();

        /**
         * Called in error case
         */
        void onUpdateError();
    }
}
