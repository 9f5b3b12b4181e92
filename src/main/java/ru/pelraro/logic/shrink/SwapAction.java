/*
 * One reversible file rename from sourcePath to targetPath. swap performs the rename and rollback
 * renames the file back. deleteFiles removes whatever exists at either path. Equality and hash
 * depend on both paths.
 */
package ru.pelraro.logic.shrink;

import java.io.File;

class SwapAction {

    private final String sourcePath;
    private final String targetPath;

    public SwapAction(String sourcePath, String targetPath) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    public boolean swap() {
        File src = new File(sourcePath);
        File target = new File(targetPath);
        // Returns false instead of throwing when the rename fails.
        return src.renameTo(target);
    }

    public boolean rollback() {
        File src = new File(targetPath);
        File target = new File(sourcePath);
        return src.renameTo(target);
    }

    public boolean deleteFiles() {
        // The non-short-circuit & makes both deletions run even when the first one fails.
        return deleteFile(new File(sourcePath)) & deleteFile(new File(targetPath));
    }

    private boolean deleteFile(File file) {
        if (file.exists()) {
            return file.delete();
        }
        // A missing file counts as a failed delete, so deleteFiles is true only if both files
        // existed and were removed.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SwapAction)) return false;

        SwapAction that = (SwapAction) o;

        if (!sourcePath.equals(that.sourcePath)) return false;
        return targetPath.equals(that.targetPath);

    }

    @Override
    public int hashCode() {
        int result = sourcePath.hashCode();
        result = 31 * result + targetPath.hashCode();
        return result;
    }
}
