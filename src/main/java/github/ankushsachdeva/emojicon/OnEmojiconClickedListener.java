/*
 * Callback receiving one picked item; the delegate's listeners type it as Smile or Sticker.
 */
package github.ankushsachdeva.emojicon;

public interface OnEmojiconClickedListener<T> {
    void onEmojiconClicked(T emojicon);
}
