/*
 * Builds its compose fragment with FromShortcutToMyselfMailFragment.newFromShortcut, passing the
 * activity itself and ignoring how the screen was opened; it extends WriteActivity directly, with
 * no Hilt wrapper.
 */
package ru.pelraro.ui.writemail;

import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;

public class FromShortcutToMyselfMailActivity extends WriteActivity {

    @Override
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail wayToOpenNewEmail) {
        return FromShortcutToMyselfMailFragment.newFromShortcut(this);
    }
}
