/*
 * List adapter that shows each email service as either an icon button or a text button. The kind
 * is chosen per item by whether an icon resource is set. Both holder kinds report to one shared
 * EmailServiceLongClickHandler. Icon items report through plain clicks; text items pass raw touch
 * events, which also drive the press start and end callbacks. DiffUtil matches rows by id and
 * compares their contents by data-class equality.
 */
package ru.pelraro.authorizesdk.presentation.servicechooser.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.auth.R
import ru.pelraro.auth.databinding.LayoutEmailServiceButtonTextBinding
import ru.pelraro.auth.databinding.LayoutEmailServiceImageBinding

class EmailServicesAdapter(
    private val clickHandler: EmailServiceLongClickHandler
) : ListAdapter<EmailService, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<EmailService>() {
            // Same id means the same row, so a changed title or icon rebinds that row instead of
            // replacing it.
            override fun areItemsTheSame(oldItem: EmailService, newItem: EmailService) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: EmailService, newItem: EmailService) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than IMAGE falls back to the text holder.
            ViewType.IMAGE.type -> EmailServiceImageViewHolder.create(parent, clickHandler)
            else -> EmailServiceTextViewHolder.create(parent, clickHandler)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmailServiceImageViewHolder -> holder.bind(getItem(position), position)
            is EmailServiceTextViewHolder -> holder.bind(getItem(position))
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (getItem(position).iconDrawable != null) ViewType.IMAGE.type else ViewType.TEXT.type

    class EmailServiceImageViewHolder(
        private val binding: LayoutEmailServiceImageBinding,
        private val clickHandler: EmailServiceLongClickHandler
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Set on each bind so the listener, attached once in init, reports whichever item the
         * recycled holder currently shows; a click before the first bind throws on the lateinit.
         */
        private lateinit var itemId: String

        init {
            itemView.setOnClickListener { handleClick(it) }
        }

        private fun handleClick(view: View) {
            clickHandler.dispatchItemClick(view, itemId)
        }

        fun bind(item: EmailService, position: Int) {
            itemId = item.id

            if (item.iconDrawable != null) {
                binding.imageView.setImageResource(item.iconDrawable)
            } else {
                binding.imageView.setImageDrawable(null)
            }

            // Row 0 gets the top background and every other row the middle one, based on the
            // position passed at bind time.
            binding.imageView.setBackgroundResource(
                when (position) {
                    0 -> R.drawable.drw_btn_light_top
                    else -> R.drawable.drw_btn_light_middle
                }
            )
        }

        companion object {
            fun create(parent: ViewGroup, clickHandler: EmailServiceLongClickHandler): EmailServiceImageViewHolder {
                return EmailServiceImageViewHolder(
                    LayoutEmailServiceImageBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    clickHandler
                )
            }
        }
    }

    class EmailServiceTextViewHolder(
        private val binding: LayoutEmailServiceButtonTextBinding,
        private val clickHandler: EmailServiceLongClickHandler
    ) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var itemId: String

        init {
            itemView.setOnTouchListener { v, event -> handleTouch(v, event) }
        }

        private fun handleTouch(v: View, event: MotionEvent): Boolean {
            // Called for every delivered event, down and up alike, before the event is forwarded.
            itemView.performClick()

            clickHandler.handleTouch(v, event, itemId)
            // Consuming the down event keeps the rest of the gesture coming to this view, so the
            // handler sees the matching up or cancel.
            return true
        }

        fun bind(item: EmailService) {
            itemId = item.id

            // A missing title shows as an empty label.
            binding.root.text = item.title.orEmpty()
        }

        companion object {
            fun create(parent: ViewGroup, clickHandler: EmailServiceLongClickHandler): EmailServiceTextViewHolder {
                return EmailServiceTextViewHolder(
                    LayoutEmailServiceButtonTextBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    clickHandler
                )
            }
        }
    }

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private enum class ViewType(val type: Int) {
        IMAGE(0), TEXT(1)
    }
}
