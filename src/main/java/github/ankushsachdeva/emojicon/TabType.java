/*
 * The two pages of the emoji popup; the popup starts on SMILES.
 */
package github.ankushsachdeva.emojicon;

public enum TabType {
    SMILES, STICKERS
}
