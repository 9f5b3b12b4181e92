/*
 * Shows Smile items in the emoji grid. At construction it reads the emojicon_show_id theme
 * attribute and uses that to choose between a layout with a code label and one without. Its
 * overrides supply the layout, the holder and the binding for EmojiAdapter.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

public class SmilesAdapter extends EmojiAdapter<Smile, SmilesAdapter.ViewHolder> {
	
	private boolean showId;
	
	
	class ViewHolder extends EmojiAdapter.ViewHolder {
		TextView emojiText;
		TextView idText;

		public ViewHolder(View itemView) {
			super(itemView);
			emojiText = itemView.findViewById(R.id.emojiContainer);
			idText = itemView.findViewById(R.id.emojiId);
		}
	}
	

	public SmilesAdapter(Context context) {
		super(context);
		TypedArray attrs = context.obtainStyledAttributes(null, new int[]{R.attr.emojicon_show_id});
        // Defaults to true, so the layout with ids is used when the theme does not set the
        // attribute.
        showId = attrs.getBoolean(0, true);
        attrs.recycle();
	}

	@Override
	protected int getItemLayoutId() {
		return showId ? R.layout.emojicon_item_with_id : R.layout.emojicon_item;
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected void bindItem(ViewHolder holder, Smile item) {
		// idText is null whenever the inflated layout has no emojiId view; the check lets both
		// layouts share this holder.
		if(holder.idText != null) {holder.idText.setText(item.getCode());}
		holder.emojiText.setText(item.toString());
	}

}
