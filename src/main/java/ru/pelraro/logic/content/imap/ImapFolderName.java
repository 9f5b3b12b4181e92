/*
 * Immutable folder name paired with a numeric id, compared by value on both fields so instances
 * can serve as keys or collection members.
 */
package ru.pelraro.logic.content.imap;

public class ImapFolderName {

    private final String name;
    private final long id;

    public ImapFolderName(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapFolderName that = (ImapFolderName) o;

        if (id != that.id) return false;
        return !(name != null ? !name.equals(that.name) : that.name != null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Folds the long id into an int by XORing its high half into its low half; for id 1 this
        // adds 1, so a null name with id 1 hashes to 1.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
