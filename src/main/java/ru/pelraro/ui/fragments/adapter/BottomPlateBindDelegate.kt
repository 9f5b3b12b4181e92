/*
 * Binds plates shown as a bottom sheet. Only dismissible plates get the base image binding; the
 * others have their image hidden. Each inflated holder has its sheet container clipped to an
 * outline with rounded top corners, and every holder shares one stateless outline provider.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.utils.ViewUtils

class BottomPlateBindDelegate(presenter: PlatePresenter) : PlateBindDelegate(presenter) {

    override fun bindPlateImage(image: ImageView, plate: PlatePresenter.PlateViewModel, llButtons: LinearLayout) {
        // For a non-dismissible plate, GONE hides the image and also frees its space in the
        // layout, which INVISIBLE would not.
        if (plate.isDismissible) {
            super.bindPlateImage(image, plate, llButtons)
        } else {
            image.visibility = View.GONE
        }
    }

    override fun createHolder(parent: ViewGroup?, context: Context): BottomPlateHolder {
        return BottomPlateHolder(
            LayoutInflater.from(context).inflate(R.layout.bottom_plate, parent, false)
        ).apply {
            containerView.findViewById<View>(R.id.sheet_container).apply {
                // The outline clips the view's drawing only because clipToOutline is set. Without
                // it, the content would keep square corners.
                outlineProvider = BottomPlateOutlineProvider
                clipToOutline = true
            }
        }
    }

    class BottomPlateHolder(itemView: View) : BasePlateHolder(itemView)

    // Rounds the top corners only: the rect is extended below the view by the radius.
    private object BottomPlateOutlineProvider : ViewOutlineProvider() {

        override fun getOutline(view: View, outline: Outline?) {
            // With a null outline nothing is set, and the view falls back to whatever it draws
            // without one.
            outline?.let {
                val context = view.context
                val radiusPx = ViewUtils.dpToPx(12f, context).toFloat()
                val viewHeight = view.height
                // For example, with a 12dp radius at density 2, radiusPx is 24, so a 300px-tall
                // view gets a 324px rect. The lower rounded corners fall outside the view and are
                // clipped away. The radius is truncated to Int for the height but stays a float
                // for the corners.
                outline.setRoundRect(0, 0, view.width, viewHeight + radiusPx.toInt(), radiusPx)
            }
        }
    }
}
