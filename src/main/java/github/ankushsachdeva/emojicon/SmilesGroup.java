package github.ankushsachdeva.emojicon;

import java.util.List;

/**
 * A tab of smiles with its icon.
 */
abstract class SmilesGroup implements EmojiGroup<Smile> {
    private final int icon;

    SmilesGroup(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public abstract List getSmiles();
}
