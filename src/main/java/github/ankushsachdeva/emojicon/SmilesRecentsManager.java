/*
 * Keeps an in-memory list of at most 50 smiles, most recent first, and stores it in the "emojicon"
 * shared preferences as space-separated codes. The list is read once at construction using
 * StaticSmilesGroup's parser, changed by addRecent, and written only when saveRecents is called.
 * The last shown recent page is stored under its own key.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedList;

class SmilesRecentsManager {
    private Context context;
    private final LinkedList recentSmiles;

    public SmilesRecentsManager(Context context) {
        // Holding the application context keeps an activity from being retained through this
        // manager.
        this.context = context.getApplicationContext();
        this.recentSmiles = loadRecents();
    }

    private SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("emojicon", Context.MODE_PRIVATE);
    }

    private LinkedList loadRecents() {
        String s = getPreferences().getString("recent_emojis", "");
        if (s != null) {
            return new LinkedList(new StaticSmilesGroup(s, 0).getSmiles());
        }
        return new LinkedList();
    }

    public LinkedList getRecents() {
        return this.recentSmiles;
    }

    public int getRecentPage() {
        return getPreferences().getInt("recent_page", 0);
    }

    public void addRecent(Smile smile) {
        // Relies on Smile's equals, so re-adding a smile at index 3 removes it there and reinserts
        // it at index 0.
        if (this.recentSmiles.contains(smile)) {
            this.recentSmiles.remove(smile);
        }
        this.recentSmiles.addFirst(smile);
        // Trims from the tail so the list never exceeds 50, dropping the least recently added
        // smiles first.
        while (this.recentSmiles.size() > 50) {
            this.recentSmiles.removeLast();
        }
    }

    public void saveRecents() {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = this.recentSmiles.iterator();
        while (iterator.hasNext()) {
            // Joins codes with single spaces and no trailing space; for example, codes a, b and c
            // become "a b c", the format parseSmiles splits back.
            sb = sb.append(((Smile) iterator.next()).getCode());
            sb = sb.append(iterator.hasNext() ? " " : "");
        }
        // apply writes in the background without blocking, whereas saveRecentPage uses commit,
        // which writes synchronously.
        getPreferences().edit().putString("recent_emojis", sb.toString()).apply();
    }

    public void saveRecentPage(int recentPage) {
        getPreferences().edit().putInt("recent_page", recentPage).commit();
    }
}
