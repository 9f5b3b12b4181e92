/*
 * Base RecyclerView adapter whose rows are swipeable QuickActionView containers that reveal action
 * buttons on left and right swipes. Each bind looks up a per-item State by the subclass's item
 * key, so a row's swipe state follows its item rather than its position. While the adapter is
 * attached, a data observer drops states whose keys are no longer present. Action button views
 * come from one shared pool, which is filled when a row is created and handed to each
 * ActionsAdapter built at bind time. A single QaHolderOnQaOpenListener is shared by every holder;
 * it tracks one open row, closes the previous row when another opens, and forwards each change to
 * an outer listener.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.quickactions.QuickActionColor;
import ru.pelraro.ui.quickactions.QuickActionInfo;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Log;

public abstract class QuickActionsAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final Log logger = Log.getLog(QuickActionsAdapter.class.getSimpleName());
    /**
     * Held weakly, so getContext and the State constructor receive null once the context has been
     * collected.
     */
    private final WeakReference<Context> contextRef;
    private final QuickActionsRecycler recycler;
    private final StatesCacheSyncObserver statesCacheSyncObserver = new StatesCacheSyncObserver();
    private final RightSwipeAnalytics rightSwipeAnalytics;
    private boolean rightSwipeEnabled = true;
    /**
     * Maps each key from getItemKey to the State reused by every bind of that item. Entries are
     * added in getOrCreateState and removed only by removeStaleStates.
     */
    private final Map<Object, State> statesCache = new HashMap<>();
    /**
     * The same instance is given to every holder in onCreateViewHolder, which lets it see which
     * row is currently open.
     */
    private final QaHolderOnQaOpenListener qaOpenListener = new QaHolderOnQaOpenListener();

    /**
     * Uses the default pool, which inflates 10 action views on the first row creation.
     */
    protected QuickActionsAdapter(Context context) {
        this(context, new Recycler(context, 10));
    }

    public QuickActionsAdapter(Context context, QuickActionsRecycler recycler) {
        this.contextRef = new WeakReference<>(context);
        this.recycler = recycler;
        this.rightSwipeAnalytics = new RightSwipeAnalyticsWrapper(MailAppDependencies.analytics(context));
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Keys are compared with equals and hashCode in statesCache, so items returning equal keys
     * share one State.
     */
    public abstract Object getItemKey(int position);

    /**
     * Must return a QaHolder or subclass, because onCreateViewHolder casts the result to QaHolder,
     * QAViewListener and InnerScrollProcessor.
     */
    public abstract RecyclerView.ViewHolder createViewHolder(QuickActionView view, int viewType);

    public QuickActionsRecycler getRecycler() {
        return recycler;
    }

    /**
     * Called on every bind with the item's current position, so the returned adapter is rebuilt
     * each time a row is bound.
     */
    public abstract ActionsAdapter createSwipeToLeftAdapter(int i, QuickActionsRecycler recycler);

    /**
     * By default a right swipe offers no actions: the adapter wraps an empty list.
     */
    public ActionsAdapter createSwipeToRightAdapter(int i, QuickActionsRecycler recycler) {
        return new ActionsAdapterImpl(Collections.<ActionHolder>emptyList(), recycler);
    }

    /**
     * May return null; onCreateViewHolder then adds the row's children in a different order.
     */
    public abstract View createExtraView(ViewGroup v, int viewType);

    @Override
    public void onViewRecycled(@NonNull T holder) {
        super.onViewRecycled(holder);
        // Recycling any row closes whichever row is open, not just the recycled one, and then
        // clears the tracked holder.
        QaHolderOnQaOpenListener.closeOpenHolder(qaOpenListener);
        QaHolderOnQaOpenListener.setOpenHolder(qaOpenListener, null);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The observer stays registered until onDetachedFromRecyclerView and prunes statesCache on
        // data changes.
        super.registerAdapterDataObserver(statesCacheSyncObserver);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull T holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.unregisterAdapterDataObserver(statesCacheSyncObserver);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Scans every cached State, so the state of an item that is off screen also counts.
     */
    public boolean hasOpenItem() {
        for (State state : statesCache.values()) {
            if (state.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Animates the tracked row closed; does nothing when no row is tracked.
     */
    public void closeOpenItem() {
        QaHolderOnQaOpenListener.closeOpenHolder(qaOpenListener);
    }

    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        this.rightSwipeEnabled = rightSwipeEnabled;
        // A full rebind makes every visible row re-read the flag in onBindViewHolder.
        notifyDataSetChanged();
    }

    public void setOnQaOpenListener(OnQaOpenListener qaOpenListener) {
        this.qaOpenListener.setListener(qaOpenListener);
    }

    @Override
    public void onBindViewHolder(@NonNull T viewHolder, int position) {
        State state = getOrCreateState(position);

        QuickActionView qaView = (QuickActionView) viewHolder.itemView;
        // Configuration is read on every bind, so a change applies from the next bind. Right swipe
        // is enabled only when both the configuration and setRightSwipeEnabled allow it.
        Configuration.QuickActionSwipeRightConfig swipeRightConfig = ConfigurationRepository.from(getContext()).getConfiguration().getQuickActionSwipeRightConfig();
        qaView.setAdapterForSwipeToLeft(createSwipeToLeftAdapter(position, recycler));
        qaView.setAdapterForSwipeToRight(createSwipeToRightAdapter(position, recycler));
        qaView.setState(state);
        qaView.setVibrate(swipeRightConfig.isVibrate());
        qaView.setRightSwipeEnabled(swipeRightConfig.isEnabled() && rightSwipeEnabled);
    }

    /**
     * Keeps only states whose keys occur at some current position. For example, with cached keys
     * {A, B, C} and items [A, C], B is dropped. It calls getItemKey once per item, and skips that
     * work when the cache is empty.
     */
    private void removeStaleStates() {
        if (!statesCache.isEmpty()) {
            Set<Object> unexpired = new HashSet<>();

            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                unexpired.add(getItemKey(i));
            }

            // Iterates over a copy of the key set because entries are removed inside the loop;
            // removing while iterating the live key set would throw
            // ConcurrentModificationException.
            List<Object> keys = new ArrayList<>(statesCache.keySet());
            for (Object key : keys) {
                if (!unexpired.contains(key)) {
                    statesCache.remove(key);
                }
            }
        }
    }

    /**
     * Creates the State lazily on the first bind of a key. The context passed to it is null if the
     * weak reference has been cleared.
     */
    private State getOrCreateState(int position) {
        Object key = getItemKey(position);
        State state = statesCache.get(key);
        if (state == null) {
            state = new State(contextRef.get());
            statesCache.put(key, state);
        }
        return state;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Not attached to the parent here, because RecyclerView attaches row views itself.
        QuickActionView qaView = (QuickActionView) LayoutInflater.from(getContext())
                .inflate(R.layout.quick_action_viewgroup, viewGroup, false);
        // The pool is filled whenever it is empty at creation time, using the action layout id of
        // the freshly inflated row.
        if (!recycler.hasViews()) {
            recycler.prepare(qaView.getActionLayoutId());
        }
        // With an extra view, the extra view and the QuickActionLayout are both added before
        // createViewHolder runs, so they are already children when QaHolder reads child 0 as
        // contentView. Without an extra view, the QuickActionLayout is added only after the holder
        // exists.
        View extraView = createExtraView(qaView, viewType);
        if (extraView != null) {
            qaView.addView(extraView);
            qaView.addView(new QuickActionLayout(getContext()));
        }

        RecyclerView.ViewHolder holder = createViewHolder(qaView, viewType);

        if (extraView == null) {
            qaView.addView(new QuickActionLayout(getContext()));
        }

        QaHolder qaHolder = (QaHolder) holder;
        qaHolder.setOpenListener(qaOpenListener);
        qaHolder.setRightSwipeAnalytics(rightSwipeAnalytics);
        ((QuickActionView) holder.itemView).setQAViewListener((QuickActionView.QAViewListener) holder);
        qaView.setInnerScrollProcessor((InnerScrollProcessor) holder);

        // Unchecked cast; the subclass's choice of T must match the holder that createViewHolder
        // returns.
        return (T) holder;
    }

    private static void pruneStates(QuickActionsAdapter adapter) {
        adapter.removeStaleStates();
    }

    /**
     * opened is true when a row reaches its open threshold and false when the threshold is
     * cleared; qaHolder is the row whose state changed.
     */
    public interface OnQaOpenListener<T> {
        void onQaOpenChanged(boolean opened, T qaHolder);
    }

    interface RightSwipeAnalytics {
        void onRightSwipeStart();
        void onRightSwipeAction(String quickAction);
    }

    /**
     * contentView is the row's first child at construction time.
     */
    public static class QaHolder extends RecyclerView.ViewHolder implements QuickActionView.QAViewListener, InnerScrollProcessor {
        public final View contentView;
        /**
         * Set by the adapter in onCreateViewHolder; holders built elsewhere leave it null and send
         * no open events.
         */
        OnQaOpenListener openListener;
        private RightSwipeAnalytics rightSwipeAnalytics;

        public QaHolder(ViewGroup parent) {
            super(parent);
            this.contentView = parent.getChildAt(0);
        }

        /**
         * Reports false for every dx; subclasses override it to take part in inner scrolling.
         */
        @Override
        public boolean processScroll(float dx) {
            return false;
        }

        public void setOpenListener(OnQaOpenListener openListener) {
            this.openListener = openListener;
        }

        public void setRightSwipeAnalytics(RightSwipeAnalytics rightSwipeAnalytics) {
            this.rightSwipeAnalytics = rightSwipeAnalytics;
        }

        /**
         * Relies on contentView being non-null, meaning the row had at least one child when the
         * holder was built.
         */
        protected Context getContext() {
            return contentView.getContext();
        }

        /**
         * Called by the row through QAViewListener. It forwards an open event to the shared
         * listener, which closes any other open row.
         */
        @Override
        public void onThresholdReached() {
            if (openListener != null) {
                openListener.onQaOpenChanged(true, this);
            }
        }

        @Override
        public void onThresholdCleared() {
            if (openListener != null) {
                openListener.onQaOpenChanged(false, this);
            }
        }

        /**
         * Only onCreateViewHolder sets the analytics, so holders created any other way drop these
         * calls.
         */
        @Override
        public void onRightSwipeAction(String action) {
            if (rightSwipeAnalytics != null) {
                rightSwipeAnalytics.onRightSwipeAction(action);
            }
        }

        @Override
        public void onRightSwipeStart() {
            if (rightSwipeAnalytics != null) {
                rightSwipeAnalytics.onRightSwipeStart();
            }
        }
    }

    /**
     * Holds the one holder currently open and the outer listener set through setOnQaOpenListener.
     */
    public static class QaHolderOnQaOpenListener<T extends QaHolder>
            implements OnQaOpenListener<T> {

        private QaHolder openHolder;
        private OnQaOpenListener listener;

        static void setOpenHolder(QaHolderOnQaOpenListener p, QaHolder openHolder) {
            p.openHolder = openHolder;
        }

        static void closeOpenHolder(QaHolderOnQaOpenListener listener) {
            listener.dismissHolder();
        }

        /**
         * Animates the tracked row closed and forgets it; does nothing when no row is tracked.
         */
        private void dismissHolder() {
            if (openHolder != null) {
                ((QuickActionView)openHolder.itemView).animateClosed();
                openHolder = null;
            }
        }

        /**
         * On open, the previous row is closed before the new holder is recorded, so the new row is
         * not dismissed by its own event. On close, the reference is cleared only if the closing
         * row is the tracked one, so a late close from a replaced row leaves the current open row
         * tracked.
         */
        @Override
        public void onQaOpenChanged(boolean opened, QaHolder qaHolder) {
            if (opened) {
                dismissHolder();
                openHolder = qaHolder;
            }
            if (listener != null) {
                // The outer listener receives the holder whose state changed.
                listener.onQaOpenChanged(opened, qaHolder);
            }

            if (!opened && qaHolder == openHolder) {
                openHolder = null;
            }
        }

        public void setListener(OnQaOpenListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Binds a fixed list of ActionHolder entries onto pooled views; position indexes the list
     * directly.
     */
    public static class ActionsAdapterImpl implements ActionsAdapter {
        private final List<ActionHolder> actions;
        private final QuickActionsRecycler recycler;

        public ActionsAdapterImpl(List<ActionHolder> actions, QuickActionsRecycler recycler) {
            this.actions = actions;
            this.recycler = recycler;
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public void bindView(View itemView, int position, boolean animatePositionChange) {
            ActionHolder action = actions.get(position);
            QuickActionInfo actionInfo = action.getInfo(action);
            QuickActionColor colorInfo = action.getInfo(action).getColorInfo();

            // The view id becomes the icon's drawable resource id and the tag holds the click
            // listener, so a pooled view takes on the identity of whichever action it is bound to.
            itemView.setId(actionInfo.getIcon());
            itemView.setTag(action.getClickListener(action));

            //reset view
            itemView.setAlpha(1f);
            // Pooled views can still carry alpha, offset and scale left over from earlier swipe
            // animations.
            itemView.setTranslationX(0);
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
            // When no default background is given, the view keeps the background it already had,
            // including one from a previous binding.
            if (actionInfo.getColorInfo().getDefaultBackgroundColor() != null) {
                itemView.setBackgroundResource(actionInfo.getColorInfo().getDefaultBackgroundColor());
            }

            final ImageView itemIcon = itemView.findViewById(com.vk.qr.R.id.icon);
            itemIcon.setImageResource(actionInfo.getIcon());
            // Inactive actions are dimmed: the icon alpha is 123 of 255 and the label alpha is
            // 0.48.
            itemIcon.setImageAlpha(action.isActive(action) ? 255 : 123);

            final TextView itemLabel = itemView.findViewById(R.id.label);
            itemLabel.setAlpha(action.isActive(action) ? 1f : 0.48f);
            Integer labelId = actionInfo.getLabel();
            // The label is shown only when a label id exists and the action is not selected;
            // otherwise it is GONE and takes no space.
            if (labelId != null && !action.isSelected(action)) {
                itemLabel.setText(actionInfo.getLabel());
                itemLabel.setVisibility(View.VISIBLE);
            } else {
                itemLabel.setVisibility(View.GONE);
            }

            itemIcon.setTranslationY(0);
            itemLabel.setAlpha(action.isActive(action) ? 1f : 0.48f);
            itemLabel.setTranslationY(0);

            int defaultTint = colorInfo.getDefaultIconTint();

            // When animatePositionChange is set, the right-side tint and text color are used where
            // present, and each falls back to its default separately. Otherwise the default colors
            // apply, except that the label color becomes R.color.contrast_primary when
            // BuildVariantHelper.isVK() returns true.
            if (animatePositionChange) {
                defaultTint = colorInfo.getRightIconTint() != null ? colorInfo.getRightIconTint() : defaultTint;
                final int defaultTextColor = colorInfo.getRightTextColor() != null ? colorInfo.getRightTextColor() : colorInfo.getDefaultTextColor();

                // ContextCompat.getColor turns color resource ids into ARGB values for the tint
                // lists.
                int tintColor = ContextCompat.getColor(itemIcon.getContext(), defaultTint);
                int textColor = ContextCompat.getColor(itemIcon.getContext(), defaultTextColor);
                ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
                ColorStateList colorTextStateList = ColorStateList.valueOf(textColor);
                itemIcon.setImageTintList(colorStateList);
                itemLabel.setTextColor(colorTextStateList);
            } else {
                itemIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(itemIcon.getContext(), defaultTint)));
                int color = ContextCompat.getColor(itemIcon.getContext(), colorInfo.getDefaultTextColor());
                if (BuildVariantHelper.isVK()) {
                    color = ContextCompat.getColor(itemIcon.getContext(), R.color.contrast_primary);
                }
                itemLabel.setTextColor(color);
            }
        }

        @NonNull
        @Override
        public QuickActionInfo getActionInfo(int index) {
            return actions.get(index).getInfo(actions.get(index));
        }

        @NonNull
        @Override
        public QuickActionsRecycler getRecycler() {
            return recycler;
        }
    }

    /**
     * Fixed action data plus a mutable selected flag. The two-argument constructor makes the
     * action active, and selected starts false.
     */
    public static class ActionHolder {
        private final QuickActionInfo info;
        private final boolean active;
        private final View.OnClickListener clickListener;

        private boolean selected;

        public ActionHolder(QuickActionInfo info, boolean active, View.OnClickListener clickListener) {
            this.info = info;
            this.active = active;
            this.clickListener = clickListener;
        }

        public ActionHolder(QuickActionInfo info, View.OnClickListener clickListener) {
            this(info, true, clickListener);
        }

        static QuickActionInfo getInfo(ActionHolder actionHolder) {
            return actionHolder.info;
        }

        static boolean isActive(ActionHolder actionHolder) {
            return actionHolder.active;
        }

        static View.OnClickListener getClickListener(ActionHolder actionHolder) {
            return actionHolder.clickListener;
        }

        static boolean isSelected(ActionHolder actionHolder) {
            return actionHolder.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Pool of inflated action views. get takes a view from the front, or inflates a new one when
     * the pool is empty. recycle appends without checking capacity, so capacity only limits how
     * many views prepare inflates up front.
     */
    private static class Recycler implements QuickActionsRecycler {
        private final WeakReference<Context> contextRef;
        private final List<View> views;
        private final int capacity;
        /**
         * Set by prepare; createView inflates with it, so prepare must run before the first get on
         * an empty pool.
         */
        @LayoutRes
        private int layoutId;

        public Recycler(Context context, int capacity) {
            views = new ArrayList<>(capacity);
            this.capacity = capacity;
            this.contextRef = new WeakReference<>(context);
        }

        private View createView() {
            // Inflated with no parent, so layout_ attributes on the layout's root are not turned
            // into LayoutParams here.
            return LayoutInflater.from(contextRef.get()).inflate(layoutId, null, false);
        }

        private void fill(int viewsCount) {
            for (int i = 0; i < viewsCount; i++) {
                views.add(createView());
            }
        }

        @Override
        public void prepare(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            // Each call inflates another capacity views and appends them, so calling it on a
            // non-empty pool grows the pool.
            fill(capacity);
        }

        @Override
        public boolean hasViews() {
            return views.size() > 0;
        }

        @Override
        public void recycle(View v) {
            views.add(v);
        }

        @Override
        public View get() {
            if (views.size() >= 1) {
                return views.remove(0);
            } else {
                return createView();
            }
        }
    }

    /**
     * Pool contract used by the adapter and by each ActionsAdapter: prepare fills it for a layout,
     * get hands out a view, and recycle returns one.
     */
    public interface QuickActionsRecycler {
        void prepare(@LayoutRes int layoutId);

        boolean hasViews();

        void recycle(View v);

        View get();
    }

    /**
     * Only onChanged and onItemRangeRemoved trigger pruning. After inserts, moves or per-item
     * changes, states whose keys were replaced stay cached until one of those two events arrives.
     */
    private class StatesCacheSyncObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            adapterChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            adapterChanged();
        }

        private void adapterChanged() {
            pruneStates(QuickActionsAdapter.this);
        }
    }

    /**
     * Forwards both right-swipe events unchanged to MailAppAnalytics.
     */
    private static class RightSwipeAnalyticsWrapper implements RightSwipeAnalytics {

        private final MailAppAnalytics analytics;

        private RightSwipeAnalyticsWrapper(MailAppAnalytics analytics) {
            this.analytics = analytics;
        }

        @Override
        public void onRightSwipeStart() {
            analytics.onRightSwipeStart();
        }

        @Override
        public void onRightSwipeAction(String quickAction) {
            analytics.onRightSwipeAction(quickAction);
        }
    }
}
