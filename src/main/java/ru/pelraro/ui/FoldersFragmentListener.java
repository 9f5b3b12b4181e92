/*
 * Callback for a change of the selected folder, given as a long index.
 */
package ru.pelraro.ui;

public interface FoldersFragmentListener {
	public void onFolderChanged(long folderIndex);
}
