package ru.pelraro.ui.fragments.adapter;

import android.view.View;

/**
 * Receives the clicks on an account row: a click selects it, a long click copies its email.
 */
public interface OnItemClickListenerComposite<V> {
    void onItemClick(V item, View view);

    void onEmailCopy(V item, View view);
}
