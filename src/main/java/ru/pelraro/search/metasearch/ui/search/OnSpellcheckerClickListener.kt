package ru.pelraro.search.metasearch.ui.search

/**
 * Taps on the spellchecker row: the corrected query (from the text or its button), or the
 * "search only for the original" link.
 */
interface OnSpellcheckerClickListener {

    fun onSpellcheckerClick(isButtonClicked: Boolean)

    fun onSearchOnlyClick()
}
