package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessibilityException;

/**
 * The folder an operation needs is not known on this device.
 */
public class FolderResolveException extends AccessibilityException {

    private static final long serialVersionUID = -4223097035219426671L;
    private final long unresolvedFolderId;

    public FolderResolveException(long folderId) {
        super("Unable to resolve the folder " + folderId);
        unresolvedFolderId = folderId;
    }

    public long getUnresolvedFolderId() {
        return unresolvedFolderId;
    }
}
