/*
 * Holds the stored password for one folder id, plus a mutable pending password kept apart from the
 * final one.
 */
package ru.pelraro.logic.content;

public class FolderLogin {

    private final long folderId;
    private final String password;
    private String pendingPassword;

    public FolderLogin(long folderId, String password) {
        this.folderId = folderId;
        this.password = password;
    }

    public String getPendingPassword() {
        return pendingPassword;
    }

    public void setPendingPassword(String password) {
        this.pendingPassword = password;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FolderLogin)) {
            return false;
        }
        FolderLogin other = (FolderLogin) obj;
        if (folderId != other.folderId) {
            return false;
        }
        return true;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the long id into an int consistent with equals; for id 5 the result is 31 + 5 =
        // 36.
        result = prime * result + (int) (folderId ^ (folderId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "FolderLogin [folderId=" + folderId + ", password=" + password + "]";
    }
}
