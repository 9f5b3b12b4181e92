/*
 * Offers sortFolders, which takes a raw list of folders and returns nothing.
 */
package ru.pelraro.logic.content;

import java.util.List;

public class FoldersSorter {

    public void sortFolders(List folders) {
    }

}
