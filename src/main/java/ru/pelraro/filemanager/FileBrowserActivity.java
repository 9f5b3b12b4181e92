/*
 * Lets the user browse storage and either pick files or pick a folder, returning the choice as an
 * activity result. Two parallel lists, pathFolders and pathNames, hold the breadcrumb from the top
 * entry down to the current folder; the action-bar spinner shows the names, and its position
 * indexes the folders. Picking a spinner row calls openFolder, which rebuilds the breadcrumb
 * through navigateTo and swaps in a fragment for that folder. A fragment reporting a folder goes
 * through onFolderSelected, which rebuilds the breadcrumb and moves the spinner. Done finishes
 * with the selection, while back or home walks up one level.
 */
package ru.pelraro.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.inject.Inject;

import ru.velvatra.R;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;

@AndroidEntryPoint
public class FileBrowserActivity extends Hilt_FileBrowserActivity<String, String> {
    private static final Log log = Log.getLog("FileBrowserActivity");
    protected ActionBar actionBar;
    protected Spinner folderSpinner;
    protected View spinnerView;
    /**
     * Set through FileBrowserActivity_MembersInjector.injectAnalytics.
     */
    @Inject
    FileManagerAnalytic analytics;
    private int headerItemRes;
    private int dropdownItemRes;
    /**
     * Takes the root from the "sdCard" entry of the storage map and, in the same expression,
     * stores that map in roots. roots is declared below without an initializer, so this value
     * stays.
     */
    private String rootPath = ((File) (roots = DirectoryUtils.getStorageDirectories()).get("sdCard")).getAbsolutePath();
    /**
     * Folder remembered in preferences, or null when none was stored or it no longer exists;
     * finishWithResult writes it back.
     */
    private String savedFolder;
    /**
     * Folder the visible fragment shows, where "/" is the top breadcrumb entry.
     */
    private String currentFolder;
    private boolean onlyFolders;
    private FolderListAdapter folderAdapter;
    private Map roots;
    /**
     * Spinner labels, passed by reference to FolderListAdapter, so both lists are only cleared and
     * refilled, never replaced. Entry i here names entry i of pathFolders.
     */
    private final List pathNames = new ArrayList();
    private final List pathFolders = new LinkedList();

    /**
     * Example with two roots, rootPath /storage/emulated/0 and folder
     * /storage/emulated/0/DCIM/Camera: the tokens DCIM and Camera produce folders [root,
     * root/DCIM, root/DCIM/Camera]. Adding "/" then gives folders ["/", root, .../DCIM,
     * .../Camera] and names ["/", "0", "DCIM", "Camera"]. With one root there is no extra level,
     * and the root itself is labelled "/".
     */
    private void buildPathStack(String savedFolder) {
        File currentFolder = new File(savedFolder);
        String normalizedPath = savedFolder.replace(rootPath, "");
        StringTokenizer tokenizer = new StringTokenizer(normalizedPath, File.separator);

        FolderTokenData tokenData = new FolderTokenData(rootPath, currentFolder, tokenizer);
        buildPathTokens(savedFolder, tokenData);
        pathFolders.add(0, rootPath);

        if (roots.size() > 1) {
            pathFolders.add(0, "/");
            pathNames.add(0, new File(rootPath).getName());
        }
        pathNames.add(0, "/");
    }

    protected int getBackIcon() {
        return R.drawable.ic_action_cancel;
    }

    protected int getUpIcon() {
        return ru.pelraro.uikit.R.drawable.ic_action_up_normal;
    }

    private FileFilter getFileFilterExtra() {
        return (FileFilter) getIntent().getSerializableExtra("extra_file_filter");
    }

    private String getDefaultFolder() {
        return isAtExternalRoot() ? Environment.getExternalStorageDirectory().getAbsolutePath() : savedFolder;
    }

    public String getPathAt(int position) {
        return (String) pathFolders.get(position);
    }

    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * Returns the position of the given folder path in the spinner, or -1 if it is not there.
     */
    public int indexOfPath(String str) {
        return pathFolders.indexOf(str);
    }

