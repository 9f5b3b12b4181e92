/*
 * Base class for bottom-sheet dialog fragments that applies a custom theme and opens the sheet
 * fully expanded. After the view is created, a one-shot global-layout listener finds the sheet
 * container inside the dialog and sets its BottomSheetBehavior to STATE_EXPANDED. Any failure is
 * logged instead of thrown.
 */
package ru.pelraro.uikit.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.pelraro.uikit.R
import ru.pelraro.util.log.Log

abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it is called in onCreate.
        setStyle(
            STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(
            DialogLayoutListener(view, dialog)
        )
    }

    private class DialogLayoutListener(
        private val targetView: View,
        private val dialog: Dialog?
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first so the expand happens only on the first layout
            // pass and not on every later one.
            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            try {
                val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                }
            } catch (e: Exception) {
                log.e("Unable to expand dialog!", e)
            }
        }
    }

    companion object {
        private val log = Log.getLog("BaseBottomSheetDialog")
    }
}
