/*
 * Handed to both emoji pages to use as their backspace callback.
 */
package github.ankushsachdeva.emojicon;

import android.view.View;

public interface OnBackspaceClickedListener {
    void onBackspaceClicked(View v);
}
