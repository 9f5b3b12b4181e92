/*
 * Merges several RecyclerView adapters into one list. A ListPositionsConverter maps each absolute
 * position to an adapter index and a relative position; view types are shifted by index × 10000
 * and item ids by index << 32 so children cannot collide, and onCreateViewHolder decodes the band
 * back to the child. Child holders must be RelativePositionViewHolder, since creation and binding
 * cast to it. Data observers are handed to the converter rather than kept by the base adapter.
 * When a child throws IndexOutOfBoundsException for an id or view type, the failure is reported
 * only if getContext returns non-null, and a value from position 0 is returned instead.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Description;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.utils.Locator;

public abstract class AbstractCompositeAdapter<S> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static Log log = Log.getLog("AbstractCompositeAdapter");
    /**
     * With a multiplier of 1 the shift is 32 bits.
     */
    private static final int COMPOSITE_ITEM_ID_OFFSET_MULTIPLIER = 1;
    /**
     * Width of each adapter's view type band; a child's own view types must stay below 10000 to
     * decode back to the right adapter.
     */
    private static final int CONVERTER_MULTIPLIER = 10000;
    private final ListPositionsConverter positionsConverter;
    private final List<RecyclerView.Adapter> adapters = new ArrayList<>();
    private final S data;

    @SafeVarargs
    public AbstractCompositeAdapter(RecyclerView.Adapter<? extends RelativePositionViewHolder>... adapters) {
        this(new DefaultPositionsConverter(), adapters);
    }

    public AbstractCompositeAdapter(ListPositionsConverter converter, RecyclerView.Adapter... adapters) {
        this(converter, null, adapters);
    }

    protected AbstractCompositeAdapter(ListPositionsConverter converter, S userData, RecyclerView.Adapter... adapters) {
        this.positionsConverter = converter;
        this.data = userData;
        addAdapters(adapters);
    }

    /**
     * Returns the first index whose band holds the type: 20003 fails at i = 0 and 1 and gives 2 at
     * i = 2. A type beyond every band falls back to 0.
     */
    private int getAdapterIndex(int viewType) {
        int result = 0;
        for (int i = 0; i < getAdapters().size(); i++) {
            if (viewType - i * CONVERTER_MULTIPLIER < CONVERTER_MULTIPLIER) {
                result = i;
                break;
            }
        }
        return result;
    }

    // the adapter index goes into the upper 32 bits of the composite item id
    private long getItemIdOffset(int adapterIndex) {
        // The index is widened to long before shifting; an int shifted by 32 would come back
        // unchanged.
        long newId = adapterIndex;
        newId = newId << (COMPOSITE_ITEM_ID_OFFSET_MULTIPLIER * 32);
        return newId;
    }

    /**
     * Adapters are appended, and the order fixes each adapter's index and hence its view type band
     * and id offset.
     */
    public final void addAdapters(RecyclerView.Adapter... adapters) {
        this.adapters.addAll(Arrays.asList(adapters));
    }

    /**
     * The relative position is stored on the holder before the child binds it.
     */
    protected void bindAdapterViewHolder(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int relativePosition) {
        RelativePositionViewHolder rpHolder = (RelativePositionViewHolder) holder;
        rpHolder.setRelativePosition(relativePosition);
        adapter.onBindViewHolder(holder, relativePosition);
    }

    public S getData() {
        return data;
    }

    /**
     * Returns null here, so the error branches below report nothing unless a subclass overrides
     * this.
     */
    protected Context getContext() {
        return null;
    }

    protected ListPositionsConverter getPositionsConverter() {
        return positionsConverter;
    }

    protected List<RecyclerView.Adapter> getAdapters() {
        return adapters;
    }

    public void resetPositions() {
        getPositionsConverter().reset();
    }

    @Override
    public int getItemCount() {
        // The total is the plain sum of every child's count.
        int itemCount = 0;
        for (RecyclerView.Adapter adapter : getAdapters()) {
            itemCount += adapter.getItemCount();
        }
        return itemCount;
    }

    @Override
    public long getItemId(int absolutePosition) {
        // An adapter at index 1 returning id 7 yields (1 << 32) + 7 = 4294967303.
        AdapterConvertPositionInfo convertPosition = getPositionsConverter().convertPosition(absolutePosition);
        int adapterIndex = convertPosition.getAdapterIndex();
        long elementIdOffset;
        try {
            int relativePosition = convertPosition.getRelativePosition();
            elementIdOffset = getItemIdOffset(adapterIndex);
            return  elementIdOffset + getAdapters().get(adapterIndex).getItemId(relativePosition);
        } catch (IndexOutOfBoundsException err) {
            Context context = getContext();
            if (context != null) {
                LogCollector logCollector = Locator.from(context).locate(LogCollector.class);
                AsserterFactory.create(Locator.locate(context.getApplicationContext(), AsserterConfigFactory.class).createByName("CompositeAdapterIndexOutOfBounds"))
                        .report("IndexOutOfBoundsException while getting item id",
                                new RuntimeException("IndexOutOfBoundsException while getting item id"),
                                Descriptions.composite(Arrays.<Description>asList(
                                        Descriptions.constant("Absolute position: " + absolutePosition),
                                        Descriptions.constant("Relative position: " + convertPosition.getRelativePosition()),
                                        Descriptions.constant("Item count: " + getAdapters().get(adapterIndex).getItemCount()),
                                        Descriptions.constant("Position converter state: " + getPositionsConverter()),
                                        Descriptions.log(logCollector)
                                )));
            }
            // The fallback is the id of the first item of the first adapter.
            return getAdapters().get(0).getItemId(0);
        }
    }

    @Override
    public int getItemViewType(int absolutePosition) {
        AdapterConvertPositionInfo convertPosition = getPositionsConverter().convertPosition(absolutePosition);
        RecyclerView.Adapter adapter = getAdapters().get(convertPosition.getAdapterIndex());
        // Index 2 gives an offset of 20000.
        int viewTypeOffset = convertPosition.getAdapterIndex() * CONVERTER_MULTIPLIER;
        int relativePosition = convertPosition.getRelativePosition();

        int itemViewType;
        try {
            itemViewType = adapter.getItemViewType(relativePosition);
        } catch (IndexOutOfBoundsException err) {
            Context context = getContext();
            if (context != null) {
                LogCollector logCollector = Locator.from(context).locate(LogCollector.class);
                AsserterFactory.create(Locator.locate(context.getApplicationContext(), AsserterConfigFactory.class).createByName("CompositeAdapterIndexOutOfBounds"))
                        .report("IndexOutOfBoundsException while getting item view type", err,
                                Descriptions.composite(Arrays.<Description>asList(
                                        Descriptions.constant("Absolute position: " + absolutePosition),
                                        Descriptions.constant("Relative position: " + relativePosition),
                                        Descriptions.constant("Item count: " + adapter.getItemCount()),
                                        Descriptions.constant("Position converter state: " + getPositionsConverter()),
                                        Descriptions.log(logCollector)
                                )));
            }
            // The fallback asks the same child for position 0.
            itemViewType = adapter.getItemViewType(0);
        }
        // A child type of 3 at index 2 becomes 20003, which onCreateViewHolder splits back into
        // index 2 and type 3.
        return itemViewType + viewTypeOffset;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each child receives the attach call after the base class.
        for (RecyclerView.Adapter adapter : adapters) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int absolutePosition) {
        AdapterConvertPositionInfo convertPosition = getPositionsConverter().convertPosition(absolutePosition);
        int adapterIndex = convertPosition.getAdapterIndex();
        RecyclerView.Adapter adapter = getAdapters().get(adapterIndex);
        int relativePosition = convertPosition.getRelativePosition();
        bindAdapterViewHolder(adapter, holder, relativePosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The child is given its own type with the band removed, and the holder remembers the
        // removed offset.
        int holderId = getAdapterIndex(viewType);
        int viewHolderId = CONVERTER_MULTIPLIER * holderId;
        RecyclerView.Adapter adapter = getAdapters().get(holderId);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, viewType - viewHolderId);
        ((RelativePositionViewHolder) holder).setViewTypeOffset(viewHolderId);
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (RecyclerView.Adapter adapter : adapters) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The base class never receives the observer, so change notifications reach the
        // RecyclerView only through the converter.
        getPositionsConverter().registerObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        getPositionsConverter().unregisterObserver(observer);
    }

}
