/*
 * Base bottom sheet dialog fragment. Once its view exists, it finds the Material sheet container
 * in the dialog and makes its background and tint transparent. It then sets the peek height to the
 * container's own height, so the collapsed state shows the whole sheet.
 */
package ru.pelraro.search.common.ui.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class PopupFragment : BottomSheetDialogFragment() {

    private lateinit var bottomSheetLayout: FrameLayout
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomSheet()
    }

    private fun setupBottomSheet() {
        // requireDialog throws if the fragment has no dialog, so this lookup needs the fragment to
        // be shown as a dialog.
        bottomSheetLayout = requireDialog().findViewById<FrameLayout>(R.id.design_bottom_sheet).also {
            bottomSheetBehavior = BottomSheetBehavior.from(it)
            it.setBackgroundColor(Color.TRANSPARENT)
            it.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            // The height is read in a posted task so that it is taken after the sheet has been
            // laid out.
            it.post {
                bottomSheetBehavior.peekHeight = it.height
            }
        }
    }

}
