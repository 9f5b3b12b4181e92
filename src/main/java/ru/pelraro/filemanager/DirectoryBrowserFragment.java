/*
 * Variant of FileBrowserFragment that lists only directories, sorted by File.compareTo on their
 * paths. A tapped directory is not opened here; its absolute path goes to the inherited callback,
 * and the activity then does the navigation. createWithFolder passes the starting folder as the
 * "extra_folder_path" argument. onAttach only delegates to the superclass.
 */
package ru.pelraro.filemanager;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

import ru.pelraro.util.log.Log;

public class DirectoryBrowserFragment extends FileBrowserFragment {
    private static final Log LOG = Log.getLog("DirectoryBrowserFragment");

    public static FileBrowserFragment createWithFolder(String currentFolder) {
        DirectoryBrowserFragment fragment = new DirectoryBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_folder_path", currentFolder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FileFilter getDefaultFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        };
    }

    @Override
    protected Comparator getComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return lhs.compareTo(rhs);
            }
        };
    }

    @Override
    protected void openFolder(File f) {
        callback.onFolderSelected(f.getAbsolutePath());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
