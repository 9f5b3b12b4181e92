package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.logic.event.LoadItemsEventReceiver;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.march.channel.DataChannel;

/**
 * Drives a LoadItemsInteractor for the read screen: every new adapter state goes to the receiver,
 * and a signal on the state channel means a load has completed. More items are requested from the
 * number of items already delivered.
 */
public class ReadMailsAccessorControllerImpl implements ReadMailsAccessorController {

    private final LoadItemsInteractor interactor;
    private int loadedCount;

    public ReadMailsAccessorControllerImpl(final LoadItemsEventReceiver receiver, InteractorFactory interactorFactory) {
        this.interactor = interactorFactory.getLoadItemsInteractor();
        interactor.getItemsChannel().observe(new DataChannel.Observer<AdapterState>() {
            @Override
            public void onChanged(AdapterState state) {
                if (state != null) {
                    loadedCount = state.getItems().size();
                    receiver.onAdapterStateUpdated(state);
                }
            }
        });
        interactor.getStateChannel().observe(new DataChannel.Observer<kotlin.Unit>() {
            @Override
            public void onChanged(kotlin.Unit value) {
                receiver.onLoadCompleted();
            }
        });
    }

    @Override
    public void initialize(ItemsListParams params) {
        interactor.startLoading(params);
    }

    @Override
    public void onFolderLoginCompleted() {
        interactor.refresh();
    }

    @Override
    public void onMoreItemsRequired() {
        interactor.loadFrom(loadedCount);
    }

    @Override
    public void onRefreshRequired() {
        interactor.refresh();
    }
}
