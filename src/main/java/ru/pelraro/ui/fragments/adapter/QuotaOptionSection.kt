/*
 * Shows the mail cloud storage quota as a one-item option section: a progress bar, a used-of-total
 * text in GB or TB, a colour and hint set by the quota level, an increase button and an optional
 * menu button. Callers supply the quota with setCloudInfo. getView then reuses or inflates the
 * quota layout and keeps its root. Depending on isSectionEnabled, isQuotaAvailable and
 * isDividerEnabled, it fades the row in, fades it out or binds it directly. bindQuotaView saves
 * the bound views in fields that applyQuotaStyle then styles, so the styling lands on the most
 * recently bound row.
 */
package ru.pelraro.ui.fragments.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.color.MaterialColors
import com.my.mail.R

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.roundToInt

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.AccountType
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.ui.cloud.utils.CloudUtils
import ru.pelraro.ui.fragments.adapter.OptionsAdapter.OptionItemInfo

internal class QuotaOptionSection(
    context: Context?,
    items: OptionItemInfo,
    private val showMenu: Boolean,
    private val onQuotaClickListener: (UserMailCloudInfo) -> Unit,
    private val onMenuClickListener: () -> Unit
) : OptionSection<OptionItemInfo>(context, listOf(items)) {

    /**
     * These fields hold the views of the most recently bound row and are overwritten on each bind.
     */
    private var rootLayout: View? = null
    private var freeSpaceText: TextView? = null
    private var progressBar: ProgressBar? = null
    private var hintText: TextView? = null
    private var increaseButton: TextView? = null
    private var cloudInfo: UserMailCloudInfo? = null
    /**
     * Formats with a dot separator, at most one fraction digit, half-up rounding and no grouping;
     * e.g. 1.25 gives "1.3" and 2048.0 gives "2048".
     */
    private val numberFormat: NumberFormat = NumberFormat.getInstance(Locale.US).apply {
        maximumFractionDigits = 1
        roundingMode = RoundingMode.HALF_UP
        isGroupingUsed = false
    }

    /**
     * True only once cloud info is set and is neither blocked nor frozen, with a known account
     * type; before setCloudInfo it is false.
     */
    private val isQuotaAvailable: Boolean
        get() = cloudInfo != null && cloudInfo!!.isBlocked().not() && cloudInfo!!.isFrozen().not()
                && cloudInfo!!.accountType != AccountType.UNKNOWN

    private fun bindQuotaView(item: OptionItemInfo, quotaView: View) {
        // Only the item whose label equals the quota menu string is bound; any other label leaves
        // the views and their visibility untouched.
        if (item.getLabel() == context.getString(R.string.contactlistmenu_quota)) {
            freeSpaceText = quotaView.findViewById(R.id.text_quota_free_space)
            progressBar = quotaView.findViewById(R.id.progress_quota_free_space)
            hintText = quotaView.findViewById(R.id.text_quota_hint)
            increaseButton = quotaView.findViewById(R.id.button_quota_increase_space)

            val isQuotaVisible = isQuotaAvailable && isSectionEnabled
            rootLayout?.visibility = if (isQuotaVisible) View.VISIBLE else View.GONE
            quotaView.visibility = if (isQuotaVisible) View.VISIBLE else View.GONE
            cloudInfo?.let {
                // Used storage counts both cloud and mail bytes. The same sum goes to analytics
                // and, once converted, to the progress bar.
                val usedMegaBytes = it.usedBytes + it.usedMailBytes

                val freeSpace = it.totalBytes - usedMegaBytes

                // Both values are bytes divided by 1024^3; e.g. 16106127360 total bytes gives
                // 15.0.
                var totalMbSpace = bytesToGigabytes(it.totalBytes)
                var usedMbSpace = bytesToGigabytes(usedMegaBytes)

                it.applyQuotaStyle()

                // The progress bar works in whole units, so 0.4 used of 15 rounds to progress 0 of
                // max 15.
                progressBar?.apply {
                    max = totalMbSpace.roundToInt()
                    progress = usedMbSpace.roundToInt()
                }

                val gb = context.getString(R.string.unit_gb)
                val tb = context.getString(R.string.unit_tb)

                var totalUnit = gb
                // At 1024 or more the value is shown in TB, so 2048 becomes 2 while 1023.9 stays
                // in GB. Used and total choose their units separately, so the text can mix GB and
                // TB.
                if (totalMbSpace >= UNIT_TB_SIZE) {
                    totalMbSpace /= UNIT_TB_SIZE
                    totalUnit = tb
                }

                var usedUnit = gb
                if (usedMbSpace >= UNIT_TB_SIZE) {
                    usedMbSpace /= UNIT_TB_SIZE
                    usedUnit = tb
                }

                freeSpaceText?.text = context.getString(
                    R.string.menu_item_quota_progress_message,
                    numberFormat.format(usedMbSpace), usedUnit,
                    numberFormat.format(totalMbSpace), totalUnit
                )

                // The listener keeps this cloud info and these byte counts, so a later
                // setCloudInfo takes effect only after the row is bound again.
                increaseButton?.setOnClickListener { _ ->
                    MailAppDependencies
                        .analytics(context)
                        .onCloudQuotaClicked(usedMegaBytes, freeSpace, "add_quota")
                    onQuotaClickListener(it)
                }
            }

            // With showMenu false, the menu view is not touched here.
            if (showMenu) {
                val quotaMenu = quotaView.findViewById<View>(R.id.quota_menu)
                quotaMenu.visibility = View.VISIBLE
                quotaMenu.setOnClickListener {
                    onMenuClickListener()
                }
            }
        }
    }

    private fun UserMailCloudInfo.applyQuotaStyle() {
        // CloudUtils.getQuotaSize gives a string resource and a colour attribute for this info;
        // the colour is resolved against each view's theme.
        val (text, color) = CloudUtils.getQuotaSize(this)
            .let { context.getString(it.text) to it.color }

        rootLayout?.apply {
            // The root background is drawn at alpha 15 of 255 and tinted with SRC_IN, which gives
            // a faint backdrop in the quota colour.
            background.alpha = 15
            background.setColorFilter(
                PorterDuffColorFilter(
                    MaterialColors.getColor(this, color),
                    PorterDuff.Mode.SRC_IN
                )
            )
        }

        progressBar?.progressTintList = ColorStateList
            .valueOf(MaterialColors.getColor(progressBar!!, color))

        hintText?.text = text
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = inflater.inflate(R.layout.leeloo_cloud_quota_section, parent, false)
        }
        rootLayout = view.findViewById(R.id.root_quota_layout)

        // A null item returns the view without binding it or changing its visibility.
        val item = getItem(position) as OptionItemInfo? ?: return view

        when {
            isSectionEnabled && isQuotaAvailable -> {
                // To fade in, the root starts at alpha 0, the row is shown and bound, and it then
                // fades to 1 over 200 ms. The end listener clears isDividerEnabled.
                if (isDividerEnabled && view.visibility != View.VISIBLE) {
                    rootLayout!!.alpha = 0.0F
                    view.visibility = View.VISIBLE

                    bindQuotaView(item, view)

                    rootLayout!!
                        .animate()
                        .setDuration(200L)
                        .alpha(1.0F)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animator: Animator) {
                                super.onAnimationEnd(animator)
                                isDividerEnabled = false
                            }
                        })
                } else {
                    // The listener is cleared before cancel, so a pending fade-out's end callback
                    // can't rebind this row or clear the flag.
                    rootLayout!!.animate().setListener(null).cancel()
                    rootLayout!!.alpha = 1.0F
                    bindQuotaView(item, view)
                }
            }
            // During a fade-out the row is bound only once the fade ends. Since the quota is then
            // not visible, bindQuotaView sets the row to GONE.
            isDividerEnabled && view.visibility != View.GONE -> {
                // This val copy keeps the non-null type inside the listener, where the var can't
                // be smart-cast.
                val initialView = view
                rootLayout!!
                    .animate()
                    .setDuration(200L)
                    .alpha(0.0F)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            super.onAnimationEnd(animator)
                            isDividerEnabled = false
                            bindQuotaView(item, initialView)
                        }
                    })
            }
            else -> {
                // Binding here sets the row's visibility from quota availability and section
                // state.
                bindQuotaView(item, view)
            }
        }

        return view
    }

    fun getCloudInfo(): UserMailCloudInfo? {
        return cloudInfo
    }

    fun setCloudInfo(info: UserMailCloudInfo) {
        cloudInfo = info
    }

    private fun bytesToGigabytes(size: Long): Double = size / (GIGABYTE_SIZE)

    companion object {
        private const val GIGABYTE_SIZE = 1073741824.0 // 1024^3
        private const val UNIT_TB_SIZE = 1024.0
    }
}
