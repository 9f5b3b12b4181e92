/*
 * A named sticker set with an icon URL and its stickers, which builds a StickersAdapter over that
 * list. equals and hashCode cover order, name, url and the sticker list, so two groups with the
 * same contents but different order values are unequal.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;

import java.util.List;
import java.util.Objects;

public class StickersGroup implements EmojiGroup<Sticker> {
	/**
	 * Package-private and mutable; changing it while the group is a key in a hash set or map
	 * changes its hash.
	 */
	int order;
	private String name;
	private String url;
	private final List emojicons;

	public StickersGroup(String name, String url, List emojicons) {
		this.name = name;
		this.url = url;
		this.emojicons = emojicons;
	}

	@Override
	public EmojiAdapter createAdapter(Context context) {
		StickersAdapter adapter = new StickersAdapter(context);
		adapter.setItems(getEmojicons());
		return adapter;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		StickersGroup that = (StickersGroup) o;
		return order != that.order || !Objects.equals(name, that.name) || !Objects.equals(url, that.url) || !Objects.equals(emojicons, that.emojicons) ? false : true;
	}

	public List<Sticker> getEmojicons() {
		return this.emojicons;
	}

	public String getName() {
		return this.name;
	}

	public String getUrl() {
		return this.url;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, keeping equal groups' hashes equal.
		return Objects.hash(new Object[]{Integer.valueOf(this.order), this.name, this.url, this.emojicons});
	}
}
