/*
 * Loads numbered pages into an EndlessAdapter; listeners request more items or refresh.
 */
package ru.pelraro.ui.fragments.adapter;

public interface EndlessAdapterLoader {

	interface AdapterListener {
		void onMoreItemsRequired();
        void onRefreshRequired();
	}

    void loadPage(int pageNumber, EndlessAdapter endlessAdapter);
}
