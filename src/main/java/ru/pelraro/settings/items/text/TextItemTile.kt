/*
 * Settings row with a fixed title and an optional description. Clicks on the row go to a presenter
 * that navigates.
 */
package ru.pelraro.settings.items.text

import android.view.LayoutInflater
import android.view.View
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsPresenterFactory

class TextItemTile(layoutInflater: LayoutInflater,
                   presenterFactory: ItemsPresenterFactory,
                   navigation: Navigation,
                   title: Int,
                   description: Int?)
    : BaseTextItem(layoutInflater, title) {

    private val title = title
    private val presenter: TextItemPresenter

    init {
        // With a null description, the description view keeps the visibility set in the layout,
        // and no text is set.
        description?.let {
            descriptionView.setText(it)
            descriptionView.visibility = View.VISIBLE
        }
        // Created after the description setup, and used only by clicks through onItemClick.
        presenter = presenterFactory.createTextItemPresenter(navigation)
    }

    override fun onItemClick() = presenter.onClick()
}
