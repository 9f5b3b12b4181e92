/*
 * Maps a global position in a list made of six RecyclerView adapters, in array order, to an
 * adapter index and a position inside that adapter. Adapters 0 to 2 form one leading group,
 * followed by adapters 3, 4 and 5. Results are computed from the current item counts on every
 * call. Observer registration is spread to every adapter, so a change in any of them reaches the
 * observer.
 */
package ru.pelraro.ui.addressbook.adapters;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.adapter.AdapterConvertPositionInfo;
import ru.pelraro.ui.fragments.adapter.ListPositionsConverter;
import ru.pelraro.util.log.Log;

class AddressBookPositionConverter implements ListPositionsConverter {

    private final static Log LOG = Log.getLog("AddressBookPositionConverter");

    private final RecyclerView.Adapter[] adapters;

    AddressBookPositionConverter(RecyclerView.Adapter... adapter) {
        super();
        this.adapters = adapter;
        LOG.d("init Adapters: " + adapter.length);
    }

    public void notifyObservers() {}

    /**
     * Nothing is cached here: positions are computed from the adapters' counts on every call, and
     * observers sit on the adapters themselves.
     */
    @Override
    public void reset() {}

    public AdapterConvertPositionInfo convertPosition(int globalPosition) {
        // Indexes 0 to 5 are read, so the constructor must be given at least six adapters.
        RecyclerView.Adapter adapter = adapters[0];
        RecyclerView.Adapter adapter1 = adapters[1];
        RecyclerView.Adapter adapter2 = adapters[2];

        int sysEmailCount = adapter1.getItemCount() + adapter.getItemCount() + adapter2.getItemCount();
        if (globalPosition < sysEmailCount) {
            // With one leading row in total, it belongs to the first of adapters 0 to 2 that has
            // items.
            if (sysEmailCount == 1) {
                for (int i = 0; i < 3; i++) {
                    int count = adapters[i].getItemCount();
                    if (count > 0) {
                        return new AdapterConvertPositionInfo(0, i, 0xffff + globalPosition);
                    }
                }
            } else if (sysEmailCount > 2) {
                // With more than two leading rows, the global position itself is the adapter
                // index: positions 0, 1 and 2 map to adapters 0, 1 and 2.
                return new AdapterConvertPositionInfo(0, globalPosition, 0xffff + globalPosition);
            } else {
                // With exactly two leading rows: position 0 goes to adapter 0 if it has items, and
                // position 1 goes to adapter 2 if it has items. Otherwise the row goes to adapter
                // 1 if it has items. For example, with counts 0, 1 and 1, position 0 maps to
                // adapter 1 and position 1 maps to adapter 2.
                if (adapter.getItemCount() > 0 && globalPosition == 0) {
                    return new AdapterConvertPositionInfo(0, 0, 0xffff + globalPosition);
                } else if (adapter2.getItemCount() > 0 && globalPosition == 1) {
                    return new AdapterConvertPositionInfo(0, 2, 0xffff + globalPosition);
                } else if (adapter1.getItemCount() > 0) {
                    return new AdapterConvertPositionInfo(0, 1, 0xffff + globalPosition);
                }
            }
        }
        // Later sections subtract the rows before them. For example, with 1 leading row, 2 search
        // rows and 10 content rows, global position 5 becomes local position 5 - 1 - 2 = 2 in
        // adapter 4.
        int searchItemCount = adapters[3].getItemCount();
        if (searchItemCount > 0 && globalPosition < sysEmailCount + searchItemCount) {
            return new AdapterConvertPositionInfo(globalPosition - sysEmailCount, 3, globalPosition - sysEmailCount);
        }

        int contentsCount = adapters[4].getItemCount();
        if (contentsCount > 0 && globalPosition < sysEmailCount + searchItemCount + contentsCount) {
            return new AdapterConvertPositionInfo(globalPosition - sysEmailCount - searchItemCount, 4, globalPosition - sysEmailCount - searchItemCount);
        }

        // Positions beyond the leading group, search and content sections all fall to adapter 5.
        return new AdapterConvertPositionInfo(globalPosition - sysEmailCount - searchItemCount - contentsCount, 5,
                globalPosition - sysEmailCount - searchItemCount - contentsCount);
    }

    public void registerObserver(RecyclerView.AdapterDataObserver observer) {
        // Use the same observer instance with unregisterObserver, so it is removed from every
        // adapter it was added to.
        for (RecyclerView.Adapter adapter : adapters) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
        for (RecyclerView.Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
    }
}
