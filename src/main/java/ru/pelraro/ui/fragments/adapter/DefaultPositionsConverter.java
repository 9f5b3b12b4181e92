/*
 * Maps positions in a combined list onto entries holding the position inside an inner adapter,
 * that adapter's index and the item id, and relays change notifications from the inner adapters to
 * observers registered here. The position table is filled once in the constructor. Events from the
 * inner adapters reach outside observers through one DataSetObserver per adapter.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultPositionsConverter implements ListPositionsConverter {

	private final List<AdapterConvertPositionInfo> positions = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
	private final HashMap<RecyclerView.Adapter, DataSetObserver> adapterObservers = new HashMap<>();

	public DefaultPositionsConverter(RecyclerView.Adapter... adapters) {
		for(int i = 0; i < adapters.length; i ++) {
			final DataSetObserver observer = new DataSetObserver();
			// offset is the number of items in earlier adapters. Adapters with 3 and 2 items get
			// offsets 0 and 3, and combined position 4 maps to item 1 of adapter 1.
			observer.offset = positions.size();
            RecyclerView.Adapter adapter = adapters[i];
			adapterObservers.put(adapter, observer);
			adapter.registerAdapterDataObserver(observer);
			for(int j = 0; j < adapter.getItemCount(); j ++) {
				positions.add(new AdapterConvertPositionInfo(j, i, adapter.getItemId(j)));
			}
		}
	}

	private class DataSetObserver extends RecyclerView.AdapterDataObserver {

		private int offset;

        @Override
        public void onChanged() {
			notifyObservers();
		}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // positionStart is the inner adapter's own index; offset maps it into the combined list.
            notifyObservers(offset + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

	@Override
	public void notifyObservers() {
		for(RecyclerView.AdapterDataObserver observer: observers) {
			observer.onChanged();
		}
	}

    private void notifyObservers(int start, int count) {
        for (RecyclerView.AdapterDataObserver observer : observers) {
            observer.onItemRangeChanged(start, count);
        }
    }

	@Override
	public void reset() {
		// Drops the outside observers and detaches from every inner adapter; the position table is
		// left as built.
		observers.clear();
		for(Map.Entry<RecyclerView.Adapter, DataSetObserver> observer: adapterObservers.entrySet()) {
			observer.getKey().unregisterAdapterDataObserver(observer.getValue());
		}
	}

	@Override
	public AdapterConvertPositionInfo convertPosition(int position) {
		// Positions outside the table built at construction throw IndexOutOfBoundsException from
		// the list.
		return positions.get(position);
	}

	@Override
	public void registerObserver(RecyclerView.AdapterDataObserver observer) {
		this.observers.add(observer);
	}

	@Override
	public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
		this.observers.remove(observer);
	}
}
