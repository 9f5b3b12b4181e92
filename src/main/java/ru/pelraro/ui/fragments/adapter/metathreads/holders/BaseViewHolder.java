/*
 * Base class for the meta-thread list rows. It holds the bound MetaThread, a shared StateManager
 * and an action listener, and sends each click either to the listener or to selection. bind stores
 * the thread and then calls the subclass's updateViews, so updateViews can rely on getThread.
 * Selection is kept as the selected state of contentView; selectItem changes that view state,
 * plays a sound and reports the change to the StateManager. Subclasses supply findViews,
 * updateViews and extra listeners, and may extend applySelection to mirror the state on their own
 * views.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;

import com.my.mail.R;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public abstract class BaseViewHolder extends ItemViewHolder {
    // Icon and color of a meta-thread, keyed by its folder id
    protected final static LongSparseArray<AppearanceData> appearances = new LongSparseArray<>(3);

    static {
        appearances.put(500011L, new AppearanceData(R.drawable.ic_social_metathread, R.color.metathread_socials));
        appearances.put(500012L, new AppearanceData(R.drawable.ic_sales_metathread, R.color.metathread_sales));
        appearances.put(500021L, new AppearanceData(R.drawable.ic_study_metathread, R.color.metathread_study));
        appearances.put(500022L, new AppearanceData(R.drawable.ic_games_metathread, R.color.metathread_games));
        appearances.put(500013L, new AppearanceData(R.drawable.ic_mailings_metathread, R.color.metathread_mailings));
        appearances.put(500015L, new AppearanceData(R.drawable.ic_to_myself_metathread, R.color.metathread_to_myself));
        appearances.put(500016L, new AppearanceData(R.drawable.ic_news_metathread, R.color.metathread_news));
        appearances.put(500019L, new AppearanceData(R.drawable.ic_official_metathread, R.color.metathread_official_news));
        appearances.put(500020L, new AppearanceData(R.drawable.ic_receipts_metathread, R.color.transaction_receipts));
        appearances.put(500023L, new AppearanceData(R.drawable.ic_personal_orders_metathread, R.color.transaction_personal_orders));
        appearances.put(500024L, new AppearanceData(R.drawable.ic_personal_travels_metathread, R.color.transaction_personal_travels));
    }

    private final StateManager stateManager;
    private final MetaThreadActionListener actionListener;
    private final Context context;
    private MetaThread thread;

    /**
     * findViews and setupListeners run here, inside the subclass's super call, so fields a
     * subclass assigns in its own constructor are still null while they run. A view field given a
     * field initializer would also be reset after findViews. findViews must come first because
     * subclass listeners attach to the views it looks up.
     */
    public BaseViewHolder(ViewGroup parent, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parent);
        this.context = context;
        this.stateManager = stateManager;
        this.actionListener = actionListener;
        findViews();
        setupListeners();
    }

    protected abstract void findViews();

    protected abstract void updateViews();

    public void bind(MetaThread thread) {
        this.thread = thread;
        updateViews();
    }
    public MetaThread getThread() {
        return thread;
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    /**
     * A long click always toggles selection. A plain click opens the thread through the listener,
     * unless selection mode is on; in that case it toggles selection too.
     */
    protected void setupListeners(){
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectItem(!isSelected(), OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
                return true;
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!stateManager.isSelectionEnabled()) {
                    actionListener.onMetaThreadClick(thread);
                } else {
                    selectItem(!isSelected(), OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK);
                }
            }
        });
    }
    /**
     * The view state is set before the StateManager hears of the change, so isSelected already
     * returns the new value by then. Callers pass !isSelected() to toggle; for example, an
     * unselected row gives selectItem(true, ...).
     */
    protected void selectItem(boolean selected, OnMailItemSelectedListener.SelectionChangedReason reason) {
        applySelection(selected);
        SoundService.getInstance(getContext()).play(Sounds.selectSound());
        getStateManager().setThreadSelected(getThread(), selected, reason);
    }

    public void applySelection(boolean checked) {
        contentView.setSelected(checked);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public boolean isSelected() {
        return contentView.isSelected();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        actionListener.onMetaThreadAttached(thread);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        actionListener.onMetaThreadDetached(thread);
    }
}
