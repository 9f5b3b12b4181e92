package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.logic.cmd.Observable;

/**
 * Maps a list position to AdapterConvertPositionInfo; observers are RecyclerView data observers.
 */
public interface ListPositionsConverter extends Observable<RecyclerView.AdapterDataObserver> {
    AdapterConvertPositionInfo convertPosition(int position);

    /**
     * Drops every observer and stops listening to the wrapped adapters.
     */
    void reset();
}
