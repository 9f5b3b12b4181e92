/*
 * Configures the shared emoji popup root for stickers by naming its root, tab and grid layouts.
 * The backspace tab is looked up in the inflated root layout rather than added to the tab strip.
 * Tab icons are loaded from each group's URL at the sticker height in both dimensions, with no
 * dimension callback.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class StickersView extends EmojiPopupRootView<Sticker, StickersGroup> {
	public StickersView(Context context) {
		this(context, null);
	}

	public StickersView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickersView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getTabButtonLayout() {
		return R.layout.sticker_tab;
	}

	@Override
	protected int getPagerItemLayout() {
		return R.layout.stickers_grid;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.stickers_root;
	}

	@Override
	protected View inflateBackspaceTab(LinearLayout tabsLayout) {
		// Returns the view with id backspace from this view's own hierarchy; tabsLayout is not
		// used.
		return findViewById(R.id.backspace);
	}

	@Override
	protected void bindTabIcon(StickersGroup group, ImageView tabButton) {
		int size = getResources().getDimensionPixelSize(R.dimen.sticker_height);
		// Requests a square image at the sticker height, for example 48 by 48 for a 48 px height;
		// null means no resolved-size callback.
		getImageLoader().loadStickerResolved(size, size, group.getUrl(), tabButton, null);
	}
}
