/*
 * Callbacks that report a mailbox profile on account selection or click.
 */
package ru.pelraro.ui;

import ru.pelraro.data.entities.MailboxProfile;

public interface AccountSelectionListener {

    void onAccountSelected(MailboxProfile newProfie);

    void onAccountClicked(MailboxProfile lastProfile);
}
