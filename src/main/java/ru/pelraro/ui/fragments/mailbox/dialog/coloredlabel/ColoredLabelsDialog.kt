/*
 * Shows a dialog listing colored tags in a RecyclerView so the user can toggle labels on a
 * message, then returns the chosen set to the caller as a result intent. Params arrive in the
 * fragment arguments. The working selection lives in newLabels, which the adapter holds by
 * reference, so toggles and the clear action change it directly and the confirm button is
 * re-checked after each change. onCreate must run before onCreateDialog, because createAdapter
 * reads params and seeds newLabels. The positive button can only be found after onStart has shown
 * the dialog.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.coloredtags.ColoredTagsFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.utils.getStringSet
import ru.pelraro.utils.readStringSet

@AndroidEntryPoint
class ColoredLabelsDialog : Hilt_ColoredLabelsDialog() {

    companion object {
        /**
         * Key for Params in the arguments; NEW_LABELS is the saved-state key for the current
         * selection.
         */
        private const val PARAMS = "PARAMS"
        private const val NEW_LABELS = "NEW_LABELS"
        fun newInstance(params: Params): ColoredLabelsDialog {
            return ColoredLabelsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAMS, params)
                }
            }
        }
    }

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var analytics: MailAppAnalytics

    /**
     * Set in onCreate from the arguments; reading it earlier throws because it is lateinit.
     */
    private lateinit var params: Params
    /**
     * Found in onStart after the dialog is shown and null until then, so button updates made
     * before that do nothing.
     */
    private var confirmButton: Button? = null
    private lateinit var adapter: LabelsAdapter
    /**
     * Working selection shared with LabelsAdapter; it is changed in place and never replaced, so
     * the adapter always sees its current contents.
     */
    private val newLabels = mutableSetOf<String>()
    /**
     * True when newLabels came from saved state, which stops createAdapter from adding the initial
     * labels back over the user's restored choices.
     */
    private var labelsRestored = false

    override fun onAttach(activity: Activity) {
        setRequestCode(RequestCode.CHANGE_COLORED_LABELS)
        super.onAttach(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Params are required: a missing or wrongly typed argument throws at the !!.
        arguments?.run {
            params = if (SdkUtils.isAtLeastApi33()) {
                getParcelable(PARAMS, Params::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                val parcelable = getParcelable<Parcelable>(PARAMS)
                (parcelable as? Params)!!
            }
        }
        // A null saved set restores as empty but still marks the selection as restored.
        savedInstanceState?.run {
            newLabels.addAll(getStringSet(NEW_LABELS) ?: emptySet<String>())
            labelsRestored = true
        }
    }

    override fun onStart() {
        super.onStart()
        // These run after super.onStart, which shows the dialog, so the dialog buttons already
        // exist.
        disableButtonsAllCaps()
        updateConfirmButton()
    }

    private fun cleanClicked() {
        // The joined labels are reported before clearing; clearing first would report an empty
        // string.
        reportAction(
            newLabels.joinToString(),
            analytics::onDeleteAllLabelsClick
        )
        newLabels.clear()
        // Every visible item may change its checked state, so the whole list is rebound.
        adapter.notifyDataSetChanged()
        updateConfirmButton()
    }

    private fun createAdapter(): LabelsAdapter {
        val tags = ColoredTagsFactory.Tag.getSortedTags(configurationRepository.configuration.coloredTagsConfig.customOrder).toMutableList()
        // When the message has no labels yet, the last entry of the sorted list is left out.
        if (params.labels.isEmpty()) {
            tags.removeLast()
        }
        if (!labelsRestored) {
            newLabels.addAll(params.labels)
        }
        adapter = LabelsAdapter(tags, newLabels, ::tagClicked, ::cleanClicked)
        return adapter
    }

    private fun disableButtonsAllCaps() {
        getDialogButton(DialogInterface.BUTTON_NEGATIVE)?.isAllCaps = false
        getDialogButton(DialogInterface.BUTTON_POSITIVE)?.run {
            confirmButton = this
            isAllCaps = false
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        val view = LayoutInflater.from(requireContext()).inflate(
            R.layout.colored_labels_recycler,
            null
        ) as RecyclerView

        view.adapter = createAdapter()

        builder.setView(view)

        builder.setTitle(R.string.advanced_search_label)

        if (params.labels.isNotEmpty()) {
            // Cancel is offered only when the message already had labels; the positive button is
            // always added.
            builder.setNegativeButton(com.vk.qr.R.string.cancel) { dialog, id ->
                dialog.dismiss()
            }
        }

        builder.setPositiveButton(R.string.ready) { _, _ ->
            sendResult()
        }

        return builder.create().dialog
    }

    /**
     * Handles both the uikit AlertDialog and the platform one; any other dialog type gives null,
     * so callers use safe calls.
     */
    private fun getDialogButton(button: Int): Button? {
        val dialog = dialog
        return when {
            dialog is AlertDialog -> {
                dialog.getButton(button)
            }
            dialog is android.app.AlertDialog -> {
                dialog.getButton(button)
            }
            else -> null
        }
    }

    private fun updateConfirmButton() {
        confirmButton?.run {
            // Set equality compares contents. With initial labels {a}, selecting b gives {a, b}
            // and enables the button; deselecting b again gives {a} and disables it.
            isEnabled = params.labels != newLabels
        }
    }

    private fun reportAction(label: String, action: ((folderId: Long, label: String, messageId: String, sourceScreen: String) -> Unit)) {
        action(
            params.folderId,
            label,
            params.messageId,
            params.sourceScreen
        )
    }

    private fun sendResult() {
        val intent = Intent().apply {
            // The cast holds because mutableSetOf creates a LinkedHashSet, which extends HashSet.
            putExtra("selected_labels", newLabels as HashSet<String>)
        }
        sendResultIntent(Activity.RESULT_OK, intent)
    }

    private fun tagClicked(tag: ColoredTagsFactory.Tag) {
        val value = tag.value
        // remove returns false when the tag was not selected, so one call both detects and
        // performs deselection; otherwise the tag is added.
        if (!newLabels.remove(value)) {
            newLabels.add(value)
            reportAction(value, analytics::onLabelAdded)
        } else {
            reportAction(value, analytics::onLabelRemoved)
        }
        updateConfirmButton()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate to restore the selection after the fragment is recreated.
        outState.putSerializable(NEW_LABELS, newLabels as HashSet<String>)
        super.onSaveInstanceState(outState)
    }

    data class Params(
        private val isFromMessageMenu: Boolean,
        val folderId: Long,
        val messageId: String,
        val labels: Set<String>
    ) : Parcelable {
        /**
         * Fields are read in the order writeToParcel writes them: flag byte, folder id, message
         * id, labels. The two must change together.
         */
        constructor(parcel: Parcel) : this(
            parcel.readByte() == 1.toByte(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readStringSet()!!
        )

        /**
         * Analytics screen name, chosen by whether the dialog was opened from the message menu.
         */
        val sourceScreen: String
            get() = if (isFromMessageMenu) "message_more_menu" else "message_change_menu"

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeByte(if (isFromMessageMenu) 1 else 0)
                writeLong(folderId)
                writeString(messageId)
                writeSerializable(labels as HashSet<String>)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(parcel)
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }
}
