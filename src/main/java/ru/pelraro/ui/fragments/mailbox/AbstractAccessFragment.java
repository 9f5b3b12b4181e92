/*
 * Restores the saved accessor state from the bundle right after the base onCreate has run, so
 * events already loaded from the launching intent are in place before the restore.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

public abstract class AbstractAccessFragment extends AbstractAccessFragmentCore {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAccessEventOwnerHolder().restoreState(this, savedInstanceState);
    }
}
