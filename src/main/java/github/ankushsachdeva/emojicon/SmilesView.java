/*
 * Configures the shared emoji popup root for smiles. It names the root, tab and grid layouts and
 * sets each tab's icon from the group's drawable resource id.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

class SmilesView extends EmojiPopupRootView<Smile, SmilesGroup> {
    public SmilesView(Context context) {
        // Each constructor chains down to the three-argument one, defaulting attrs to null and the
        // style attribute to 0.
        this(context, null);
    }

    public SmilesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmilesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTabButtonLayout() {
        return R.layout.emojicon_tab;
    }

    @Override
    protected int getPagerItemLayout() {
        return R.layout.emojicon_grid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.emojicon_root;
    }

    @Override
    protected void bindTabIcon(SmilesGroup group, ImageView imageView) {
        // getIcon holds the resource id read from the emoji XML; Resources.getDrawable throws if
        // that id does not name a drawable.
        imageView.setImageDrawable(getContext().getResources().getDrawable(group.getIcon()));
    }
}
