/*
 * Single-method callback that receives one Sticker object when invoked.
 */
package github.ankushsachdeva.emojicon;

public interface OnStickerInsertedListener {
    void onStickerInserted(Sticker sticker);
}
