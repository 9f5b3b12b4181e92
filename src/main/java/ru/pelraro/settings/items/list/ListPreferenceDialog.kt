/*
 * Single-choice dialog for a string preference. create stores the title, labels and values array
 * ids, the preference key and its default in the arguments. Every property reads them back from
 * there, so a dialog made without create throws on first use. onCreateDialog preselects the
 * current value and, when an item is picked, returns the matching value to DialogProvider.
 */
package ru.pelraro.settings.items.list

import android.app.Dialog
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.pelraro.settings.R
import ru.pelraro.settings.items.DialogProvider

class ListPreferenceDialog : DialogFragment() {
    @get:StringRes private val title: Int get() = requireArguments().getInt("title")
    @get:ArrayRes private val labels: Int get() = requireArguments().getInt("labels")
    @get:ArrayRes private val values: Int get() = requireArguments().getInt("values")
    private val prefName: String get() = requireArguments().getString("pref_name")!!
    private val defValue: String get() = requireArguments().getString("def_value")!!

    companion object {
        fun create(
            @StringRes title: Int,
            @ArrayRes labels: Int,
            @ArrayRes values: Int,
            prefName: String,
            defValue: String
        ) = ListPreferenceDialog().apply {
            // Kept in arguments, so a dialog the system recreates keeps them.
            arguments = Bundle().apply {
                putInt("title", title)
                putInt("labels", labels)
                putInt("values", values)
                putString("pref_name", prefName)
                putString("def_value", defValue)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!)

        // The value is read from the default shared preferences, and defValue is used when the key
        // is absent.
        val current = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(prefName, defValue)
        val valuesArray = context!!.resources.getStringArray(values);
        // If current is not in the array, idx is -1 and no item is preselected.
        val idx = valuesArray.indexOf(current)
        return builder
            .setTitle(title)
            .setNegativeButton(R.string.cancel) {di, _ ->  di?.dismiss()}
            .setSingleChoiceItems(labels, idx) { di, i ->
                val result = Bundle()
                // Index i picks from the values array, so labels and values must align by index.
                result.putString("value", valuesArray[i])
                // The dialog is dismissed before its result is delivered.
                di!!.dismiss()

                DialogProvider.deliverResult(this, result)
            }.create()
    }
}
