/*
 * Lists mailbox folders on a settings screen, indenting each one by its nesting level up to a cap.
 * Each row shows edit and delete buttons only for folders that canDelete allows. The edit and
 * delete listeners are fixed when the adapter is built, and each button is tagged with its folder
 * so the listeners know their target. The row itself is tagged with its position under
 * R.id.folder_list. setFolders does not refresh the list, so the caller has to trigger
 * notifyDataSetChanged.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.ui.fragments.adapter.folders.FoldersUtilsKt;

public class FoldersSettingsAdapter extends BaseAdapter {

	private final View.OnClickListener deleteClickListener;
	private final View.OnClickListener editClickListener;
	private final Context context;
	private final LayoutInflater inflater;
	private List folders;
    /**
     * Cap on indent depth in bindView; folders nested deeper are indented as if at this level.
     * Defaults to 1.
     */
    private int maxNestingLevel = 1;

	public FoldersSettingsAdapter(final Context context, final View.OnClickListener editClickListener, final View.OnClickListener deleteClickListener) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		folders = new ArrayList();
		this.editClickListener = editClickListener;
		this.deleteClickListener = deleteClickListener;
	}

	/**
	 * A folder can be changed only if it is not a system folder, not access-restricted, not
	 * virtual and has no child in the current list. Any one of these hides both buttons.
	 */
	private boolean canDelete(final MailBoxFolder folder) {
		return !folder.isSystem() && !folder.isAccessRestricted() && !hasSubfolders(folder.getId()) && !ContextualMailBoxFolder.isVirtual(folder);
	}

	/**
	 * Scans the whole list for any folder whose parent id matches. bindView calls canDelete twice,
	 * so binding a row costs two passes over the list.
	 */
	private boolean hasSubfolders(final long id) {
		for (Iterator i = folders.iterator(); i.hasNext();) {
			MailBoxFolder folder = (MailBoxFolder) i.next();
			if (folder.getParentId() == id) {
				return true;
			}
		}
		return false;
	}

	protected int getFolderIcon(MailBoxFolder folder) {
		return FoldersUtilsKt.getFolderIcon(folder);
	}

	public List getFolders() {
		return folders;
	}

	public MailBoxFolder getItem(final int position) {
		return (MailBoxFolder) folders.get(position);
	}

	public int getCount() {
		return folders.size();
	}

	/**
	 * Uses the folder's own id, so ids stay with their folders across list changes.
	 */
	public long getItemId(final int position) {
		return ((MailBoxFolder) folders.get(position)).getId();
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;
		MailBoxFolder folder = getItem(position);
		if (folder != null) {
			// A row is inflated and its holder built only when no recycled view is offered;
			// existing rows are rebound in place.
			if (convertView == null) {
				v = inflater.inflate(R.layout.folder_settings_list_item, null);
				v.setTag(new ViewHolder((ImageView) v.findViewById(R.id.left_icon), (TextView) v.findViewById(com.vk.qr.R.id.text), v.findViewById(R.id.edit), v.findViewById(R.id.delete)));
			}
			bindView(folder, (ViewHolder) v.getTag(), position);
		}
        // Every returned row carries its position under the R.id.folder_list key, and any earlier
        // click listener on the row is removed.
        v.setTag(R.id.folder_list, position);
		v.setOnClickListener(null);
		return v;
	}

	protected void bindView(MailBoxFolder folder, ViewHolder holder, int position){
		// getDimension returns pixels as a float, and the cast drops the fraction. For example, at
		// nesting level 3 with a cap of 1 and a 16 px dimension, the left padding is min(3, 1) *
		// 16 = 16 px.
		int indentSize = (int)context.getResources().getDimension(R.dimen.subfolder_padding);

		ViewHolder.getIconView(holder).setPadding(Math.min(folder.getNestingLevel(), maxNestingLevel) * indentSize, 0, 0, 0);
		ViewHolder.getIconView(holder).setImageResource(getFolderIcon(folder));
		ViewHolder.getTitleView(holder).setText(folder.getName(context));

		final View editView = ViewHolder.getEditView(holder);
		// The edit button uses the same test as the delete button, so both are shown or hidden
		// together.
		editView.setVisibility(canDelete(folder) ? View.VISIBLE : View.GONE);
		editView.setOnClickListener(editClickListener);
		editView.setTag(folder);

		final View deleteView = ViewHolder.getDeleteView(holder);
		deleteView.setVisibility(canDelete(folder) ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(deleteClickListener);
		deleteView.setTag(folder);
	}

	/**
	 * Keeps the caller's list reference without refreshing the view.
	 */
	public void setFolders(final List folders) {
		this.folders = folders;
	}

	public void setMaxNestingLevel(int maxNestingLevel) {
		this.maxNestingLevel = maxNestingLevel;
	}

	/**
	 * Holds the row's sub-views, read through static accessors that take the holder.
	 */
	static class ViewHolder {
		private ImageView iconView;
		private TextView titleView;
		private View editView;
		private View deleteView;

		public ViewHolder(ImageView iconView, TextView titleView, View editView, View deleteView) {
			this.iconView = iconView;
			this.titleView = titleView;
			this.editView = editView;
			this.deleteView = deleteView;
		}

		static ImageView getIconView(ViewHolder holder) {
			return holder.iconView;
		}

		static TextView getTitleView(ViewHolder holder) {
			return holder.titleView;
		}

		static View getEditView(ViewHolder holder) {
			return holder.editView;
		}

		static View getDeleteView(ViewHolder holder) {
			return holder.deleteView;
		}
	}
}
