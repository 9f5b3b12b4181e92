/*
 * Extends the gallery media grid with multi-select and a themed up icon. onCreateView lets the
 * base class build the view, then attaches a MediaSelectable to the selector only when the hosting
 * BaseBrowser allows unlimited selection, and fetches the toolbar manager from the activity.
 * MediaSelectable maps selector ids to adapter positions, turns the item there into a
 * SelectedFileInfo and forwards selection changes to the selection interface, redrawing the item
 * afterwards.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.filemanager.BaseBrowser;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.ui.fragments.view.MultiSelectViewGroup;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.utils.CastUtils;

public class MediaBrowserFragment extends GalleryMediaFragment {

    private ToolbarManager toolbarManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        MultiSelectViewGroup selectorView = (MultiSelectViewGroup) v.findViewById(R.id.selector);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Passing null when selection is limited leaves the selector without a selectable; the
        // cast requires the host activity to be a BaseBrowser.
        selectorView.setSelectable(((BaseBrowser) getActivity()).isSelectionUnlimited() ?
                    new MediaSelectable(recyclerView) :
                    null);
        toolbarManager = CastUtils.checkedCast(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
        return v;
    }

    @Override
    protected int getHomeAsUpIcon() {
        // Relies on onCreateView having stored toolbarManager.
        return toolbarManager.getConfiguration().getBackIcon();
    }

    private class MediaSelectable extends MultiSelectViewGroup.SimpleViewGroupSelectable<RecyclerView> {

        public MediaSelectable(RecyclerView viewGroup) {
            super(viewGroup);
        }

        /**
         * Order matters: the selection is recorded first so notifyItemChanged redraws the item in
         * its new state, and the selection info is refreshed last.
         */
        private void setItemSelection(long id, boolean selected) {
            int position = getAdapterPositionForId(id);
            SelectedFileInfo selectedFileInfo = getSelectedFileInfo(position);
            getSelectionInterface().setItemSelected(selectedFileInfo, selected);
            getViewGroup().getAdapter().notifyItemChanged(position);
            getSelectionInterface().updateSelectionInfo();
        }

        private SelectedFileInfo getSelectedFileInfo(int adapterPosition) {
            // Casts the adapter to GridAdapter, so the recycler must be backed by one.
            return SelectedFileInfo.fromThumbnail(((GridAdapter) getViewGroup().getAdapter()).getItem(adapterPosition));
        }

        /**
         * Ids mean two things: with stable ids they are item ids and the position is found through
         * the bound view holder; otherwise the id is the position itself, so id 7 maps to position
         * 7.
         */
        private int getAdapterPositionForId(long id) {
            return getViewGroup().getAdapter().hasStableIds() ?
                    getViewGroup().findViewHolderForItemId(id).getAdapterPosition() :
                    (int) id;
        }

        @Override
        public void select(long id) {
            setItemSelection(id, true);
        }
        @Override
        public boolean isSelected(long id) {
            return getSelectionInterface().isSelected(getSelectedFileInfo(getAdapterPositionForId(id)));
        }
        @Override
        public void deselect(long id) {
            setItemSelection(id, false);
        }

        @Override
        protected long getIdForView(View v) {
            int position = getViewGroup().getChildViewHolder(v).getAdapterPosition();
            if (getViewGroup().getAdapter().hasStableIds()) {
                return getViewGroup().getAdapter().getItemId(position);
            } else {
                return position;
            }
        }
    }
}
