/*
 * Sets horizontal spacing around attachment items in a RecyclerView. The first item's left offset
 * comes from a subclass, while later items get the attachment_spaces dimension. Only the last item
 * gets a right offset, the attachment_first_padding dimension; all others get 0.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

public abstract class BaseAttachmentsDecorator extends RecyclerView.ItemDecoration {

	protected abstract int getLeadingOffset();

	private final int spacing;
	private final int firstPadding;
	private final int endPadding;

	public BaseAttachmentsDecorator(Context context) {
		spacing = context.getResources().getDimensionPixelOffset(R.dimen.attachment_spaces);
		firstPadding = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
		endPadding = 0;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		RecyclerView.Adapter adapter = parent.getAdapter();
		if (adapter == null) {
			return;
		}
		boolean isFirst = position == 0;
		// With an empty adapter and a view that has no position (-1), the position equals
		// getItemCount() - 1, so the view is treated as last.
		boolean isLast = position == adapter.getItemCount() - 1;
		outRect.left = isFirst ? getLeadingOffset() : spacing;
		outRect.right = (isLast) ? firstPadding : endPadding;
	}

}
