package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter

/**
 * Binds a plate view model into a plate layout: header, subtitle and optional text, the image, the
 * two text buttons and the close button. Each button runs its action with the presenter, which
 * reports the outcome (confirmed, postponed, abandoned). Views missing from a layout are skipped.
 */
abstract class PlateBindDelegate(protected val presenter: PlatePresenter) {

    abstract fun createHolder(parent: ViewGroup?, context: Context): BasePlateHolder

    open fun bind(holder: BasePlateHolder, plate: PlatePresenter.PlateViewModel) {
        holder.title?.let { bindText(it, plate.header) }
        holder.subtitle?.let { bindText(it, plate.subtitle) }
        holder.text?.let { view ->
            val text = plate.text
            if (text == null) {
                view.visibility = View.GONE
            } else {
                bindText(view, text)
            }
        }
        holder.positiveButton?.let { bindButton(it, plate.positiveButton) }
        holder.negativeButton?.let { bindButton(it, plate.negativeButton) }
        holder.closeButton?.let { close ->
            close.visibility = if (plate.isDismissible) View.VISIBLE else View.GONE
            // The cross icon comes from the layout; the plate tints it.
            close.setColorFilter(plate.closeButton.crossColor)
            close.setOnClickListener { plate.closeButton.action.perform(presenter) }
        }
        val image = holder.image
        val buttons = holder.buttons
        if (image != null && buttons != null) {
            bindPlateImage(image, plate, buttons)
        }
    }

    /**
     * Shows the plate's drawable unless the plate has no image.
     */
    open fun bindPlateImage(image: ImageView, plate: PlatePresenter.PlateViewModel, llButtons: LinearLayout) {
        if (plate.imageInfo == PlatePresenter.ImageInfo.NONE) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            image.setImageDrawable(plate.image)
        }
    }

    private fun bindText(view: TextView, info: PlatePresenter.PlateViewModel.TextInfo) {
        view.visibility = View.VISIBLE
        view.text = info.formattedText?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) } ?: info.plainText
        view.setTextColor(info.color)
    }

    private fun bindButton(button: Button, model: PlatePresenter.PlateViewModel.TextButton) {
        button.text = model.title
        // The text color was chosen by contrast with this fill.
        button.backgroundTintList = ColorStateList.valueOf(model.backgroundColor)
        button.setTextColor(model.textColor)
        button.setOnClickListener { model.action.perform(presenter) }
    }

    open class BasePlateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View = itemView
        val title: TextView? = itemView.findViewById(R.id.plate_title)
        val subtitle: TextView? = itemView.findViewById(R.id.subtitle)
        val text: TextView? = itemView.findViewById(R.id.plate_text)
        val image: ImageView? = itemView.findViewById(R.id.plate_image)
        val buttons: LinearLayout? = itemView.findViewById(R.id.buttons_container)
        val positiveButton: Button? = itemView.findViewById(R.id.plate_yes_button)
        val negativeButton: Button? = itemView.findViewById(R.id.plate_no_button)
        val closeButton: ImageView? = itemView.findViewById(R.id.plate_close_button)

        fun getView(): View = itemView
    }
}
