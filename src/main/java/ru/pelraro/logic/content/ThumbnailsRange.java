/*
 * A mutable range over a thumbnail list, with chained setters for start and end; end stays 0 until
 * set.
 */
package ru.pelraro.logic.content;

import java.util.List;

public class ThumbnailsRange {
    private List thumbnails;
    private int start;
    private int end;

    private ThumbnailsRange(List thumbnails) {
        this.thumbnails = thumbnails;
    }

    public static ThumbnailsRange of(List thumbnails) {
        return new ThumbnailsRange(thumbnails);
    }

    public ThumbnailsRange setStart(int start) {
        this.start = start;
        return this;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public List getThumbnails() {
        return thumbnails;
    }

    /**
     * getClass is used, so a subclass instance never equals a ThumbnailsRange; the list is
     * compared with its own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThumbnailsRange that = (ThumbnailsRange) o;

        return start == that.start
                && end == that.end
                && (thumbnails != null ? thumbnails.equals(that.thumbnails) : that.thumbnails == null);

    }

    /**
     * Sets a one-item range; for example, 4 gives start 4 and end 5.
     */
    public ThumbnailsRange setStartAndNextEnd(int startAndNextEnd) {
        start = startAndNextEnd;
        end = start + 1;
        return this;
    }

    public ThumbnailsRange setEnd(int end) {
        this.end = end;
        return this;
    }

    @Override
    public int hashCode() {
        int result = thumbnails != null ? thumbnails.hashCode() : 0;
        result = 31 * result + start;
        result = 31 * result + end;
        return result;
    }
}
