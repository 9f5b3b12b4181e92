/*
 * Adapter for a list of PersonOptionItem entries: replaceItems swaps the whole list, and each view
 * holder binds one item and sends taps to an internal listener. That listener ignores taps on the
 * item that is already selected, passes the others to the listener set through
 * setOnItemClickListener, and then rebinds every row. Row styles therefore follow whatever
 * isSelected flags the outside listener changed.
 */
package ru.pelraro.ui.addressbook.card

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.portal.apps.bar.AbstractAdapter

class PersonOptionAdapter(private val holderConfig: Config) : AbstractAdapter<PersonOptionViewHolder, PersonOptionItem>() {

    private val defaultItemClickListener = object : PersonOptionAdapter.OnItemClickListener {
        override fun onItemClick(optionItem: PersonOptionItem) {
            // A tap on the selected item does nothing and triggers no rebind.
            if (optionItem.isSelected) {
                return
            }
            onItemClickListener?.onItemClick(optionItem)
            notifyDataSetChanged()
        }
    }

    private var onItemClickListener : OnItemClickListener? = null

    /**
     * Rows are bound in this tag-binding hook after the base class has bound its tag.
     */
    override fun bindItemTag(holder: PersonOptionViewHolder, position: Int) {
        super.bindItemTag(holder, position)
        val option = items[position]
        holder.bind(option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonOptionViewHolder =
            PersonOptionViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.contact_card_person_option_item, parent, false),
                    holderConfig,
                    defaultItemClickListener)

    /**
     * Clearing the list first means duplicates in the new list are kept as they are, and an empty
     * list empties the adapter.
     */
    fun replaceItems(list: List<PersonOptionItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onClickListener: OnItemClickListener) {
        this.onItemClickListener = onClickListener
    }

    data class Config(
            val activeItemColor: Int,
            val deactivatedItemColor: Int,
            val sansRomanMedium: Typeface?,
            val sansRomanRegular: Typeface?)

    interface OnItemClickListener{
        fun onItemClick(optionItem: PersonOptionItem)
    }
}
