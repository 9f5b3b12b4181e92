/*
 * Adapter that shows a list of actions in a popup. Each row comes from the add_attach_action
 * layout and holds a title, an optional icon and an optional tag taken from the action. A view
 * passed back in convertView is reused, so every field it shows is set again on each call.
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

import java.util.List;

import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.fragments.view.ActionsContainer;
import ru.pelraro.ui.fragments.view.ThreadHeaderPopupWindow;

public class ListPopupAdapter<T extends ArraySelectionDialog.ActionEnum> extends BaseAdapter {

	private final List<T> items;
	private final LayoutInflater inflater;

	public ListPopupAdapter(Context context, final List<T> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public List<T> getItems() {
		return items;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public T getItem(int position) {
		return getItems().get(position);
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		if (result == null) {
			// Inflating with a null root means the parent's layout params are not applied to the
			// row's root view.
			result = getInflater().inflate(R.layout.add_attach_action, null);
		}
		TextView action = (TextView) result.findViewById(R.id.add_attach_action);
		ImageView image = (ImageView) result.findViewById(R.id.add_attach_icon);
		T item = items.get(position);
		// Thread actions get a styled title from ActionsContainer; every other action uses its own
		// toString(Context).
		if (item instanceof ThreadHeaderPopupWindow.ThreadAction) {
			action.setText(ActionsContainer.styleActionTitle(getInflater().getContext(), (ThreadHeaderPopupWindow.ThreadAction) item));
		} else {
			action.setText(item.toString(getInflater().getContext()));
		}
		// An icon id of 0 or less hides the image, so a reused row does not keep the icon of a
		// previous item.
		if (item.getIconResId() > 0) {
			image.setVisibility(View.VISIBLE);
			image.setImageResource(item.getIconResId());
		} else {
			image.setVisibility(View.GONE);
		}
		// A null tag leaves the view's existing tag in place; getTag is asked twice, once to check
		// it and once to store it.
		if (item.getTag(getInflater().getContext()) != null) {
			result.setTag((item.getTag(getInflater().getContext())));
		}
		return result;
	}
}
