/*
 * Lets a host expose the mail view fragment it is currently showing.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

public interface CurrentMailViewFragmentInterface {
    MailViewFragment getCurrentMailViewFragment();
}
