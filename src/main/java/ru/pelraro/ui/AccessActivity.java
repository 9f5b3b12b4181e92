/*
 * Activity that hosts a headless AccessFragment and forwards access events to that fragment's
 * accessor component. On first creation it adds the fragment under the tag "accessor_fragment".
 * After a restore it finds the restored instance by the same tag instead of creating a second one.
 * sendAccessEvent therefore depends on onCreate having run first.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import ru.pelraro.logic.content.BaseAccessEvent;

public class AccessActivity extends BaseMailActivity {

    private AccessFragment accessFragment;

    public void sendAccessEvent(BaseAccessEvent e) {
        this.accessFragment.getAccessorComponent().access(e);
    }

    /**
     * Factory hook that subclasses can override to supply their own fragment type.
     */
    protected AccessFragment createAccessFragment() {
        return new AccessFragment();
    }

    public AccessFragment getAccessFragment() {
        return this.accessFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState == null) {
            this.accessFragment = this.createAccessFragment();
            this.getSupportFragmentManager().beginTransaction().add(this.accessFragment, "accessor_fragment").commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before onCreate returns rather
            // than on a later loop pass.
            this.getSupportFragmentManager().executePendingTransactions();
        } else {
            this.accessFragment = (AccessFragment)this.getSupportFragmentManager().findFragmentByTag("accessor_fragment");
        }

    }

}
