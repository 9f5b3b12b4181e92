/*
 * Wraps a ListAdapter to mark one row. The row at the highlighted position gets a coloured
 * background and a visible promo badge beside its title; every other row has its background
 * cleared and any badge hidden. Data, ids, view types and observer calls are delegated to the
 * wrapped adapter, and rows are decorated in getView after the wrapped adapter builds them.
 * Because list views recycle rows, an existing badge is found by its view tag and reused rather
 * than inflated again.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

public class HighlightAdapterWrapper implements ListAdapter {
    private final ListAdapter wrappedAdapter;
    private final Drawable highlightBackground;
    /**
     * Starts at INVALID_POSITION, so no row is highlighted until a position is set.
     */
    private int highlightedPosition = AdapterView.INVALID_POSITION;

    HighlightAdapterWrapper(Context context, ListAdapter adapter) {
        wrappedAdapter = adapter;
        highlightBackground = new ColorDrawable(ContextCompat.getColor(context, R.color.bg_promo));
    }

    /**
     * Layers a small star over the shield image to form the badge drawable.
     */
    private Drawable createPromoShieldDrawable(Context context) {
        Resources res = context.getResources();
        int starPadding = res.getDimensionPixelSize(R.dimen.promo_settings_star_padding);
        Drawable shield = ContextCompat.getDrawable(context, R.drawable.promo_shield);
        Drawable star = context.getDrawable(R.drawable.ic_star_promo_small);
        LayerDrawable promoShield = new LayerDrawable(new Drawable[]{shield, star});
        // Insets the star layer (index 1) by the same padding on all four sides, so it sits
        // centred inside the shield.
        promoShield.setLayerInset(1, starPadding, starPadding, starPadding, starPadding);
        return promoShield;
    }

    private View getOrCreatePromoShield(View view) {
        // The tag marks a badge already added to this row, so a recycled row keeps one badge
        // instead of gaining another on each bind.
        View promoShield = view.findViewWithTag("promo_shield");
        if (promoShield == null) {
            View titleView = view.findViewById(android.R.id.title);
            // Inflates the badge into the title's parent so it appears beside the title; the row
            // must contain a view with id android.R.id.title.
            promoShield = LayoutInflater.from(view.getContext())
                    .inflate(R.layout.promo_shield, (ViewGroup) titleView.getParent())
                    .findViewById(R.id.promo_shield);
            promoShield.setTag("promo_shield");
            ((ImageView) promoShield).setImageDrawable(createPromoShieldDrawable(view.getContext()));
        }
        return promoShield;
    }

    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    public void setHighlightedPosition(int position) {
        // Clamps anything below INVALID_POSITION (-1) to -1; for example, -5 becomes -1, which
        // matches no row. Nothing is redrawn here, so the change shows only after the list
        // refreshes, for example through notifyDataSetChanged.
        highlightedPosition = Math.max(position, AdapterView.INVALID_POSITION);
    }

    public int getCount() {
        return wrappedAdapter.getCount();
    }

    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = wrappedAdapter.getView(position, convertView, parent);

        if (view != null) {
            if (position == highlightedPosition) {
                View promoShield = getOrCreatePromoShield(view);
                promoShield.setVisibility(View.VISIBLE);
                view.setBackground(highlightBackground);
            } else {
                // Non-highlighted rows must undo the decoration, because a recycled convertView
                // may have been the highlighted row earlier.
                View v = view.findViewWithTag("promo_shield");
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
                view.setBackground(null);
            }
        }

        return view;
    }

    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }

    /**
     * Only a BaseAdapter exposes notifyDataSetChanged; for any other wrapped adapter this call
     * does nothing.
     */
    public void notifyDataSetChanged(){
        if (wrappedAdapter instanceof BaseAdapter) {
            ((BaseAdapter) wrappedAdapter).notifyDataSetChanged();
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }
}
