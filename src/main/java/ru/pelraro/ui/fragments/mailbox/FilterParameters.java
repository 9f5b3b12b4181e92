/*
 * Value object for a mail filter: the folder to move mail to, whether to mark it read, the folders
 * the filter applies to and the sender list. The constructor is private, so the Builder is the
 * only way to create one. The Builder's field references are taken as they are. Equality and hash
 * code cover all four fields, so two filters with the same settings compare equal.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterParameters implements Serializable {

    private static final long serialVersionUID = -841374685028865602L;
    private final long moveFolderId;
    private final boolean markAsRead;
    /**
     * Holds the builder's list object itself. Each setApplyToFolders call gives the builder a new
     * list, so objects built earlier keep theirs.
     */
    private final List<Long> applytToFolders;
    /**
     * Null when setFroms was never called; equals and hashCode treat null as a value of its own.
     */
    private final List<String> froms;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FilterParameters that = (FilterParameters) o;

        if (markAsRead != that.markAsRead) {
            return false;
        }
        if (moveFolderId != that.moveFolderId) {
            return false;
        }
        // List equality is order-sensitive, so folders [1, 2] and [2, 1] make different filters.
        if (applytToFolders != null ? !applytToFolders.equals(that.applytToFolders)
                : that.applytToFolders != null) {
            return false;
        }
        if (froms != null ? !froms.equals(that.froms) : that.froms != null) {
            return false;
        }

        return true;
    }

    public List<Long> getApplyToFolders() {
        return applytToFolders;
    }

    public List<String> getFroms() {
        return froms;
    }

    public long getMoveFolderId() {
        return moveFolderId;
    }

    @Override
    public int hashCode() {
        int result = froms != null ? froms.hashCode() : 0;
        // Folds the 64-bit id into 32 bits by XOR of its two halves; an id of 5 contributes 5.
        result = 31 * result + (int) (moveFolderId ^ (moveFolderId >>> 32));
        result = 31 * result + (markAsRead ? 1 : 0);
        result = 31 * result + (applytToFolders != null ? applytToFolders.hashCode() : 0);
        return result;
    }

    public boolean isMarkAsRead() {
        return markAsRead;
    }

    private FilterParameters(Builder builder) {
        froms = Builder.getFroms(builder);
        moveFolderId = Builder.getMoveFolderId(builder);
        markAsRead = Builder.isMarkAsRead(builder);
        applytToFolders = Builder.getApplyToFolders(builder);
    }

    public static class Builder {

        private List froms;
        private long moveFolderId;
        private boolean markAsRead;
        /**
         * Starts empty, so a filter built without setApplyToFolders has an empty list, not null.
         */
        private List applyToFolders = new ArrayList<>();

        static List getApplyToFolders(Builder builder) {
            return builder.applyToFolders;
        }

        static List getFroms(Builder builder) {
            return builder.froms;
        }

        static boolean isMarkAsRead(Builder builder) {
            return builder.markAsRead;
        }

        static long getMoveFolderId(Builder builder) {
            return builder.moveFolderId;
        }

        public FilterParameters build() {
            return new FilterParameters(this);
        }

        /**
         * Replaces any earlier list. Duplicate or null ids are kept as given, and a null array
         * throws.
         */
        public Builder setApplyToFolders(Long... ids) {
            applyToFolders = new ArrayList<>();
            applyToFolders.addAll(Arrays.asList(ids));
            return this;
        }

        public Builder setFroms(List<String> froms) {
            // Stores the caller's list itself, not a copy, and the built object shares it.
            this.froms = froms;
            return this;
        }

        public Builder setMarkAsRead(boolean markAsRead) {
            this.markAsRead = markAsRead;
            return this;
        }

        public Builder setMoveFolderId(long moveFolderId) {
            this.moveFolderId = moveFolderId;
            return this;
        }
    }
}
