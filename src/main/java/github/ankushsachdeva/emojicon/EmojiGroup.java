/*
 * Group of picker items that can build the EmojiAdapter that shows its items for a given Context.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;

interface EmojiGroup<T> {
    EmojiAdapter createAdapter(Context context);
}
