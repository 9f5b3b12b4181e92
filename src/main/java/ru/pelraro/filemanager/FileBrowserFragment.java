/*
 * Shows the contents of one directory as a RecyclerView list, folders first, and lets the user
 * select non-empty files through the host activity. The activity supplies folder navigation, the
 * selection store and toolbar and scroll helpers, so the fragment refuses any host that is not a
 * FileBrowserActivity. onCreate resolves the folder, and onCreateView builds the list and adapter
 * and then calls loadFiles, which filters and sorts the entries and hands a mutable list to the
 * adapter. Clicking a file toggles its selection in the activity, clicking a folder asks the
 * activity to open it, and files found empty at click time are dropped from the list.
 */
package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import ru.velvatra.R;
import ru.pelraro.filemanager.models.FileBrowserMimetypeFactory;
import ru.pelraro.filemanager.models.FileType;
import ru.pelraro.ui.view.CheckableLinearLayout;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;

/**
 * Фрагмент со списком файлов и папок текущей директории.
 */
public class FileBrowserFragment extends Fragment {

    private static final Log log = Log.getLog("FileBrowserFragment");
    private static final String EXTRA_FOLDER_PATH = "extra_folder_path";
    private static final String EXTRA_FILE_FILTER = "extra_file_filter";
    private static final String EXTRA_FIRST_VISIBLE_POSITION = "first_visibile_position";
    private static final String EXTRA_CURRENT_FOLDER = "current_folder";
    /**
     * Storage roots keyed by name. The "sdCard" entry is used wherever a single root has to stand
     * in for "/".
     */
    protected final Map storageRoots;
    protected FileAdapter adapter;
    protected BrowserCallbackInterface callback;
    protected BrowserSelectionInterface selection;
    protected View emptyView;
    /**
     * The list the adapter shows after loadFiles. It is replaced with an ArrayList there because
     * toggleItem and the select-all listener remove entries from it by position.
     */
    private List files = Collections.emptyList();
    private FileFilter fileFilter;
    private String currentFolder;
    private RecyclerView recyclerView;
    private int fileItemLayout;
    private int folderItemLayout;
    private ToolBarAnimator.ShowRule showRule;
    private LinearLayoutManager layoutManager;
    /**
     * Если true, следующее нажатие «выбрать все» отметит все непустые файлы.
     */
    private boolean checkboxesVisible = true;
    /**
     * Select-all acts as a toggle. The selection is cleared first, and only while
     * checkboxesVisible is true is every non-empty regular file then selected; otherwise the
     * cleared selection stays, so the press works as deselect-all. Directories are never selected,
     * and files that FileUtils reports empty are collected for removal.
     */
    private final View.OnClickListener selectAllListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selection.clearSelection();
            List indexesOfEmptyFilesToRemove = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                File file = (File) files.get(i);
                if (FileUtils.isFileNotEmpty(file)) {
                    if (file.isFile()) {
                        if (checkboxesVisible && !selection.isSelected(file.getAbsolutePath())) {
                            selection.setItemSelected(file.getAbsolutePath(), true);
                        }
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    indexesOfEmptyFilesToRemove.add(i);
                }

            }

            // Go throw indexes reverse to avoid errors of shift when delete item, need to start from ends of list
            for (int i = indexesOfEmptyFilesToRemove.size() - 1; i >= 0; i--) {
                // Removing from the highest index down keeps lower indexes valid: removing 5
                // before 2 leaves index 2 on the same file. Each removal also unselects the path
                // and notifies the adapter so the row animates out.
                int index = (Integer) indexesOfEmptyFilesToRemove.get(i);
                File removedFile = (File) files.remove(index);
                selection.setItemSelected(removedFile.getAbsolutePath(), false);
                adapter.notifyItemRemoved(index);
            }

            // Flipping after the loop makes presses alternate between select and deselect, until
            // toggleItem sets the flag back to true.
            checkboxesVisible = !checkboxesVisible;

