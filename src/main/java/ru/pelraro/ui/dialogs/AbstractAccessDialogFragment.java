/*
 * Base dialog fragment that links a dialog to its host activity's access machinery. On attach it
 * takes the simple accessor and the interactor accessor from the activity, which must implement
 * AccessorHolder. It then builds the presenter factory from an interactor factory wired with this
 * fragment and the injected AuthOperationExecutor. The embedded accessor component restores its
 * state in onCreate, saves it in onSaveInstanceState, drops its accessor on detach and clears
 * detachables on destroy. Access states go to the interactor accessor, and the error delegate
 * comes from the activity when it provides one.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessView;
import ru.pelraro.logic.content.AccessViewState;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CastUtils;

@AndroidEntryPoint
public abstract class AbstractAccessDialogFragment extends Hilt_AbstractAccessDialogFragment implements AccessStateVisitorAcceptor, AccessibilityErrorDelegateProvider, AccessorComponentProvider, AccessView {

    private static final Log logger = Log.getLog("AbstractAccessFragment");

    @Inject
    AuthOperationExecutor authOperationExecutor;
    /**
     * One accessor component per fragment instance, created with the field and kept across attach
     * and detach cycles; only its accessor is swapped in onAttach and dropped in onDetach.
     */
    private final ExtendedAccessorComponentImpl accessorComponentImpl = new ExtendedAccessorComponentImpl(AbstractAccessDialogFragment.class);
    /**
     * Null until onAttach runs, so subclasses may only use it once the fragment is attached.
     */
    protected PresenterFactory presenterFactory;
    /**
     * Same object as the interactor accessor taken in onAttach; showAccessState must not be called
     * before attach.
     */
    protected InteractorAccessInvoker interactorAccessInvoker;


    @Override
    public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
        FragmentActivity activity = getActivity();
        if(activity instanceof AccessibilityErrorDelegateProvider) {
            return ((AccessibilityErrorDelegateProvider) activity).getAccessibilityErrorDelegate();
        }
        // Null when the fragment is not attached (getActivity() is null) or the activity does not
        // provide a delegate, so callers must handle null.
        return null;
    }

    @Override
    public void showAccessState(AccessViewState accessViewState) {
        interactorAccessInvoker.applyAccessState(accessViewState);
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        accessorComponentImpl.acceptVisitor(visitor);
    }

    @Override
    public ExtendedAccessorComponent getAccessorComponent() {
        return accessorComponentImpl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what saveState wrote in onSaveInstanceState; on first creation the bundle is
        // null.
        accessorComponentImpl.restoreState(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.d("onDestroy " + this);
        accessorComponentImpl.clearDetachables();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the accessor of the activity being left, so the component keeps no reference to
        // it; onAttach sets a new one.
        accessorComponentImpl.detachAccessor();
        logger.d("onDetach " + this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        accessorComponentImpl.saveState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        // super.onAttach comes first because the Hilt base class injects authOperationExecutor
        // during attach, and it is used below.
        super.onAttach(activity);
        logger.d("onAttach " + this);
        // The host activity must implement AccessorHolder; it supplies both the simple accessor
        // and the interactor accessor.
        AccessorHolder accessorHolder = (AccessorHolder) CastUtils.checkedCast(activity, AccessorHolder.class);
        accessorComponentImpl.setAccessor(accessorHolder.getSimpleAccessor());
        InteractorAccessor accessor = accessorHolder.getInteractorAccessor();
        InteractorFactory interactorFactory = InteractorFactoryCreator.createInteractorFactory(
                requireActivity(), InteractorObtainers.forFragment(this), accessor, authOperationExecutor);
        presenterFactory = PresenterFactoryCreator.createPresenterFactory(requireActivity(), interactorFactory);
        // The interactor accessor also serves as the invoker that showAccessState forwards to.
        interactorAccessInvoker = accessor;
    }

}
