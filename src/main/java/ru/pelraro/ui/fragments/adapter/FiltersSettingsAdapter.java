/*
 * Shows mail filters in a list, one row per Filter, with the first sender condition and the
 * filter's action. getView fills each row from the filters list and tags the edit, delete and
 * filter_info views with that Filter, so shared click listeners can tell which filter was clicked.
 * Listeners are attached only when a row view is first inflated, so the setters must be called
 * before the list first draws rows; recycled rows keep whatever listeners they got then.
 * setFilters swaps in a new list and refreshes the view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;

public class FiltersSettingsAdapter extends BaseAdapter {

	private View.OnClickListener deleteClickListener;
	private final Context context;
	private View.OnClickListener editClickListener;
	private View.OnClickListener itemClickListener;
	/**
	 * Raw list holding Filter objects; every read casts the element to Filter.
	 */
	private List filters = new ArrayList();
	private final LayoutInflater inflater;
	private boolean showMetaFolder;

	public FiltersSettingsAdapter(final Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * The loop body returns on its first pass, so only the first sender condition is shown,
	 * followed by the count of the rest. For example, with senders a, b and c the text is "a, +2 "
	 * plus the filters_mass_from string. A filter with no sender conditions gives an empty string.
	 */
	private String getFromText(final int position) {
		for (Iterator i = ((Filter) filters.get(position)).getFrom().iterator(); i.hasNext();) {
			FilterCondition cond = (FilterCondition) i.next();
			return ((Filter) filters.get(position)).getFrom().size() == 1 ? cond.getValue()	: cond.getValue() + ", +" + (((Filter) filters.get(position)).getFrom().size() - 1) + " " + context.getString(R.string.filters_mass_from);
		}
		return "";
	}

	/**
	 * When the destination is a meta folder and showMetaFolder is false, the name of folder id 0
	 * is shown instead. The context parameter hides the field; getView passes the parent's
	 * context.
	 */
	private String getDestFolderText(final Filter filter, final Context context) {
      if (ContextualMailBoxFolder.isMetaFolder(filter.getDestFolder()) && !showMetaFolder) {
          return MailBoxFolder.getName(context, 0L);
      }

      return filter.getDestFolderName();
	}

	/**
	 * Caches the row's sub-views and binds the edit and delete listeners as they are at this
	 * moment; later setter calls do not reach views created earlier.
	 */
	private ViewHolder createViewHolder(final View v) {
		ViewHolder result = new ViewHolder();
		result.filterView = (TextView) v.findViewById(R.id.filter);
		result.actionView = (TextView) v.findViewById(R.id.action);
		result.editView = v.findViewById(R.id.edit);
		result.editView.setOnClickListener(editClickListener);
		result.deleteView = v.findViewById(R.id.delete);
		result.deleteView.setOnClickListener(deleteClickListener);
		return result;
	}

	public void setDeleteClickListener(final View.OnClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	public void setEditClickListener(final View.OnClickListener editClickListener) {
		this.editClickListener = editClickListener;
	}

	public int getCount() {
		return filters.size();
	}

	public Object getItem(final int position) {
		return filters.get(position);
	}

	public long getItemId(final int position) {
		// The id is the row position, so it does not stay with a filter when setFilters reorders
		// or replaces the list.
		return position;
	}

	/**
	 * A row is inflated and given its holder and item listener only when no recycled view is
	 * offered; after that the row's texts and tags are rebound on every call.
	 */
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.filters_settings_list_item, null);
			v.setTag(createViewHolder(v));
			v.setOnClickListener(itemClickListener);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.filterView.setText(getFromText(position));
		// Builds text such as "<move_to> Inbox" or "<move_to> Inbox, <mark_as_read>", adding the
		// second part only when the filter marks mail as read.
		holder.actionView.setText(context.getString(R.string.move_to) + " " + getDestFolderText((Filter) filters.get(position), parent.getContext()) + (((Filter) filters.get(position)).isRead() ? ", " + context.getString(R.string.mark_as_read) : ""));
		Filter filter = (Filter) filters.get(position);
		// The Filter tags are read back by the click listeners to find the row's filter.
		v.findViewById(R.id.filter_info).setTag(filter);
		holder.editView.setTag(filter);
		holder.deleteView.setTag(filter);
		return v;
	}

	public void setItemClickListener(final View.OnClickListener itemListener) {
		this.itemClickListener = itemListener;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes the caller makes to that list
	 * show up on the next redraw.
	 */
	public void setFilters(final List filters) {
		this.filters = filters;
		notifyDataSetChanged();
	}

  /**
   * Does not refresh the list; the new value applies to rows bound after this call.
   */
  public void setShowMetaFolder(boolean showMetaFolder) {
    this.showMetaFolder = showMetaFolder;
  }

  private static class ViewHolder {

		TextView filterView;
		TextView actionView;
		View editView;
		View deleteView;
	}

}
