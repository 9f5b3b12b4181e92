/*
 * Value object for a sticker identified by URL and title. Equality and hashing use only those two
 * fields, so the mutable dimensions never affect set or map lookups.
 */
package github.ankushsachdeva.emojicon;

import android.graphics.Point;

import java.util.Objects;

public class Sticker {
    private final String url;
    private final String title;
    /**
     * Stays null until setDimensions is called, which StickersAdapter does from its image loader
     * callback.
     */
    private Point dimensions;

    public Sticker(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public Point getDimensions() {
        return dimensions;
    }

    public String getTitle() {
        return title;
    }

    void setDimensions(Point dimensions) {
        this.dimensions = dimensions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Sticker sticker = (Sticker) o;
        return !Objects.equals(url, sticker.url) || !Objects.equals(title, sticker.title) ? false : true;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, title);
    }
}
