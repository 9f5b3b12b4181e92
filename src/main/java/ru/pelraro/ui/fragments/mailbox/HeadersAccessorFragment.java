package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the fragments that show and read mail headers (mail lists, thread lists and the
 * readers that page through them). The list controllers work on it.
 */
public abstract class HeadersAccessorFragment extends AbstractUndoHandlerFragment {

    /**
     * Closes the screen that holds this fragment.
     */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
