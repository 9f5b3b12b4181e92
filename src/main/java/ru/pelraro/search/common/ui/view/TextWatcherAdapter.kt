/*
 * Gives empty defaults for the two per-change TextWatcher callbacks, so implementers need only
 * override afterTextChanged.
 */
package ru.pelraro.search.common.ui.view

import android.text.TextWatcher

/**
 * Адаптер интерфейса наблюдателя TextWatcher
 */
interface TextWatcherAdapter : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
}
