/*
 * Lists named URIs as text rows that all have the same height. Names and URI strings can be loaded
 * from two parallel string-array resources and are paired by index. Clicking a row asks the
 * Navigator, located from the view's context, for a path for the URI string. The result is
 * observed on the main thread by a PendingActionObserver that executes in the clicked view's
 * activity. Item ids are the hash codes of the NamedUri objects.
 */
package ru.pelraro.ui.fragments.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class UriListAdapter extends KnownHeightAdapter<RecyclerView.ViewHolder> {
	private final List uris = new ArrayList();
	private final int itemHeight;

	public UriListAdapter(List uris, int heigth) {
		// The elements are copied into the adapter's own list, so later changes to the passed list
		// do not change the rows.
		this.uris.addAll(uris);
		itemHeight = heigth;
	}

	private static void validateArrays(String[] names, String[] path) {
		// The arrays are paired by index, so their lengths must match. For example, 3 names with 2
		// paths throws, and the message reports "3 and 2".
		if (names.length != path.length) {
			throw new IllegalArgumentException(String.format("Expecting equal array lengths. %d and %d are passed", new Object[] {
					Integer.valueOf(names.length), Integer.valueOf(path.length)
			}));
		} else {
			return;
		}
	}

	public static List loadNamedUris(Context context, int nameResourceId, int uriResourceId) {
		String[] names = context.getResources().getStringArray(nameResourceId);
		String[] paths = context.getResources().getStringArray(uriResourceId);
		validateArrays(names, paths);
		List uris = new ArrayList(names.length);
		for (int i = 0; i < names.length; i++) {
			// Each name is paired with the path at the same index, parsed by Uri.parse.
			uris.add(createNamedUri(names[i], paths[i]));
		}
		return uris;
	}

	public static NamedUri createNamedUri(String name, String path) {
		return new NamedUri(name, Uri.parse(path));
	}

	@Override
	public int getItemHeight(int i) {
		return itemHeight;
	}

	public NamedUri getNamedUri(int position) {
		return (NamedUri) uris.get(position);
	}

	@Override
	public int getItemCount() {
		return uris.size();
	}

	@Override
	public long getItemId(int i) {
		// NamedUri does not override hashCode here, so the id is the object's identity hash
		// widened to long.
		return (long) getNamedUri(i).hashCode();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
		((NamedUriViewHolder) viewholder).bind(getNamedUri(i));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
		// Inflated with the parent for layout params but not attached to it; RecyclerView attaches
		// the view itself.
		viewgroup = (ViewGroup) LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.text_item, viewgroup, false);
		return new NamedUriViewHolder(viewgroup);
	}

	public class NamedUriViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {
		private UriListAdapter.NamedUri namedUri;
		private final TextView nameView;

		public NamedUriViewHolder(View itemview) {
			super(itemview);
			// The whole row is clickable, not only the name text.
			itemview.setOnClickListener(this);
			nameView = (TextView) itemview.findViewById(R.id.settings_name);
		}

		public void bind(NamedUri uri) {
			namedUri = uri;
			nameView.setText(uri.getName());
		}

		@Override
		public void onClick(View view) {
			// namedUri is null until the first bind, so a click before then does nothing.
			if (namedUri != null) {
				// The view context is cast to Activity, which requires the row to be inflated with
				// an activity context.
				Locator.from(view.getContext()).locate(Navigator.class).findPathFor(UriListAdapter.NamedUri.getUri(namedUri).toString()).observe(Schedulers.mainThread(), new PendingActionObserver(new ActivityContextExecutor((Activity) view.getContext())));
			}
		}
	}

	public static class NamedUri {
		private final Uri uri;
		private final String name;

		public NamedUri(String name, Uri uri) {
			this.name = name;
			this.uri = uri;
		}

		/**
		 * Static package-level accessor; the holder reads the URI through it.
		 */
		static Uri getUri(NamedUri namedUri) {
			return namedUri.uri;
		}

		public String getName() {
			return name;
		}
	}
}
