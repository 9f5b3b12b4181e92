/*
 * Show conditions that accept events and decide whether showing is allowed.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

public interface ShowRule extends EventsAcceptor {

    boolean canBeShown(Context context);

}
