/*
 * Identifies an IMAP message by folder name, UID and timestamp; equals and hashCode use all three
 * fields and expect a non-null folder name.
 */
package ru.pelraro.data.cmd.imap;

class ImapMessageId {
    private final String folderName;
    private final long uid;
    private final long timestamp;

    /**
     * The argument order is folder, timestamp, uid, which differs from the field order.
     */
    public ImapMessageId(String folderName, long timestamp, long uid) {
        this.folderName = folderName;
        this.uid = uid;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImapMessageId id = (ImapMessageId) o;

        if (uid != id.uid) {
            return false;
        }
        if (timestamp != id.timestamp) {
            return false;
        }
        return folderName.equals(id.folderName);
    }

    public String getFolderName() {
        return folderName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        int result = folderName.hashCode();
        // Folds each long into an int by XOR of its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
