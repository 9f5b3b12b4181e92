package github.ankushsachdeva.emojicon;

/**
 * A page whose content is reloaded each time it is selected.
 */
interface Updatable {
    void update();
}
