/*
 * RecyclerView adapter that shows one row per mailbox with three checkboxes: an editable
 * personal-data option, a fixed always-checked option and a newsletter option. setAccounts
 * replaces the whole list and redraws every row. Each bind detaches the checkbox listeners before
 * setting the checked state, then reattaches listeners that report user toggles, together with the
 * row's MailboxProfile, to the single OnItemToggleListener.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile

class PersonalDataProcessingSettingsAdapter
    : RecyclerView.Adapter<PersonalDataProcessingSettingsAdapter.SettingsViewHolder>() {
    // The adapter's own list of rows; setAccounts clears and refills it rather than keeping the
    // caller's list.
    private val items: ArrayList<PersonalDataProcessingInfo> = arrayListOf()
    // Stays null until setOnItemToggleListener is called; toggles made before that are dropped by
    // the safe calls.
    private var listener: OnItemToggleListener? = null

    interface OnItemToggleListener{
        fun onNewsletterToggled(isChecked: Boolean, profile: MailboxProfile)
        fun onProcessingToggled(isChecked: Boolean, profile: MailboxProfile)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        return SettingsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pref_item_expaned_container, parent, false))
    }

    fun setAccounts(newAccounts: List<PersonalDataProcessingInfo>) {
        items.clear()
        items.addAll(newAccounts)
        // Rebinds all rows, since no per-item difference is computed.
        notifyDataSetChanged()
    }

    fun setOnItemToggleListener(onItemToggleListener: OnItemToggleListener) {
        this.listener = onItemToggleListener
    }

    override fun getItemCount(): Int = items.size

    inner class SettingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(profile: PersonalDataProcessingInfo) {
            bindAccount(profile)
            bindMutableCheckbox(profile)
            bindImmutableCheckbox()
            bindNewsletters(profile)
        }

        private fun bindAccount(profile: PersonalDataProcessingInfo) {
            itemView.findViewById<ViewGroup>(R.id.category)
                    .findViewById<TextView>(android.R.id.title)
                    .text = profile.mailboxProfile.login
        }

        /**
         * Every row gets the same state here: the option is shown checked, and its title,
         * container and checkbox are disabled.
         */
        private fun bindImmutableCheckbox() {
            with(itemView.findViewById<View>(R.id.immutable_checkbox)) {
                val title = findViewById<TextView>(android.R.id.title)
                val checkbox = findViewById<CheckBox>(android.R.id.checkbox)

                title.isEnabled = false
                isEnabled = false
                checkbox.isEnabled = false
                checkbox.isChecked = true

                title.setText(R.string.prefs_personal_data_immutable_checkbox)
            }
        }

        private fun bindMutableCheckbox(profile: PersonalDataProcessingInfo) {
            with(itemView.findViewById<View>(R.id.mutable_checkbox)) {
                val title = findViewById<TextView>(android.R.id.title)
                val checkbox = findViewById<CheckBox>(android.R.id.checkbox)

                val isEnabled = profile.canSendPersonalData

                // Removing the listener first means that setting isChecked while binding or
                // recycling a row does not report a toggle the user never made.
                checkbox.setOnCheckedChangeListener(null)
                // Checked means processing is allowed, so isDenyPersonalDataProcessing set to true
                // gives an unchecked box.
                checkbox.isChecked = !profile.mailboxProfile.isDenyPersonalDataProcessing

                checkbox.setOnCheckedChangeListener { _, isChecked ->
                    listener?.onProcessingToggled(isChecked, profile.mailboxProfile)
                }

                title.setText(R.string.prefs_personal_data_mutable_checkbox)
                // Tapping the title toggles the box, which fires the same listener as tapping the
                // checkbox.
                title.setOnClickListener {
                    checkbox.toggle()
                }
                // Only the enabled state depends on canSendPersonalData; the checked value is
                // shown either way.
                title.isEnabled = isEnabled
                checkbox.isEnabled = isEnabled
            }

        }

        private fun bindNewsletters(profile: PersonalDataProcessingInfo) {
            val showNewsletters = profile.canSendReceiveNewsletters
            with(itemView.findViewById<View>(R.id.receive_newsletters_checkbox)) {
                val title = findViewById<TextView>(android.R.id.title)
                val checkbox = findViewById<CheckBox>(android.R.id.checkbox)
                checkbox.setOnCheckedChangeListener(null)
                // The checked state comes from isAcceptReceiveNewsletters, while
                // canSendReceiveNewsletters only enables or disables the box and title; nothing
                // here hides the row.
                checkbox.isChecked = profile.isAcceptReceiveNewsletters
                checkbox.isEnabled = showNewsletters
                checkbox.setOnCheckedChangeListener { _, isChecked ->
                    listener?.onNewsletterToggled(isChecked, profile.mailboxProfile)
                }
                // The title is two string resources joined by a line break.
                title.setText(itemView.context.getString(R.string.license_tick_below) + "\n" + itemView.context.getString(R.string.license_contact_you))
                title.isEnabled = showNewsletters
                title.setOnClickListener {
                    checkbox.toggle()
                }
            }
        }
    }
}
