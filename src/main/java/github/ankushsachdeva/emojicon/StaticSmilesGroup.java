/*
 * Holds a fixed list of smiles parsed from a space-separated string of codes and gives them to a
 * new SmilesAdapter.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class StaticSmilesGroup extends SmilesGroup {
    private final List smiles;

    public StaticSmilesGroup(String text, int icon) {
        super(icon);
        this.smiles = parseSmiles(text);
    }

    private static List parseSmiles(String text) {
        List smiles = new ArrayList();
        // Empty pieces from repeated, leading or trailing spaces are skipped; for example, " a  b"
        // yields two smiles and an empty string yields none.
        for (String codes : text.split(" ")) {
            if (!codes.isEmpty()) {
                smiles.add(new Smile(codes));
            }
        }
        return smiles;
    }

    @Override
    public EmojiAdapter createAdapter(Context context) {
        SmilesAdapter adapter = new SmilesAdapter(context);
        adapter.setItems(getSmiles());
        return adapter;
    }

    public List getSmiles() {
        return this.smiles;
    }
}
