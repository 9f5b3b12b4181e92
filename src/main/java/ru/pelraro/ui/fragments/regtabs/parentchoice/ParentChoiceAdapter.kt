/*
 * Shows a list of candidate parent emails in a RecyclerView, one row each with the address, an
 * avatar and a bind button. The owner pushes data through updateEmails and registers a
 * BindParentClickListener, and a tap on a row's button hands that row's email back through the
 * listener. The listener is dropped when the adapter is detached from its RecyclerView, so it must
 * be set again after reattaching.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.my.mail.R
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.view.FontButton

class ParentChoiceAdapter(
    val imageLoaderRepository: ImageLoaderRepository
) : RecyclerView.Adapter<ParentChoiceAdapter.ParentViewHolder>() {
    /**
     * Backing list that getItemCount and onBindViewHolder read by position; only updateEmails
     * changes it.
     */
    private val emails: MutableList<String> = mutableListOf()
    private var bindParentClickListener: BindParentClickListener? = null

    interface BindParentClickListener {
        fun onParentSelected(email: String)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        bindParentClickListener = null
    }

    fun setBindParentClickListener(newBindParentClickListener: BindParentClickListener) {
        this.bindParentClickListener = newBindParentClickListener
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item diff.
     */
    fun updateEmails(newList: List<String>) {
        emails.clear()
        emails.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder =
        ParentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.parent_account_item, parent, false)
        )

    override fun onBindViewHolder(holder: ParentViewHolder, position: Int) =
        holder.bind(emails[position])

    override fun getItemCount(): Int = emails.size

    inner class ParentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val emailView: TextView = view.findViewById(R.id.parent_email)
        private val button: FontButton = view.findViewById(R.id.bind_parent_button)
        private val avatar: ShapeableImageView = view.findViewById(R.id.round_avatar)

        fun bind(parentEmail: String) {
            emailView.text = parentEmail
            // Avatar loading is skipped for blank addresses, but the email text is still set.
            if(parentEmail.isNotBlank()){
                imageLoaderRepository.getAvatarLoader(parentEmail)
                    .loadAvatar(avatar, null, with(ContextWrapper) { itemView.wrap() }, null)
            }
            // The listener is looked up at click time, so a click after the adapter is detached
            // does nothing.
            button.setOnClickListener {
                bindParentClickListener?.onParentSelected(parentEmail)
            }
        }
    }
}
