/*
 * Shows stickers in a grid by asking the image loader to load each sticker's URL into its
 * ImageView at a fixed cell size. Each cell is one column's share of the screen width by a fixed
 * dimension-resource height, computed once in the constructor. The loader's resolved-dimensions
 * callback writes the measured size back into the Sticker.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

public class StickersAdapter extends EmojiAdapter<Sticker, StickersAdapter.ViewHolder> {
	private final int stickerHeight;
	private final int stickerWidth;

	public StickersAdapter(Context context) {
		super(context);
		Resources resources = context.getResources();
		this.stickerHeight = resources.getDimensionPixelSize(R.dimen.sticker_height);
		// Integer division of the screen width by the column count drops any remainder; for
		// example, 1080 px over 4 columns gives 270 px.
		this.stickerWidth = resources.getDisplayMetrics().widthPixels / resources.getInteger(R.integer.stickers_column_count);
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.sticker_item;
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected void bindItem(ViewHolder holder, Sticker item) {
		// A fresh callback for each bind ties the resolved size to this item, so a recycled holder
		// still updates the sticker it was bound for.
		getEmojiImageLoader().loadStickerResolved(this.stickerWidth, this.stickerHeight, item.getUrl(), holder.stickerImage, new StickerDimensionsResolvedCallback(item));
	}

	class ViewHolder extends EmojiAdapter.ViewHolder {
		ImageView stickerImage;

		public ViewHolder(View itemView) {
			super(itemView);
			this.stickerImage = itemView.findViewById(R.id.sticker);
		}
	}

	/**
	 * Static, so the callback holds only the sticker and not the adapter.
	 */
	private static class StickerDimensionsResolvedCallback implements EmojiImageLoader.DimensionResolvedCallback {

		private final Sticker sticker;

		@Override
		public void onDimensionsResolved(Point dimensions) {
			sticker.setDimensions(dimensions);
		}

		private StickerDimensionsResolvedCallback(Sticker sticker) {
			this.sticker = sticker;
		}
	}
}