            selection.updateSelectionInfo();
            updateEmptyView();
        }
    };

    public FileBrowserFragment() {
        storageRoots = DirectoryUtils.getStorageDirectories();
    }

    /**
     * Returns true at the first regular file. An array of only folders, or an empty one, gives
     * false, and loadFiles then disables select-all.
     */
    private boolean containsFile(File[] fileArray) {
        for (File aFileArray : fileArray) {
            if (aFileArray.isFile()) {
                return true;
            }
        }
        return false;
    }

    private ToolBarAnimator.ShowRule getShowRule() {
        return showRule;
    }

    /**
     * @param folderPath путь к открываемой директории или null
     * @param fileFilter дополнительный фильтр файлов
     * @return фрагмент
     */
    public static FileBrowserFragment newInstance(String folderPath, FileFilter fileFilter) {
        // The filter is stored as Serializable, so a non-null filter that does not implement
        // Serializable fails this cast with ClassCastException. Null is stored as is and later
        // means no extra filtering.
        FileBrowserFragment f = new FileBrowserFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_FOLDER_PATH, folderPath);
        args.putSerializable(EXTRA_FILE_FILTER, (Serializable) fileFilter);
        f.setArguments(args);
        return f;
    }

    /**
     * A non-empty file flips its selected state and resets checkboxesVisible, so the next
     * select-all selects rather than clears; notifyDataSetChanged rebinds every row to show the
     * new checks. A file that has become empty since loading is removed at its adapter position
     * instead and is unselected if needed.
     */
    private void toggleItem(File file, int position) {
        String path = file.getAbsolutePath();
        if (FileUtils.isFileNotEmpty(file)) {

            boolean selected = selection.isSelected(path);
            selection.setItemSelected(path, !selected);

            checkboxesVisible = true;
            adapter.notifyDataSetChanged();
        } else {
            files.remove(position);
            if (selection.isSelected(path)) {
                selection.setItemSelected(path, false);
            }
            adapter.notifyItemRemoved(position);
        }
        selection.updateSelectionInfo();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty-folder placeholder is shown only when files has no entries.
        int visibility = files.size() == 0 ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(visibility);
    }

    /**
     * Перерисовывает список перед следующей отрисовкой фрагмента.
     */
    protected void refreshAfterLayout() {
        // getView() is non-null only after onCreateView; this method is called from onResume,
        // which comes after it.
        final View view = getView();
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call so the rebind happens once, and
                // returning true lets that frame draw.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        ((BaseBrowser) getActivity()).getToolBarAnimator().applyStateOnPreDraw();
    }

    /**
     * Zero-length files are hidden by default while directories always pass. Subclasses can
     * override this to change the base filter.
     */
    protected FileFilter getDefaultFilter() {
        return BrowserFileFilter.nonEmpty;
    }

    protected Comparator getComparator() {
        // Directories sort before files, and within each group File.compareTo orders by pathname;
        // for example, a folder "z" still comes before a file "a.txt".
        return new Comparator<File>() {

            @Override
            public int compare(File file, File file2) {
                if (file.isDirectory() && !file2.isDirectory()) {
                    return -1;
                } else if (!file.isDirectory() && file2.isDirectory()) {
                    return 1;
                }
                return file.compareTo(file2);
            }
        };
    }

    /**
     * Space added above the first row so it starts below the toolbar. ItemDecorator uses it.
     */
    protected int getTopOffset() {
        return ((FileBrowserActivity) getActivity()).getToolbarHeight();
    }

    protected int getBottomOffset() {
        return ((FileBrowserActivity) getActivity()).getBottomBarOffset();
    }

    /**
     * Item layouts come from the FileManager theme attributes and fall back to the default file
     * and folder layouts when the theme does not set them. The TypedArray is recycled in finally
     * even if a lookup throws. This must run before any view holder is created, because holders
     * inflate these ids.
     */
    protected void loadItemLayouts() {
        TypedArray a = null;
        try {
            a = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.FileManager, 0, 0);
            fileItemLayout = a.getResourceId(R.styleable.FileManager_file_list_item, R.layout.file_browser_file_list_item);
            folderItemLayout = a.getResourceId(R.styleable.FileManager_folder_list_item, R.layout.file_browser_folder_list_item);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * Needs both layoutManager and adapter, so it must run after setupRecyclerView and after the
     * adapter is created. onResume later registers this rule with the activity's scroll delegate.
     */
    protected void initShowRule() {
        showRule = new BaseBrowser.BottomBarShowRule(layoutManager, adapter);
    }

    /**
     * Navigation is left to the activity; the fragment does not change currentFolder itself.
     */
    protected void openFolder(File folderFile) {
        callback.onFolderSelected(folderFile.getAbsolutePath());
    }

    /**
     * @param newCurrentFolder {@code null} — "/" при нескольких хранилищах, иначе корень SDcard
     */
    protected void setCurrentFolder(String newCurrentFolder) {
        // With several roots, null becomes the virtual root "/", which lists the roots. With one
        // root it becomes that root's path, so null opens the sdCard directory.
        if (newCurrentFolder == null && storageRoots.size() > 1) {
            currentFolder = "/";
        } else if (newCurrentFolder == null) {
            currentFolder = ((File) storageRoots.get("sdCard")).getAbsolutePath();
        } else {
            currentFolder = newCurrentFolder;
        }
    }

    /**
     * Sets layoutManager, which onCreateView and onSaveInstanceState later use for the scroll
     * position. It also wires the scroll listener to the activity's delegate so that scrolling can
     * drive the toolbar.
     */
    protected void setupRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemDecorator itemDecoration = new ItemDecorator();
        this.recyclerView.addItemDecoration(itemDecoration);
        ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate = ((FileBrowserActivity)
                getActivity()).getScrollListenerDelegate();
        this.recyclerView.setOnScrollListener(new ToolBarAnimatorImpl.RecyclerViewOnScrollListener(getActivity(),
                innerScrollListenerDelegate));
    }

    protected void loadFiles() {
        File f;
        // "/" is matched ignoring case. With more than one root the list shows the root
        // directories themselves, and the method returns before reading the disk.
        if (currentFolder.equalsIgnoreCase("/")) {
            if (storageRoots.size() > 1) {
                adapter.setData(new ArrayList<>(storageRoots.values()));
                return;
            }
            f = (File) storageRoots.get("sdCard");
        } else {
            f = new File(currentFolder);
        }
        // The default filter runs first and the caller's filter only for entries it accepts. A
        // null caller filter is replaced by accept-all inside BrowserFileFilter.
        File[] flist = f.listFiles(new BrowserFileFilter(fileFilter, getDefaultFilter()));
        // listFiles returns null when f is not a readable directory. In that case, and when
        // nothing passes the filters, select-all is disabled and files is emptied.
        if (flist == null || flist.length == 0) {
            files = new ArrayList<>();
            adapter.setData(files);
            selection.setSelectAllEnabled(false);
        } else {
            // Sorting before wrapping fixes the display order that both the adapter and the
            // index-based removals in this fragment rely on.
            Arrays.sort(flist, getComparator());
            files = new ArrayList<>(Arrays.asList(flist));
            adapter.setData(files);
            boolean selectionUnlimited = ((BaseBrowser) getActivity()).isSelectionUnlimited();
            // Select-all is enabled only if at least one regular file is listed and the activity
            // allows unlimited selection.
            selection.setSelectAllEnabled(containsFile(flist) && selectionUnlimited);
        }
        updateEmptyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host serves as both the folder callback and the selection store, so any other
        // activity fails at once with IllegalStateException.
        if (!(activity instanceof FileBrowserActivity)) {
            throw new IllegalStateException(activity + " must extends GalleryActivity");
        } else {
            FileBrowserActivity concreteActivity = (FileBrowserActivity) activity;
            this.callback = concreteActivity;
            this.selection = concreteActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored folder is read first. When arguments exist, setCurrentFolder then runs and
        // replaces it with the argument value, or with its default if that value is null.
        if (savedInstanceState != null) {
            currentFolder = savedInstanceState.getString(EXTRA_CURRENT_FOLDER);
        }

        if (getArguments() != null) {
            setCurrentFolder(getArguments().getString(EXTRA_FOLDER_PATH));
            fileFilter = (FileFilter) getArguments().getSerializable(EXTRA_FILE_FILTER);
        } else {
            setCurrentFolder(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((FileBrowserActivity) getActivity()).setSavedFolder(currentFolder);
        View root = inflater.inflate(R.layout.file_browser_fragment, container, false);
        // Order matters here. Layouts must be loaded before holders inflate, the adapter must
        // exist before initShowRule and loadFiles, and scrollToPosition needs the layoutManager
        // made in setupRecyclerView.
        loadItemLayouts();
        setupRecyclerView((RecyclerView) root.findViewById(R.id.recycler_view));
        emptyView = root.findViewById(R.id.emptyFolderArea);
        // The adapter starts empty; loadFiles below supplies the real data.
        adapter = new FileAdapter(getActivity(), Collections.emptyList());

        recyclerView.setAdapter(adapter);
        if (savedInstanceState != null) {
            // The saved position is requested before the data loads, and LinearLayoutManager keeps
            // it pending until items are laid out.
            int firstVisiblePosition = savedInstanceState.getInt(EXTRA_FIRST_VISIBLE_POSITION);
            layoutManager.scrollToPosition(firstVisiblePosition);
        }

        initShowRule();

        // Select-all presses in the activity are routed to this fragment's listener.
        selection.setSelectAllListener(selectAllListener);
        selection.updateSelectionInfo();
        loadFiles();
        return root;
    }

    @Override
    public void onPause() {
        // The show rule is removed here and added again in onResume, so only a resumed fragment
        // drives the bottom bar.
        super.onPause();
        ((FileBrowserActivity) getActivity()).getScrollListenerDelegate().removeRule(getShowRule());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebound before the next draw so their checks match the activity's current
        // selection.
        refreshAfterLayout();
        ((FileBrowserActivity) getActivity()).getScrollListenerDelegate().addRule(getShowRule());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_CURRENT_FOLDER, currentFolder);
        // Saved so that onCreateView can scroll back to it. If no row is visible,
        // RecyclerView.NO_POSITION (-1) is stored.
        outState.putInt(EXTRA_FIRST_VISIBLE_POSITION, layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Адаптер для списка файлов.
     */
    protected class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Formats the modification time in each file row as day, abbreviated month, year and
         * 24-hour time, in the default locale.
         */
        protected final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
        protected LayoutInflater inflater;
        protected List items;
        private FileBrowserMimetypeFactory mimetypeFactory;
        private Context context;

        /**
         * setData runs before the other fields are set; it only stores the list and notifies
         * observers.
         */
        public FileAdapter(Context context, List items) {
            setData(items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mimetypeFactory = new FileBrowserMimetypeFactory();
            this.context = context;
        }

        /**
         * The selection is keyed by absolute path, so a row's checked state follows the file, not
         * its position.
         */
        private boolean isItemSelected(int position) {
            File item = this.getItem(position);
            return selection.isSelected(item.getAbsolutePath());
        }

        private void bindDirectory(DirectoryViewHolder holder, int position) {
            File folder = this.getItem(position);
            holder.file = folder;
            holder.name.setText(folder.getName());
        }

        private void bindFile(FileViewHolder holder, int position) {
            final File item = this.getItem(position);
            // lastModified() gives milliseconds since the epoch, which SimpleDateFormat.format
            // accepts as a Number.
            String lastModified = dateFormat.format(item.lastModified());
            holder.file = item;
            holder.name.setText(item.getName());
            holder.sizeAndDate.setText(FileUtils.formatSizeWithDecimals(item.length()) + ", " + lastModified);
            setFileIcon(holder.icon, item);
            // The same checked state goes to the icon, the root view used for selected states and
            // the row layout, so every checkable part matches.
            boolean checked = isItemSelected(position);
            holder.icon.setChecked(checked);
            holder.rootView.setSelected(checked);
            CheckableLinearLayout rootView = (CheckableLinearLayout) holder.itemView;
            rootView.setChecked(checked);
        }

        private void setFileIcon(ImageView iconImageView, File file) {
            // The extension keeps its dot: "report.pdf" gives index 6 and ".pdf". A name with no
            // dot (-1) or with a leading dot such as ".nomedia" (0) gets the unknown icon.
            int indexOfFileExtensionPart = file.getName().lastIndexOf(".");
            if (indexOfFileExtensionPart > 0) {
                String fileExtension = file.getName().substring(indexOfFileExtensionPart);
                FileType fileType = (FileType) mimetypeFactory.detectMimeType(fileExtension, context);
                int iconRes = fileType.getIconRes();
                iconImageView.setImageResource(iconRes);
            } else {
                iconImageView.setImageResource(R.drawable.ic_browser_unknown);
            }
        }

        /**
         * Returns null instead of throwing when items is null or the position is past the end.
         */
        public File getItem(int position) {
            File item = null;
            if (items != null && items.size() > position) {
                item = (File) items.get(position);
            }
            return item;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();

        }

        @Override
        public long getItemId(int i) {
            // Ids come from File.hashCode, so they depend only on the path; 0 is returned for
            // positions out of range.
            long item = 0;
            if (items != null && items.size() > i) {
                item = ((File) items.get(i)).hashCode();
            }
            return item;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 marks directories and 0 marks files. onCreateViewHolder and
            // onBindViewHolder switch on these same values.
            boolean isDirectory = ((File) items.get(position)).isDirectory();
            if (isDirectory) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The holder's own view type decides which bind method and cast apply.
            switch (viewHolder.getItemViewType()) {
                case 1:
                    bindDirectory((DirectoryViewHolder) viewHolder, position);
                    break;
                case 0:
                    bindFile((FileViewHolder) viewHolder, position);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new FileViewHolder(parent);
                case 1:
                    return new DirectoryViewHolder(parent);
                default:
                    return null;
            }
        }

        /**
         * Keeps the list by reference, so removals from files in the fragment are seen here
         * without another setData call. The caller then sends the matching item-level
         * notification.
         */
        public void setData(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        protected class DirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView icon;
            TextView name;
            File file;

            public DirectoryViewHolder(ViewGroup parent) {
                // Inflates the folder layout chosen from the theme, so loadItemLayouts must
                // already have run.
                super(inflater.inflate(folderItemLayout, parent, false));
                itemView.setOnClickListener(this);
                icon = (ImageView) itemView.findViewById(R.id.folder_icon);
                name = (TextView) itemView.findViewById(R.id.folder_name);
            }

            @Override
            public void onClick(View v) {
                // Opens the folder stored by the last bindDirectory call for this holder.
                openFolder(file);
            }
        }

        private class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            View rootView;
            CheckableImageView icon;
            TextView name;
            TextView sizeAndDate;
            File file;

            public FileViewHolder(ViewGroup parent) {
                super(inflater.inflate(fileItemLayout, parent, false));
                itemView.setOnClickListener(this);
                rootView = itemView.findViewById(R.id.root_view); // это вью необходимо тольо для установки selected стейтов
                icon = (CheckableImageView) itemView.findViewById(R.id.icon_document);
                name = (TextView) itemView.findViewById(R.id.name);
                sizeAndDate = (TextView) itemView.findViewById(R.id.size_and_date);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current index even after earlier rows were
                // removed, which toggleItem needs for files.remove.
                toggleItem(file, getAdapterPosition());
            }
        }
    }

    /**
     * Adds space above the first row for the toolbar and below the last row for the bottom bar so
     * neither covers content. When the list has a single row only the top offset applies, because
     * the first-item check is made first.
     */
    private class ItemDecorator extends RecyclerView.ItemDecoration {

        private boolean isFirstItem(View view, RecyclerView parent) {
            int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
            return adapterPosition == 0;
        }

        private boolean isLastItem(View view, RecyclerView parent) {
            int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
            // Compared against the adapter's current count: with 10 items, position 9 is the last.
            return adapterPosition == parent.getAdapter().getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (isFirstItem(view, parent)) {
                outRect.top = getTopOffset();
                outRect.bottom = 0;
            } else if (isLastItem(view, parent)) {
                outRect.top = 0;
                outRect.bottom = getBottomOffset();
            }
        }
    }

    /**
     * Combines a base filter (secondary) with an optional caller filter (primary). Both must
     * accept a file, and the base filter is checked first.
     */
    private static class BrowserFileFilter implements FileFilter {
        static final FileFilter nonEmpty = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Directories always pass; a regular file needs a length above zero.
                return file.isDirectory() || file.length() > 0;
            }
        };
        static final FileFilter acceptAll = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return true;
            }
        };
        private FileFilter primaryFilter;
        private FileFilter secondaryFilter;

        BrowserFileFilter(final FileFilter primaryFilter, final FileFilter secondaryFilter) {
            this.primaryFilter = primaryFilter == null ? acceptAll : primaryFilter;
            this.secondaryFilter = secondaryFilter;
        }

        @Override
        public boolean accept(File file) {
            return secondaryFilter.accept(file) && primaryFilter.accept(file);
        }
    }
}
