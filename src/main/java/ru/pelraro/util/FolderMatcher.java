/*
 * Classifies mail folders by id as meta-thread or system folders.
 */
package ru.pelraro.util;

public interface FolderMatcher {
    boolean isMetaThread(long folderId);

    boolean isSystem(long folderId, final String type, final boolean system);
}
