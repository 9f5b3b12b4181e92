/*
 * Supplies the default drawable resource ids for the move, archive, pin, flag, spam, delete and
 * read actions. Each getter returns a constant id and needs no context. The pin icon is the same
 * one the Leeloo set returns.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import com.my.mail.R;

public class BaseMenuActionIcons implements MenuActionIcons {
    @Override
    public int getMoveIcon() {
        return R.drawable.ic_action_move;
    }

    @Override
    public int getArchiveIcon() {
        return R.drawable.ic_action_archive;
    }

    @Override
    public int getPinIcon() {
        return R.drawable.ic_pin_filled;
    }

    @Override
    public int getFlagIcon() {
        return R.drawable.ic_action_flag;
    }

    @Override
    public int getSpamIcon() {
        return R.drawable.ic_action_spam;
    }

    @Override
    public int getDeleteIcon() {
        return R.drawable.ic_action_delete;
    }

    @Override
    public int getReadIcon() {
        return R.drawable.ic_action_read;
    }
}
