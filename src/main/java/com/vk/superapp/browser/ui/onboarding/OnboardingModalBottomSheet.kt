/*
 * Shows a list of onboarding steps as pages of a bottom sheet and reports how the user left it.
 * The Builder inflates the layout, sets up the sheet's look and touch handling, and creates the
 * fragment with the steps in its arguments Bundle and the callback in a field. In onCreateDialog
 * the steps get localized button texts and go to the pager adapter, and the tabs are linked to the
 * pager. The buttons and tab changes all drive currentStepIndex through updateStep. The shared
 * rejected flag makes sure the generic onDismiss callback fires only when onFinish and onReject
 * have not already been reported.
 */
package com.vk.superapp.browser.ui.onboarding

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vk.core.extensions.getDrawableAndTint
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ConsentSnapStrategy
import com.vk.superapp.browser.R
import com.vk.superapp.core.ui.component.VkSdkDialogFragmentDelegate

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class OnboardingModalBottomSheet : ModalBottomSheet() {

    interface Callback {
        fun onFinish()
        fun onDismiss()
        fun onReject(stepCompleted: Int)
    }

    @Parcelize
    class OnboardingModalArguments(val steps: List<OnboardingStep>) : Parcelable

    @Parcelize
    data class OnboardingStep(
        val title: String,
        val subtitle: String,
        val positiveButtonText: String,
        val sourceMimeType: String,
        val negativeButtonText: String?,
        val url: String?,
        // Not written to the parcel; restored steps have no blob
        @IgnoredOnParcel
        val blob: String? = null,
    ) : Parcelable {
        /**
         * Decodes lazily, once per instance. Any text up to and including "base64," is dropped
         * first, so "data:image/png;base64,AAA" decodes "AAA". A blob without that marker is
         * decoded whole.
         */
        @IgnoredOnParcel
        val blobBitmap: Bitmap? by lazy {
            blob?.let {
                val byteArray = Base64.decode(it.substringAfter("base64,"), Base64.DEFAULT)
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            }
        }
    }

    class Builder(
        private val arguments: OnboardingModalArguments,
        context: Context,
        private val dialogCallback: Callback,
    ) : ModalBottomSheet.Builder(context) {

        /**
         * The inflated view becomes the sheet content, and the same view is handed to
         * ConsentSnapStrategy for full-screen snapping.
         */
        override fun getInstance(): ModalBottomSheet = LayoutInflater.from(context).inflate(
            R.layout.vk_universal_onboarding_view,
            null,
            false,
        ).let {
            val bundle = Bundle().apply {
                putParcelable(OnboardingModalArguments::class.simpleName, arguments)
            }
            context.resolveColor(R.attr.vk_modal_card_background).let {
                context.getDrawableAndTint(R.drawable.vk_bg_radius_12, it)?.let { bg ->
                    setCustomBackground(bg)
                }
            }
            setView(it)
                .withFullWidthView()
                .setHandleToolbar(false)
                .setWithoutToolbar(true)
                .setSeparatorShadowMode(false)
                .setContentTopPadding(0)
                .setContentBottomPadding(0)
                .setExpandedOnAppear(true)
                .fullScreen(
                    ConsentSnapStrategy(it)
                )
                .setOnShowListener(object : ModalDialogInterface.OnShowListener {
                    override fun onShow(bottomSheet: ModalBottomSheet) {
                        // The strategy returns true for every event it is asked about, whatever
                        // the action or position.
                        bottomSheet.setInterceptStrategy(this::allowInterception)
                    }

                    private fun allowInterception(actionDown: Int, parent: Float): Boolean = true
                })
            // Only the steps travel in the Bundle. The callback is a plain field, so it is not
            // part of the saved arguments.
            OnboardingModalBottomSheet().also { sheet ->
                sheet.arguments = bundle
                sheet.callback = dialogCallback
            }
        }
    }

    private var viewPager: ViewPager2? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null
    private var tabLayout: TabLayout? = null
    private var callback: Callback? = null
    private var rejected = false
    /**
     * A missing argument becomes an empty list. The first updateStep then finds index 0 not below
     * size 0, so the sheet reports onFinish and dismisses at once.
     */
    private val argumentsLazy = lazy {
        arguments?.getParcelable<OnboardingModalArguments>(OnboardingModalArguments::class.simpleName)
            ?: OnboardingModalArguments(emptyList())
    }

    /**
     * The button texts passed in are replaced here. With 3 steps, steps 0 and 1 get the "next"
     * string, step 2 gets "okay", and all of them get "skip". This needs an attached fragment for
     * getString, so the first read must happen no earlier than onCreateDialog.
     */
    private val stepsLazy = lazy {
        argumentsLazy.value.steps.mapIndexed { index, it ->
            it.copy(
                positiveButtonText = if (index == argumentsLazy.value.steps.size - 1) {
                    getString(R.string.vk_onboarding_sheet_okay)
                } else getString(
                    R.string.vk_onboarding_sheet_next,
                ),
                negativeButtonText = getString(R.string.vk_onboarding_sheet_skip),
            )
        }
    }

    private val pagerAdapter = ViewPagerAdapter()
    /**
     * Runs from 0 up to the step count. Reaching the count means the flow is finished.
     */
    private var currentStepIndex = 0


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        VkSdkDialogFragmentDelegate(this)

        return super.onCreateDialog(savedInstanceState).also { dialog ->
            tabLayout = dialog.findViewById(R.id.tab_layout)
            viewPager = dialog.findViewById<ViewPager2>(R.id.view_pager).also { pager ->
                pager.adapter = pagerAdapter
                // With swiping turned off, the pager moves only through setCurrentItem in
                // updateStep.
                pager.offscreenPageLimit = 2
                pagerAdapter.setData(stepsLazy.value)
                pager.isUserInputEnabled = false
                tabLayout?.let {
                    // The mediator creates one tab per adapter page. configureTab leaves each tab
                    // as it is.
                    TabLayoutMediator(it, pager) { tab, position ->
                        configureTab(tab, position)
                    }.attach()
                }
            }

            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // This also fires when the mediator follows a page change made by updateStep,
                    // which runs updateStep again for the same index.
                    currentStepIndex = tabLayout?.selectedTabPosition ?: 0
                    updateStep()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

            // A single step or no step at all has no need for page indicators.
            tabLayout?.visibility = if (stepsLazy.value.size <= 1) View.GONE else View.VISIBLE;

            positiveButton = dialog.findViewById<TextView>(R.id.button_positive).apply {
                setOnClickListenerWithLock {
                    currentStepIndex += 1
                    updateStep()
                }
            }

            negativeButton = dialog.findViewById<TextView>(R.id.button_negative).apply {
                setOnClickListenerWithLock {
                    rejected = true
                    // Passes the index of the step on screen, so skipping on the second page
                    // reports 1. rejected is set before dismiss so onDismiss does not report a
                    // second time.
                    callback?.onReject(currentStepIndex)
                    dialog.dismiss()
                }
            }

            // Shows step 0 and its button texts, or finishes at once when there are no steps.
            updateStep()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!rejected) {
            callback?.onDismiss()
        }
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Blob is not restored from the parcel, so after recreation this test passes only if every
        // step has a url. An empty step list also passes, because all() is true for an empty list.
        if (savedInstanceState != null && arguments?.getParcelable<OnboardingModalArguments>(OnboardingModalArguments::class.simpleName)?.steps?.all {
                it.blob != null || it.url != null
            } == true
        ) {
            // Set before dismiss so the onDismiss override does not call callback.onDismiss again.
            rejected = true
            callback?.onDismiss()
            dismiss()
        }

    }

    private fun configureTab(tab: TabLayout.Tab, position: Int): Unit = Unit

    /**
     * With 2 steps, the first positive click moves to index 1 and shows it. The second click makes
     * the index 2, which fails the bounds check and takes the finish branch.
     */
    private fun updateStep() {
        if (currentStepIndex < stepsLazy.value.size) {
            val step = stepsLazy.value[currentStepIndex]

            viewPager?.setCurrentItem(currentStepIndex, true)

            positiveButton?.text = step.positiveButtonText
            negativeButton?.text = step.negativeButtonText
        } else {
            rejected = true
            callback?.onFinish()
            dismiss()
        }
    }
}
