/*
 * Base fragment for the message-reading screen: it loads a list of mail items through an accessor
 * controller and wires payment plates into the same screen. onAttach builds the payment delegate
 * and a ReadMailsAccessorControllerImpl. loadItems then hands the subclass's createItemsParams to
 * the controller. State updates come back through onAdapterStateUpdated, which passes the items to
 * the subclass's showMailItems. Subclasses choose the item source and the adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import javax.inject.Inject;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.event.LoadItemsEventReceiver;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.readmail.ReadActivity;

@AndroidEntryPoint
public abstract class ReadMailsAccessorFragment extends Hilt_ReadMailsAccessorFragment implements LoadItemsEventReceiver, FragmentPaymentPlatesDelegate.Listener {
    @Inject
    AuthOperationExecutor authOperationExecutor;
    @Inject
    GoToActionAnalyticTracker analyticTracker;

    /**
     * Created in onAttach and never cleared, so it is null only before the first attach;
     * loadItems, refreshItems and getAdapterListener depend on that.
     */
    private ReadMailsAccessorController accessorController;
    /**
     * Lives from onAttach to onDetach; the payment callbacks and getPaymentPlatesPresenterFactory
     * expect the fragment to be attached.
     */
    private FragmentPaymentPlatesDelegate paymentPlatesDelegate;

    protected abstract void showMailItems(List items);

    protected abstract ItemsListParams createItemsParams();

    protected abstract BaseMailMessagesAdapter getMessagesAdapter();

    /**
     * Each state update replaces the shown items and the append flag together, so the list and its
     * paging stay in step.
     */
    @Override
    public void onAdapterStateUpdated(AdapterState adapterState) {
        showMailItems(adapterState.getItems());
        getRegularAdapter().setKeepOnAppending(adapterState.getHasMoreMessages());
    }

    @Override
    public void onLoadCompleted() {
        FragmentActivity activity = getActivity();
        // Only a host that is an AccessorHolder can end the screen here: if its accessor is still
        // not ready after loading, the fragment calls finish; any other host is left as is.
        if (activity instanceof AccessorHolder && !((AccessorHolder) activity).isAccessorReady()) {
            finish();
        }
    }

    public EndlessAdapterLoader.AdapterListener getAdapterListener() {
        return accessorController;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both helpers need the host activity, so they are built here, where requireActivity can
        // return it.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this,
                requireActivity(),
                InteractorObtainers.forFragment(this),
                findInteractorAccessor(requireActivity()),
                authOperationExecutor
        );
        accessorController = new ReadMailsAccessorControllerImpl(this, getInteractorFactory());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        paymentPlatesDelegate = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void refreshItems() {
        if (accessorController != null) {
            accessorController.onFolderLoginCompleted();
        }
    }

    protected EndlessRegularAdapter getRegularAdapter() {
        // Expects the host to be a ReadActivity; a subclass hosted by another activity overrides
        // this, as the search variant does.
        return ((ReadActivity) requireActivity()).getPagerAdapter().getWrappedAdapter();
    }

    public void loadItems() {
        if (accessorController != null) {
            // Params are built anew on each call, so the subclass supplies its current arguments
            // or state every time.
            accessorController.initialize(createItemsParams());
        }
    }

    @Override
    public void onPaymentMethodChosen(PaymentMethod paymentMethod, Bundle args) {
        paymentPlatesDelegate.startPayment(paymentMethod, args);
    }

    public GoToActionAnalyticTracker getAnalyticTracker() {
        return analyticTracker;
    }

    @Override
    public void onPayWithCardRequested() {
        paymentPlatesDelegate.onDestroy();
    }

    @Override
    public void onTotalPriceDialogConfirmed(Bundle confirmationArguments) {
        paymentPlatesDelegate.onRestoreState(confirmationArguments);
    }

    @Override
    public void onPaymentMethodChooserCancelled(Bundle cancellationArguments) {
        paymentPlatesDelegate.onSaveState(cancellationArguments);
    }

    @Override
    public void onTotalPriceDialogCancelled() {
        paymentPlatesDelegate.onPause();
    }

    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesDelegate.getPresenterFactory();
    }
}
