/*
 * Settings row for a choice from a string array, made through a ListPreferenceDialog. A tap opens
 * the dialog, and the dialog's result goes to the presenter, which saves it. The saved value then
 * returns through setDescription. The description view starts visible but fully transparent and
 * fades in on the first value. Subclasses must set presenter before any tap or result arrives.
 */
package ru.pelraro.settings.items.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.DialogProvider.Key
import ru.pelraro.settings.items.text.BaseTextItem

open class BaseListItemTile(
    layoutInflater: LayoutInflater,
    private val dialogProvider: DialogProvider,
    @StringRes title: Int,
    @ArrayRes private val arrayValues: Int,
    @ArrayRes private val arrayLabels: Int,
    @ArrayRes private val arrayDescriptions: Int,
    private val prefKey: String,
    private val defaultValue: String
) : BaseTextItem(layoutInflater, title),
    DialogProvider.Listener,
    ListItemContract.View {

    private val titleRes = title
    lateinit var presenter: ListItemContract.Presenter

    init {
        descriptionView.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
    }

    override fun onItemClick() {
            dialogProvider.showDialog(
                ListPreferenceDialog.create(titleRes, arrayLabels, arrayValues, prefKey, defaultValue),
                Key(1, prefKey),
                this
            )
            presenter.reset()
    }

    override fun setDescription(value: String) {
        descriptionView.apply {

            // The values and descriptions arrays must align by index: value "b" in values
            // ["a","b"] shows descriptions[1], while a value that is not found leaves the text
            // unchanged.
            val values = resources.getStringArray(arrayValues);
            val idx = values.indexOf(value)
            if (idx != -1)
                text = resources.getStringArray(arrayDescriptions)[idx]

            if (alpha == 0f) {
                val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                animate()
                    .alpha(1f)
                    .setDuration(duration)
            }
        }
    }

    override fun onDialogResult(requestKey: Key, data: Bundle) {
        (if (requestKey.uniqueId == prefKey) {
            // Only results whose key's uniqueId equals prefKey are used, and a result with no
            // "value" entry throws.
            data.getString("value")!!
        } else
            null)
            ?.let {
                presenter.selectValue(it)
            }
    }


}
