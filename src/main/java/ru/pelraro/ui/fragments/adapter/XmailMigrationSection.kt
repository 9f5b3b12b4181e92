package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.my.mail.R

/**
 * The side-menu row that offers moving the mailbox to the new service, or opening it once moved.
 * A tap on the row or on its action button runs [onAction]; "learn more" runs [onHelp]. The label
 * and whether the action button shows are set by the migration state.
 */
class XmailMigrationSection(
    context: Context,
    optionItemInfo: OptionsAdapter.OptionItemInfo,
    private val onAction: () -> Unit,
    private val onHelp: () -> Unit
) : OptionSection<OptionsAdapter.OptionItemInfo>(context, listOf(optionItemInfo)) {

    @StringRes
    private var textResId: Int = 0
    private var actionVisible: Boolean = false

    fun setTextResId(@StringRes resId: Int) {
        textResId = resId
        notifyDataSetChanged()
    }

    fun setActionVisible(visible: Boolean) {
        actionVisible = visible
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.xmail_migration_section, parent, false)
        view.visibility = visibility
        val label = view.findViewById<TextView>(R.id.text)
        label?.setText(if (textResId != 0) textResId else R.string.xmail_migration_section_label)
        view.findViewById<View>(R.id.xmail_root_view)?.setOnClickListener { onAction() }
        view.findViewById<View>(R.id.xmail_action_button)?.apply {
            visibility = if (actionVisible) View.VISIBLE else View.GONE
            setOnClickListener { onAction() }
        }
        view.findViewById<View>(R.id.xmail_learn_more_button)?.setOnClickListener { onHelp() }
        return view
    }
}
