/*
 * Base fragment that connects itself to its hosting activity's accessors during the Android
 * lifecycle. onAttach resolves the accessors and the result receiver from the activity and builds
 * the interactor and presenter factories, and onDetach drops them again. onCreate loads pending
 * events from the activity intent, onSaveInstanceState saves the component state, and onDestroy
 * releases the registered detachables. Every lifecycle callback also appends its name to an
 * in-memory log that toString prints, so log lines show the fragment's history.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.accessevent.AccessProcessorStateImpl;
import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.accessevent.LifecycleImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.NetworkUtils;

@AndroidEntryPoint
public abstract class AbstractAccessFragmentCore extends Hilt_AbstractAccessFragmentCore implements AccessStateVisitorAcceptor, AccessibilityErrorDelegateProvider, AccessorComponentProvider {

	private static final Log log = Log.getLog("AbstractAccessFragment");
	/**
	 * The component is keyed by this base class rather than the runtime subclass, so every
	 * subclass shares the same owner class.
	 */
	private final ExtendedAccessorComponentImpl accessorComponent = new ExtendedAccessorComponentImpl(AbstractAccessFragmentCore.class);
	private final LifecycleImpl lifecycle = new LifecycleImpl();
	/**
	 * Gets the same simple accessor as the component in onAttach and is cleared in onDetach, so
	 * visitors see both change together.
	 */
	private final AccessProcessorStateImpl accessProcessorState = new AccessProcessorStateImpl();
	// lifecycle events of this fragment, printed by toString() for diagnostics
	private List lifecycleLog = new ArrayList();
	private ru.pelraro.presenter.PresenterFactory presenterFactory;
	private InteractorFactory interactorFactory;
	/**
	 * Set in onAttach to the activity's interactor accessor, so it is null before the first
	 * attach.
	 */
	protected InteractorAccessInvoker accessInvoker;
	@Inject
	protected AuthOperationExecutor authOperationExecutor;
	@Inject
	protected GoToActionInMailsListHandler goToActionHandler;
	/**
	 * Resolved in onAttach, re-resolved in onActivityCreated if still null, and nulled in
	 * onDetach.
	 */
	private ResultReceiverDialog.DialogResultReceiver resultReceiver;

	/**
	 * The hosting activity is expected to implement AccessorHolder; both the simple and the
	 * interactor accessor are read from it.
	 */
	private AccessorHolder findAccessorHolder(Activity activity) {
		return (AccessorHolder) CastUtils.checkedCast(activity, AccessorHolder.class);
	}

	private void showOperationUnsuccessSnackbar(SnackbarUpdater snackbarUpdater) {
		AbstractErrorReporter.obtain(getActivity())
				.builder()
				.withText(getString(R.string.operation_unsuccess))
				.withSnackbar(snackbarUpdater)
				.report();
	}

	@Override
	public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
		// Returns null when the fragment has no activity or the activity does not provide a
		// delegate, so callers must handle null.
		Activity activity = getActivity();
		return activity instanceof AccessibilityErrorDelegateProvider
				? ((AccessibilityErrorDelegateProvider) activity).getAccessibilityErrorDelegate() : null;
	}

	protected void bindAccessorToIntent() {
		// Does nothing while detached; the events come from the activity's intent, built through
		// the overridable factory below.
		if (getActivity() != null) {
			getAccessorComponent().bindToIntent(getActivity().getIntent(), createTransitionDetachableFactory());
		}
	}

	public AccessEventOwnerHolder getAccessEventOwnerHolder() {
		return accessorComponent;
	}

	public InteractorAccessInvoker getAccessInvoker() {
		return accessInvoker;
	}

	public GoToActionInMailsListHandler getGoToActionHandler() {
		return goToActionHandler;
	}

	public InteractorFactory getInteractorFactory() {
		return interactorFactory;
	}

	public ru.pelraro.presenter.PresenterFactory getPresenterFactory() {
		return presenterFactory;
	}

	protected ResultReceiverDialog.DialogResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	public TransitionDetachableFactory createTransitionDetachableFactory() {
		return new TransitionDetachableFactory.Core();
	}

	protected SimpleAccessor findSimpleAccessor(Activity activity) {
		return findAccessorHolder(activity).getSimpleAccessor();
	}

	protected ResultReceiverDialog.DialogResultReceiver findResultReceiver(Activity activity) {
		return (ResultReceiverDialog.DialogResultReceiver) CastUtils.checkedCast(activity,
				ResultReceiverDialog.DialogResultReceiver.class);
	}

	protected InteractorAccessor findInteractorAccessor(Activity activity) {
		return findAccessorHolder(activity).getInteractorAccessor();
	}

	/**
	 * Chooses the message by connectivity: with a network the generic failure text is shown,
	 * otherwise a prompt to restore the internet connection.
	 */
	public void showNetworkAwareErrorSnackbar(SnackbarUpdater snackbarUpdater) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			showOperationUnsuccessSnackbar(snackbarUpdater);
		} else {
			showRestoreInternetSnackbar(snackbarUpdater);
		}
	}

	public void showRestoreInternetSnackbar(SnackbarUpdater snackbarUpdater) {
		AbstractErrorReporter.obtain(getActivity())
				.builder()
				.withSnackbar(snackbarUpdater)
				.withText(getString(R.string.mapp_restore_inet))
				.report();
	}

	/**
	 * The processor state is visited before the component's detachables.
	 */
	@Override
	public void acceptVisitor(Visitor visitor) {
		accessProcessorState.acceptVisitor(visitor);
		accessorComponent.acceptVisitor(visitor);
	}

	@androidx.annotation.NonNull
	@Override
	public ExtendedAccessorComponent getAccessorComponent() {
		return accessorComponent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onAttach normally sets this already; the check only looks it up again if it is still
		// null here.
		if(resultReceiver == null) {
			resultReceiver = findResultReceiver(getActivity());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycle.onCreate(savedInstanceState);
		lifecycleLog.add("onCreate");
		// Runs after super.onCreate and before AbstractAccessFragment restores the saved state, so
		// intent events are bound first.
		bindAccessorToIntent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycle.onDestroy();
		lifecycleLog.add("onDestroy");
		log.d("onDestroy " + this);
		// Releases all detachables of the component when the fragment is destroyed.
		accessorComponent.clearDetachables();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		lifecycleLog.add("onDetach from " + getActivity());
		log.d("onDetach " + this);
		// Clears the receiver and both accessors so nothing keeps a reference to the old activity;
		// onAttach sets them again.
		resultReceiver = null;
		accessProcessorState.clearAccessor();
		accessorComponent.detachAccessor();
	}

	@Override
	public void onPause() {
		super.onPause();
		lifecycleLog.add("onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycleLog.add("onResume");
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		lifecycle.onSaveInstanceState(outState);
		lifecycleLog.add("onSaveInstanceState");
		// Writes the component state that AbstractAccessFragment passes back to restoreState in
		// the next onCreate, since both reach the same accessorComponent object.
		accessorComponent.saveState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycleLog.add("onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		lifecycleLog.add("onStop");
	}

	@Override
	public String toString() {
		// Adds the collected lifecycle events, such as "onCreate, onStart, onResume", to the
		// default text so the debug logs in this class show the history.
		return super.toString() + " Lifecycle_log: {" + TextUtils.join(", ", lifecycleLog) + "}";
	}

	@Override
	public void onAttach(Context context) {
		// Hilt injects authOperationExecutor and goToActionHandler during the generated
		// superclass's onAttach, so this call must come before they are used below.
		super.onAttach(context);
		FragmentActivity activity = requireActivity();
		lifecycleLog.add("onAttach to " + activity);
		log.d("onAttach " + this);
		// Both the component and the processor state get an accessor looked up from the same
		// activity.
		accessorComponent.setAccessor(findSimpleAccessor(activity));
		accessProcessorState.setAccessor(findSimpleAccessor(activity));
		resultReceiver = findResultReceiver(activity);
		InteractorAccessor interactorAccessor = findInteractorAccessor(activity);
		accessInvoker = interactorAccessor;
		// The interactor factory needs the injected executor and the interactor accessor, and the
		// presenter factory is built on top of it, so this order is required.
		interactorFactory = InteractorFactoryCreator.createInteractorFactory(requireActivity(),
				InteractorObtainers.forFragment(this), interactorAccessor, authOperationExecutor);
		presenterFactory = PresenterFactoryCreator.createPresenterFactory(requireActivity(), interactorFactory);
		accessInvoker = interactorAccessor;
	}
}