    /**
     * Returns the first storage root, in the map's iteration order, whose absolute path occurs
     * anywhere in the folder path (a substring test). Throws when none does, which navigateTo
     * turns into a reset to "/".
     */
    private String findRootDirectory(String savedFolder) throws NoSuchRootDirectoryException {
        for (String rootKey : (Set<String>) roots.keySet()) {
            File root = (File) roots.get(rootKey);
            if (savedFolder.contains(root.getAbsolutePath())) {
                return root.getAbsolutePath();
            }
        }
        throw new NoSuchRootDirectoryException("Root directory for '" + savedFolder + "' not found. " +
                "All available storage locations are " + roots);
    }

    /**
     * Walks upward from the folder one parent per token, prepending each folder path and appending
     * each token as a name. Because the tokens run top-down while the walk runs bottom-up, both
     * lists come out top-down. If the tokens run out before the walk reaches the root, the
     * mismatch is reported to analytics.
     */
    private void buildPathTokens(String path, FolderTokenData tokenData) {
        if (tokenData.hasMoreSegments()) {
            tokenData.addPathSegment(pathFolders, pathNames);
            buildPathTokens(path, tokenData.getParentData());
            return;
        }
        String filePath = FolderTokenData.getFile(tokenData).getAbsolutePath();
        if (!FolderTokenData.getTokenizer(tokenData).hasMoreTokens() && !filePath.equals(FolderTokenData.getRoot(tokenData))) {
            analytics.pathParsingError(rootPath, path, filePath);
        }
    }

    protected int getLayoutRes() {
        return R.layout.file_browser;
    }

    protected int getSpinnerLayoutRes() {
        return R.layout.toolbar_spinner_view;
    }

    protected int getHeaderItemRes() {
        return headerItemRes;
    }

