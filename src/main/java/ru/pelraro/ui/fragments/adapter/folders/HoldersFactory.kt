/*
 * Creates the RecyclerView holders for the folders list from the adapter's view type. The int view
 * type is turned back into an EnumHolderType, and the layout for that kind is inflated. The footer
 * instead wraps a view supplied by the caller. Before a folder holder is built, its params are
 * registered on the adapter under the FOLDER type.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseMultiHoldersAdapter
import ru.pelraro.ui.fragments.adapter.folders.holders.AddNewFolderHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.FastActionHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.FolderHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.FooterViewHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder

internal class HoldersFactory(private val context: Context, private val adapter: BaseMultiHoldersAdapter<*, *>) {

    /**
     * The params are read from the adapter when the holder is created. The item count and current
     * folder id therefore reflect the list at that moment, not at later binds.
     */
    private fun createFolderHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        adapter.setHolderParams(
            EnumHolderType.FOLDER, FolderHolder.FolderHolderParams(
                adapter.configuration.maxNestingFoldersLevel,
                adapter.itemCount, adapter.dataManager.getMailboxContext().getFolderId()
            )
        )
        return FolderHolder(inflateItemView(R.layout.leeloo_folder_list_item, parent))
    }

    /**
     * The footer is never inflated here. If the adapter reports a FOOTER type, the caller must
     * pass a footer view, or creation fails with IllegalArgumentException.
     */
    private fun createFooterHolder(footerView: View?): RecyclerView.ViewHolder {
        if (footerView == null) {
            throw IllegalArgumentException("Footer View can't be null")
        }
        return FooterViewHolder(footerView)
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself. The parent is used
     * only to resolve layout params.
     */
    private fun inflateItemView(layoutRes: Int, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false)
    }

    /**
     * viewType is the value MultiHoldersAdapter.getItemViewType returned. Any type not listed gets
     * a plain folder holder, but without the setHolderParams call that the FOLDER branch makes.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int, footerView: View?): RecyclerView.ViewHolder {
        return when (EnumHolderType.getHolderEnum(viewType)) {
            EnumHolderType.HEADER -> HeaderHolder(inflateItemView(R.layout.folders_drawers_header, parent))
            EnumHolderType.FOLDER -> createFolderHolder(parent)
            EnumHolderType.FOOTER -> createFooterHolder(footerView)
            EnumHolderType.ADD_NEW_FOLDER -> AddNewFolderHolder(inflateItemView(R.layout.folders_drawer_add_new_folder, parent))
            EnumHolderType.FAST_ACTION -> FastActionHolder(inflateItemView(R.layout.folders_drawer_fast_action, parent))
            else -> FolderHolder(inflateItemView(R.layout.leeloo_folder_list_item, parent)) }
    }
}
