/*
 * Provides the views for a list of category choices, one row per
 * SelectCategoryPresenter.View.ViewModel. getView inflates select_category_item when no view can
 * be reused, caches its child views in a ViewHolder kept in the view tag, and then bindItem fills
 * the row. Binding sets the highlight state on the layout and the title, tints a fresh copy of the
 * vector icon with the model's colour, and sets the name text. Highlighted rows are reported as
 * disabled.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.OptionSection;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.uikit.view.HightLightedLayout;

public class CategorySection extends OptionSection<SelectCategoryPresenter.View.ViewModel> {

    CategorySection(Context context, List<SelectCategoryPresenter.View.ViewModel> objects) {
        super(context, objects);
    }

    private void bindItem(int i, ViewHolder holder) {
        // The items are assumed to be ViewModel instances; any other type in the list makes this
        // cast throw.
        SelectCategoryPresenter.View.ViewModel model = (SelectCategoryPresenter.View.ViewModel) getItem(i);

        holder.highlightLayout.setHighlighted(model.isHighlighted());

        // mutate() gives this row its own drawable state, so the tint below does not change other
        // drawables loaded from the same resource; create returns null when the id is not a
        // loadable vector, and the call would then throw.
        Drawable iconDrawable = VectorDrawableCompat.create(holder.iconView.getResources(),
                model.getIcon(), null).mutate();

        Colorizer.tint(iconDrawable, model.getIconTintColor());
        holder.iconView.setImageDrawable(iconDrawable);
        holder.titleView.setText(model.getName());
        holder.titleView.setHighlighted(model.isHighlighted());
    }

    @Override
    public boolean isEnabled(int i) {
        SelectCategoryPresenter.View.ViewModel model = (SelectCategoryPresenter.View.ViewModel) getItem(i);
        return !model.isHighlighted();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View result;

        // A reused view is assumed to have been made by this method, since its tag is cast back to
        // ViewHolder.
        if (view == null) {
            result = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.select_category_item, viewGroup, false);
            holder = new ViewHolder(result);
            result.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            result = view;
        }

        // Binding runs for new and reused rows alike, so every field a row shows must be reset
        // here, including the highlight state.
        bindItem(i, holder);
        return result;
    }

    /**
     * Caches the three child views of a row so findViewById runs once per inflated view, not on
     * every bind; the layout must contain these ids with these view types.
     */
    private static class ViewHolder {

        HighlightedTextView titleView;
        ImageView iconView;
        HightLightedLayout highlightLayout;

        public ViewHolder(View convertView) {
            titleView = (HighlightedTextView) convertView.findViewById(R.id.category_name);
            iconView = (ImageView) convertView.findViewById(R.id.category_icon);
            highlightLayout = (HightLightedLayout) convertView.findViewById(R.id.category_layout);
        }
    }
}
