/*
 * Receives the tab that the emoji panel shows, either after a switch or when the panel appears.
 */
package github.ankushsachdeva.emojicon;

public interface EmojiTabChangeListener {
    void onTabChanged(TabType tabType);
}
