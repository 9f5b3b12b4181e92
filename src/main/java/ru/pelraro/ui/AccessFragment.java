/*
 * Fragment that exposes its host when that host is an AccessActivity.
 */
package ru.pelraro.ui;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public class AccessFragment extends AbstractAccessFragment {

    public AccessFragment() {
    }


    public AccessActivity getAccessActivity() {
        FragmentActivity activity = this.getActivity();
        // Yields null when the fragment is detached or hosted by any other activity type.
        return activity instanceof AccessActivity ? (AccessActivity)activity : null;
    }

}