    /**
     * In folder mode it returns getDefaultFolder, which follows savedFolder rather than
     * currentFolder. In file mode it first drops, in place, the paths that fail
     * FileUtils.isFilePathNotEmpty. savedFolder is written back either way with apply, which saves
     * asynchronously; a null value removes the key.
     */
    private void finishWithResult() {
        SharedPreferences prefs = getSharedPreferences("ru_mobmail_filemanager_browser_folders_names", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Intent extra = new Intent();
        if (onlyFolders) {
            extra.putExtra("EXT_FOLDER_FOR_SAVE", getDefaultFolder());
        } else {
            filterExistingFiles(selectedFiles);
            extra.putStringArrayListExtra("EXT_FILE_SET", selectedFiles);
        }
        editor.putString("ru.pelraro.cloud.filemanager.browsers.externalfilebrowseractivity.folder_for_saving", savedFolder);
        editor.apply();
        setResult(RESULT_OK, extra);
        finish();
    }

    /**
     * && binds tighter than ||, so the activity cancels and finishes at "/", or at the root when
     * there is only one storage root. At the root of one of several roots it moves to "/", and
     * elsewhere to the parent, both through onFolderSelected so the spinner follows. Example: from
     * /storage/emulated/0/DCIM it opens /storage/emulated/0.
     */
    private void navigateUp() {
        if (currentFolder.equals(rootPath) && roots.size() == 1 || currentFolder.equals("/")) {
            setResult(RESULT_CANCELED, null);
            finish();
        } else {
            if (currentFolder.equals(rootPath)) {
                onFolderSelected("/");
            } else {
                File cur = new File(currentFolder);
                String parent = cur.getParent();
                onFolderSelected(parent);
            }
        }
    }

    /**
     * Both spinner item layouts must come from the theme's FileManager attributes, and a missing
     * one (id 0) throws; the finally block still recycles the TypedArray.
     */
    private void readStyleAttributes() {
        TypedArray a = null;
        try {
            a = getTheme().obtainStyledAttributes(null, R.styleable.FileManager, 0, 0);
            headerItemRes = a.getResourceId(R.styleable.FileManager_spinner_header_item, 0);
            if (headerItemRes == 0) {
                throw new RuntimeException("FileBrowserSpinnerHeaderItem not specified!");
            }
            dropdownItemRes = a.getResourceId(R.styleable.FileManager_spinner_dropdown_item, 0);
            if (dropdownItemRes == 0) {
                throw new RuntimeException("FileBrowserSpinnerDropDownFolderItem not specified!");
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private boolean isAtExternalRoot() {
        return savedFolder.equals("/");
    }

    /**
     * The equality check turns selecting the current folder again into a no-op. Otherwise it shows
     * the top toolbar, leaves the bottom bar as it is, rebuilds the breadcrumb and replaces the
     * fragment. The transaction is not added to the back stack, so going back relies on
     * navigateUp.
     */
    private void openFolder(String selectedFileString) {
        if (selectedFileString.equals(currentFolder)) {
            return;
        }

        ToolBarAnimator toolBarAnimator = getToolBarAnimator();
        toolBarAnimator.update(true, toolBarAnimator.isSecondaryVisible());

        navigateTo(selectedFileString);
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        applyAnimations(fragmentTransaction);

        FileBrowserFragment fragment;
        if (onlyFolders) {
            fragment = DirectoryBrowserFragment.createWithFolder(selectedFileString);
        } else {
            FileFilter filter = getFileFilterExtra();
            fragment = FileBrowserFragment.newInstance(selectedFileString, filter);
        }
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        currentFolder = selectedFileString;
        fragmentTransaction.commit();
    }

    /**
     * Package-level bridge so the spinner's anonymous listener can reach the private openFolder.
     */
    static void openFolderFromActivity(FileBrowserActivity activity, String path) {
        activity.openFolder(path);
    }

    protected void applyAnimations(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.pop_slide_out,
                R.anim.pop_slide_in);
    }

    /**
     * Removing through the iterator lets entries be dropped during iteration without a
     * ConcurrentModificationException.
     */
    private void filterExistingFiles(ArrayList selectedFiles) {
        for (Iterator i = selectedFiles.iterator(); i.hasNext(); ) {
            String selectedPath = (String) i.next();
            if (!FileUtils.isFilePathNotEmpty(selectedPath)) {
                i.remove();
            }
        }
    }

    /**
     * Rebuilds the breadcrumb first so the folder is in pathFolders, then selects its row. A
     * changed spinner selection reaches the listener in setupSpinner, which opens the folder's
     * fragment.
     */
    @Override
    public void onFolderSelected(String selectedFileString) {
        navigateTo(selectedFileString);
        folderSpinner.setSelection(indexOfPath(selectedFileString));
    }

    /**
     * Runs after navigateTo has cleared both lists, so the breadcrumb becomes the single "/"
     * entry.
     */
    private void resetPathToRoot() {
        pathFolders.add("/");
        pathNames.add("/");
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the stored folder when it no longer exists on disk, so later code sees null rather
     * than a stale path.
     */
    private void loadSavedFolder() {
        SharedPreferences prefs = getSharedPreferences("ru_mobmail_filemanager_browser_folders_names", Context.MODE_PRIVATE);
        savedFolder = prefs.getString("ru.pelraro.cloud.filemanager.browsers.externalfilebrowseractivity.folder_for_saving", null);
        if (savedFolder != null) {
            File savedfolder = new File(savedFolder);
            if (!savedfolder.exists()) {
                savedFolder = null;
            }
        }
    }

    void setSavedFolder(String savedFolder) {
        this.savedFolder = savedFolder;
    }

    /**
     * Returns early when the target is already the last breadcrumb entry, which keeps the lists
     * and skips the home icon update. Otherwise it re-reads the storage roots and rebuilds both
     * lists in place. "/" (matched ignoring case) gives just that one entry. A path under no known
     * root falls back to "/" and returns without updating the home icon.
     */
    public void navigateTo(String savedFolder) {
        if (!pathFolders.isEmpty() && (indexOfPath(savedFolder) == (pathFolders.size() - 1))) {
            return;
        }
        pathFolders.clear();
        pathNames.clear();

        roots = DirectoryUtils.getStorageDirectories();

        if (!savedFolder.equalsIgnoreCase("/")) {
            try {
                rootPath = findRootDirectory(savedFolder);
            } catch (NoSuchRootDirectoryException e) {
                e.printStackTrace();
                resetPathToRoot();
                return;
            }
            buildPathStack(savedFolder);
        } else {
            pathFolders.add("/");
            pathNames.add("/");
        }
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }
        updateHomeIndicator();
    }

    /**
     * More than one entry means there is a level above, so the up icon shows; at the top, the
     * cancel icon marks that home will close the activity.
     */
    private void updateHomeIndicator() {
        if (pathNames.size() > 1) {
            actionBar.setHomeAsUpIndicator(getUpIcon());
        } else {
            actionBar.setHomeAsUpIndicator(getBackIcon());
        }
    }

    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        navigateUp();
    }

    /**
     * Order matters here. Style attributes are read first, so a missing item layout fails early.
     * The bottom bar and action bar must exist before navigateTo updates the home icon. The
     * adapter is created after navigateTo, so it starts with the filled pathNames. getExtras()
     * must be non-null. The first fragment is added only on a fresh start; after recreation the
     * fragment manager restores it, and only currentFolder is read back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readStyleAttributes();
        setContentView(getLayoutRes());

        onlyFolders = getIntent().getExtras().getBoolean("extra_only_folder");
        loadSavedFolder();
        if (savedInstanceState == null) {
            currentFolder = "/";
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (onlyFolders) {
                fragmentTransaction.add(getFragmentContainerId(), DirectoryBrowserFragment.createWithFolder(currentFolder));
            } else {
                FileFilter filter = getFileFilterExtra();
                fragmentTransaction.add(getFragmentContainerId(), FileBrowserFragment.newInstance(currentFolder, filter));
            }
            fragmentTransaction.commit();
        } else {
            currentFolder = savedInstanceState.getString("saved_actual_folder");
        }

        initBottomBar();
        initActionBar();

        navigateTo(currentFolder);

        folderAdapter = new FolderListAdapter(this, getHeaderItemRes(), pathNames, dropdownItemRes);
        setupSpinner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
            return true;
        }
        if (item.getItemId() == R.id.done) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("saved_actual_folder", currentFolder);
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    /**
     * Sums File.length over the selected paths; a missing file counts as 0, because File.length
     * returns 0 for it.
     */
    @Override
    protected long getTotalSize() {
        long totalSize = 0;
        for (String file : (ArrayList<String>) selectedFiles) {
            totalSize += new File(file).length();
        }
        return totalSize;
    }

    /**
     * The selection is set before the listener is attached; if the spinner still reports that
     * position, openFolder sees the current folder and does nothing. The custom view replaces the
     * title, which initActionBar turned off.
     */
    protected void setupSpinner() {
        spinnerView = LayoutInflater.from(this).inflate(getSpinnerLayoutRes(), null);
        folderSpinner = (Spinner) spinnerView.findViewById(R.id.spinner);
        folderSpinner.setAdapter(folderAdapter);
        folderSpinner.setSelection(indexOfPath(currentFolder));
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                openFolderFromActivity(FileBrowserActivity.this, getPathAt(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ActionBar.LayoutParams dropdownParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionBar.setCustomView(spinnerView, dropdownParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
    }

    /**
     * Checked exception from findRootDirectory when no root contains the path.
     */
    private static class NoSuchRootDirectoryException extends Exception {
        private static final Log log = Log.getLog("NoSuchRootDirectoryException");

        private NoSuchRootDirectoryException() {
        }

        private NoSuchRootDirectoryException(String message) {
            super(message);
        }
    }

    /**
     * One step of the upward walk in buildPathTokens: the root path, the folder at this step and
     * the tokenizer. getParentData passes on the same tokenizer, so tokens consumed at one step
     * are gone for the next.
     */
    private static class FolderTokenData {
        private String rootPath;
        private File currentFile;
        private StringTokenizer tokenizer;

        FolderTokenData(String rootPath, File currentFile, StringTokenizer tokenizer) {
            this.rootPath = rootPath;
            this.currentFile = currentFile;
            this.tokenizer = tokenizer;
        }

        static File getFile(FolderTokenData tokenData) {
            return tokenData.currentFile;
        }

        static String getRoot(FolderTokenData tokenData) {
            return tokenData.rootPath;
        }

        static StringTokenizer getTokenizer(FolderTokenData tokenData) {
            return tokenData.tokenizer;
        }

        void addPathSegment(List pathFolders, List pathNames) {
            pathFolders.add(0, currentFile.getAbsolutePath());
            pathNames.add(tokenizer.nextToken());
        }

        /**
         * False once the tokens run out or the walk has reached the root, which ends the
         * recursion.
         */
        boolean hasMoreSegments() {
            return tokenizer.hasMoreTokens()
                    && !currentFile.getAbsolutePath().equals(rootPath);
        }

        FolderTokenData getParentData() {
            return new FolderTokenData(rootPath, currentFile.getParentFile(), tokenizer);
        }
    }
}
