/*
 * Pairs a row view with its click handler and an enabled flag that FieldAdapter copies onto the
 * row. The two-argument constructor defaults the flag to true; FieldViewFactory uses the
 * three-argument one only to pass false for unsupported fields.
 */
package ru.pelraro.flexsettings;

import android.view.View;

class FieldViewHolder {

    private final View view;
    private final View.OnClickListener clickListener;
    private final boolean enabled;

    public FieldViewHolder(View view, View.OnClickListener clickListener) {
        this.view = view;
        this.clickListener = clickListener;
        this.enabled = true;
    }

    public FieldViewHolder(View view, boolean enabled, View.OnClickListener clickListener) {
        this.view = view;
        this.clickListener = clickListener;
        this.enabled = enabled;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public View getView() {
        return view;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
