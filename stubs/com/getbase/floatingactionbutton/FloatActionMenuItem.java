// Stand-in for the forked floating-action-button library (see FloatingActionButton): one action of the menu,
// its button together with the label the menu shows beside it.
package com.getbase.floatingactionbutton;

import android.widget.TextView;

public class FloatActionMenuItem {

    private final FloatingActionButton button;

    public FloatActionMenuItem(FloatingActionButton button) {
        this.button = button;
    }

    public FloatingActionButton getButton() {
        return button;
    }

    /** Fades the item: its button and its label. */
    public void setAlpha(float alpha) {
        button.setAlpha(alpha);
        TextView label = button.getLabelView();
        if (label != null) {
            label.setAlpha(alpha);
        }
    }
}
