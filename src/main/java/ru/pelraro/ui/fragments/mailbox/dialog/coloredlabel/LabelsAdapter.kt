/*
 * Feeds the tag list to the dialog's RecyclerView. A tag with an empty value is shown as a
 * clear-all row (view type 1), and every other tag as a colored label row (view type 0). Label
 * rows get the dialog's selected set and click callback, so the checked state they show follows
 * the dialog's set whenever items are rebound.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.coloredtags.ColoredTagsFactory
import ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.viewholders.BaseViewHolder
import ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.viewholders.CleanLabelsViewHolder
import ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.viewholders.ColoredLabelsViewHolder

internal class LabelsAdapter(
    private val items: List<ColoredTagsFactory.Tag>,
    private val selectedLabels: Set<String>,
    private val onTagClicked: (ColoredTagsFactory.Tag) -> Unit,
    private val onClearClicked: () -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View type 1 comes from getItemViewType for the empty-value tag, and that row gets the
        // clear callback.
        return if (viewType == 1) {
            CleanLabelsViewHolder(
                inflateItemView(parent, R.layout.clean_colored_tags_item),
                onClearClicked
            )
        } else {
            ColoredLabelsViewHolder(
                inflateItemView(parent, R.layout.colored_label_list_item),
                selectedLabels, onTagClicked
            )
        }
    }

    private fun inflateItemView(parent: ViewGroup, res: Int): View {
        // The parent supplies layout params while attachToRoot stays false, because RecyclerView
        // adds item views itself.
        return LayoutInflater.from(parent.context).inflate(res, parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    // A tag with an empty value is the "clean all" item
    override fun getItemViewType(position: Int) = if (items[position].value.isEmpty()) 1 else 0

    override fun getItemCount() = items.size
}
