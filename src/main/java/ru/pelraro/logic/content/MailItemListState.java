/*
 * Bundles five flags about a loaded mail list into an immutable value; equals and hashCode compare
 * all five, so two states built from the same flags are interchangeable and a change in any flag
 * shows as inequality.
 */
package ru.pelraro.logic.content;

/**
 * What a loaded list of mail items holds, locally and on the server.
 */
public class MailItemListState {

    /**
     * Shared all-false state; any instance made with five false flags equals it.
     */
    public static final MailItemListState DEFAULT = new MailItemListState(false, false, false, false, false);

    private final boolean hasAnyLocalItems;
    private final boolean hasItems;
    private final boolean hasUnreadItems;
    private final boolean hasMoreItems;
    private final boolean hasLoadedItems;

    /**
     * Positional booleans in the order of the fields; nothing checks that they agree, for example
     * hasUnreadItems true with hasItems false is accepted.
     */
    public MailItemListState(boolean hasAnyLocalItems, boolean hasItems, boolean hasUnreadItems,
                             boolean hasMoreItems, boolean hasLoadedItems) {
        this.hasAnyLocalItems = hasAnyLocalItems;
        this.hasItems = hasItems;
        this.hasUnreadItems = hasUnreadItems;
        this.hasMoreItems = hasMoreItems;
        this.hasLoadedItems = hasLoadedItems;
    }

    public boolean hasAnyLocalItems() {
        return hasAnyLocalItems;
    }

    public boolean hasItems() {
        return hasItems;
    }

    public boolean hasUnreadItems() {
        return hasUnreadItems;
    }

    public boolean hasMoreItems() {
        return hasMoreItems;
    }

    public boolean hasLoadedItems() {
        return hasLoadedItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailItemListState)) return false;
        MailItemListState that = (MailItemListState) o;
        return hasAnyLocalItems == that.hasAnyLocalItems && hasItems == that.hasItems
                && hasUnreadItems == that.hasUnreadItems && hasMoreItems == that.hasMoreItems
                && hasLoadedItems == that.hasLoadedItems;
    }

    @Override
    public int hashCode() {
        // Hashes the same five flags equals compares, keeping equal states in the same bucket.
        return java.util.Objects.hash(hasAnyLocalItems, hasItems, hasUnreadItems, hasMoreItems, hasLoadedItems);
    }
}
