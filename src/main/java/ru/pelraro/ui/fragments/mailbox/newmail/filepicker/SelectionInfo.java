/*
 * Running totals of the selected items, count and summed size, which the presenter adjusts on
 * every toggle or removal and saves to the Bundle as a Serializable.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import java.io.Serializable;

public class SelectionInfo implements Serializable, SelectionInfoViewModel {

	private int mTotalItems;
	private long mTotalSize;

	@Override
	public int getTotalItems() {
		return mTotalItems;
	}

	@Override
	public long getTotalSize() {
		return mTotalSize;
	}

	void itemDeselected(ThumbnailViewModel item) {
		mTotalItems--;
		mTotalSize -= item.getSize();
	}

	void itemSelected(ThumbnailViewModel item) {
		mTotalItems++;
		mTotalSize += item.getSize();
	}

	void reset() {
		mTotalItems = 0;
		mTotalSize = 0;
	}
}
