/*
 * Adds snackbars to the advertising list fragment. onCreateView builds a MailSnackbarUpdaterImpl
 * on the view's coordinator layout, falling back to the activity's snack bar container or the
 * superclass layout. It wraps that updater in a SendingMessageSnackBarUpdater that shows
 * message-sending progress. Both fields stay null until onCreateView runs, so the SnackbarUpdater
 * methods and updateProgress need the view created first. onStart registers the progress listener,
 * and onStop detaches both updaters and this fragment from SendMessageProgressReceiver.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.SnackBarAnchorIdProvider;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.utils.Locator;

public abstract class BaseAdvertisingWithSnackBarFragment extends BaseAdvertisingFragment implements ProgressListener<SendMessageProgressDetachableStatus>, SnackbarUpdater, SnackBarAnchorIdProvider {
    protected SnackbarUpdaterImpl snackbarUpdater;
    private SendingMessageSnackBarUpdater sendingSnackBarUpdater;

    @Override
    public void replaceSnackbar(SnackbarParams presentingSnackbarSettings, SnackbarParams newSnackbars) {
        snackbarUpdater.replaceSnackbar(presentingSnackbarSettings, newSnackbars);
    }

    @Override
    public boolean showSnackbar(SnackbarParams settings) {
        snackbarUpdater.show(settings);
        // Reports success whatever the updater does with the settings.
        return true;
    }

    public int getSnackbarAnchorId() {
        // -1 means no anchor view; subclasses return a view id to anchor snackbars to it.
        return -1;
    }

    protected ViewGroup findCoordinatorLayout(View view) {
        // Searches only the fragment's own view; a null result sends onCreateView to the fallback.
        return view.findViewById(R.id.coordinator_layout);
    }

    @Override
    public void updateProgress(SendMessageProgressDetachableStatus progressHolder) {
        sendingSnackBarUpdater.updateStatus(progressHolder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup coordinatorLayout = findCoordinatorLayout(view);
        if (coordinatorLayout == null) {
            coordinatorLayout = (ViewGroup) getCoordinatorLayout();
        }
        int snackbarAnchorId = getSnackbarAnchorId();
        // e.g. the default -1 selects the constructor without an anchor.
        snackbarUpdater = snackbarAnchorId != -1 /*default value for anchorId*/
                ? new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext(), snackbarAnchorId)
                : new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext());
        sendingSnackBarUpdater = new SendingMessageSnackBarUpdater(requireActivity(), snackbarUpdater);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        sendingSnackBarUpdater.setProgressListener(this);
    }

    @Override
    public void onStop() {
        // The superclass stop runs first, which also sends the viewed-items analytics.
        super.onStop();
        sendingSnackBarUpdater.detach();
        snackbarUpdater.onDetach();
        Locator.from(getContext()).locate(SendMessageProgressReceiver.class).detachListener(this);
    }

    @Override
    protected View getCoordinatorLayout() {
        // getActivity must be non-null here; within this class the caller is onCreateView.
        View coordinatorContainer = getActivity().findViewById(R.id.snack_bar_container);
        return coordinatorContainer != null ? coordinatorContainer : super.getCoordinatorLayout();
    }

    @Override
    public void dismissSnackbar(SnackbarParams params) {
        snackbarUpdater.dismissSnackbar(params);
    }
}
