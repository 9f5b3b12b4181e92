/*
 * Runs a media picker screen: it loads gallery thumbnails through the data manager, shows them on
 * the view, tracks which ones the user toggles, and finishes through the navigator with an Intent
 * naming the chosen files. The selection is kept twice, as an id map in pick order and as a
 * SelectionInfo with count and size, and every toggle or removal updates both. Loading starts in
 * onThumbnailsRequested after a permission check. Results return through weakly held callbacks
 * that store the list, prune the selection and refresh the view. Media change notices arrive
 * between onShow and onDestroy.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.Observable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SimpleCallback;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;

public class FilePickerPresenterImpl implements FilePickerPresenter, ThumbnailsChangeObserver {

	/**
	 * Current list in view order, or null until the first load finishes and again after a media
	 * change; positions handed in by the view index into this list.
	 */
	private ArrayList<ThumbnailViewModel> thumbnails;
	/**
	 * Selected items keyed by id, in the order the user picked them; that order carries into the
	 * result Intent and into getSelectedFiles.
	 */
	private LinkedHashMap<Long, ThumbnailViewModel> selectedItems = new LinkedHashMap<Long, ThumbnailViewModel>();
	/**
	 * Running count and size of the selection, kept in step with selectedItems by hand, so any
	 * change to one must be mirrored in the other.
	 */
	private SelectionInfo selectionInfo = new SelectionInfo();
	private final Navigator navigator;

	private final ThumbnailSource thumbnailSource;
	private final CommonDataManager dataManager;
	private final Observable observable;
	private final AsyncThumbnailLoader thumbnailLoader;
	private View view;
	private PermissionValidator permissionValidator;
	private final EditStateInfoProvider editStateInfoProvider;

	public FilePickerPresenterImpl(Navigator navigator, ThumbnailSource thumbnailSource,
			CommonDataManager dataManager,
			Observable<ThumbnailsChangeObserver> observable, AsyncThumbnailLoader thumbnailLoader,
			View view, PermissionValidator permissionValidator,
			EditStateInfoProvider editStateInfoProvider) {
		this.navigator = navigator;
		this.thumbnailSource = thumbnailSource;
		this.dataManager = dataManager;
		this.observable = observable;
		this.thumbnailLoader = thumbnailLoader;
		this.view = view;
		this.permissionValidator = permissionValidator;
		this.editStateInfoProvider = editStateInfoProvider;
	}

	/**
	 * Only sets flags and never clears them, so it suits a freshly loaded list that the selection
	 * is being matched against by id.
	 */
	private void markSelectedThumbnails() {
		if (thumbnails != null) {
			for (ThumbnailViewModel thumbnail : thumbnails) {
				if (selectedItems.containsKey(thumbnail.getId())) {
					thumbnail.setSelected(true);
				}
			}
		}
	}

	/**
	 * Builds one SelectedFileInfo per selected item, in pick order, from its file path, content
	 * URI string and size.
	 */
	private ArrayList<SelectedFileInfo> getSelectedFiles() {
		ArrayList<SelectedFileInfo> result = new ArrayList<>();
		for (ThumbnailViewModel selectedItem : selectedItems.values()) {
			result.add(new SelectedFileInfo(
					selectedItem.getId(),
					selectedItem.getUri().getPath(),
					selectedItem.getThumbnailUri().toString(),
					selectedItem.getSize()));
		}
		return result;
	}

	/**
	 * From API 29 on, the result carries content URI strings; earlier versions get file system
	 * paths instead.
	 */
	private Intent buildResultIntent(Collection<ThumbnailViewModel> selectedItems) {
		if (SdkUtils.isAtLeastApi29()) {
			return buildUriResultIntent(selectedItems);
		} else {
			return buildPathResultIntent(selectedItems);
		}
	}

	private View getView() {
		return view;
	}

	/**
	 * Paths that no longer exist on disk are dropped, so the set can be smaller than the
	 * selection, and empty if every file is gone; the LinkedHashSet also drops duplicate paths
	 * while keeping order.
	 */
	private Intent buildPathResultIntent(Collection<ThumbnailViewModel> selectedItems) {
		Intent result = new Intent();
		LinkedHashSet<String> path = new LinkedHashSet<>();
		for (ThumbnailViewModel thumbnail : selectedItems) {
			String filepath = thumbnail.getUri().getPath();
			if (new File(filepath).exists()) {
				path.add(filepath);
			}
		}
		result.putExtra("EXT_FILE_SET", path);
		return result;
	}

	/**
	 * Nothing is checked here: every selected item contributes its content URI string, and
	 * duplicates collapse in the set.
	 */
	private Intent buildUriResultIntent(Collection<ThumbnailViewModel> selectedItems) {
		Intent result = new Intent();
		LinkedHashSet<String> uriSet = new LinkedHashSet<>();

		for (ThumbnailViewModel thumbnail : selectedItems) {
			uriSet.add(thumbnail.getThumbnailUri().toString());
		}
		result.putExtra("EXT_FILE_SET", uriSet);
		return result;
	}

	/**
	 * Relies on ThumbnailViewModel equality, since the list may come from a new load that holds
	 * different instances.
	 */
	private boolean isThumbnailListed(ThumbnailViewModel itemSelected) {
		return thumbnails != null && thumbnails.contains(itemSelected);
	}


	/**
	 * Removes the given positions from the list and the view, deselecting any of them that were
	 * selected, then shows or hides the selection summary according to the updated count.
	 */
	private void removeThumbnails(List<Integer> pos) {
		if (thumbnails != null && pos.size() > 0) {
			// Walks from the last position back, so when positions come in ascending order each
			// removal leaves the indices still to be processed unchanged; for [2, 5], index 5 goes
			// first and 2 still points at the same item.
			for (int i = pos.size() - 1; i >= 0; i--) {
				Integer thumbPosition = pos.get(i);
				// intValue() picks remove(int) rather than remove(Object), which would look for an
				// Integer element and remove nothing.
				ThumbnailViewModel thumbnail = thumbnails.remove(thumbPosition.intValue());
				getView().notifyItemRemoved(thumbPosition);
				if (selectedItems.containsKey(thumbnail.getId())) {
					selectedItems.remove(thumbnail.getId());
					selectionInfo.itemDeselected(thumbnail);
				}
			}
			if (selectionInfo.getTotalItems() > 0) {
				getView().showCurrentSelection(selectionInfo);
			} else {
				getView().hideCurrentSelection();
			}
		}
	}

	/**
	 * A later item with the same id replaces the earlier value but keeps the first one's place in
	 * the order.
	 */
	private LinkedHashMap<Long, ThumbnailViewModel> toIdMap(List<ThumbnailViewModel> items) {
		LinkedHashMap<Long, ThumbnailViewModel> idMap = new LinkedHashMap<Long, ThumbnailViewModel>();
		for (ThumbnailViewModel item : items) {
			idMap.put(item.getId(), item);
		}
		return idMap;
	}

	private void setThumbnails(ArrayList<ThumbnailViewModel> thumbnails) {
		this.thumbnails = thumbnails;
	}

	private void updateSelectionView() {
		if (selectedItems.isEmpty()) {
			getView().hideCurrentSelection();
		} else {
			getView().showCurrentSelection(selectionInfo);
		}
	}

	/**
	 * Called after a fresh load: resets the totals and re-adds only selected items that the new
	 * list still contains, dropping the rest from the map so that items missing from the list
	 * leave the selection.
	 */
	private void rebuildSelection() {
		selectionInfo = new SelectionInfo();
		for (Iterator<ThumbnailViewModel> iterator = selectedItems.values().iterator();
			 iterator.hasNext();) {
			ThumbnailViewModel itemSelected = iterator.next();
			if (isThumbnailListed(itemSelected)) {
				selectionInfo.itemSelected(itemSelected);
			} else {
				iterator.remove();
			}
		}
		markSelectedThumbnails();
		updateSelectionView();
	}

	@Override
	public void loadThumbnail(ThumbnailViewModel thumbnail, ImageView target, int maxWidth,
							  int maxHeight, ThumbnailLoadCallback callback) {
		// Wraps the view model in the Thumbnail adapter the loader expects; the callback decides
		// how the result is drawn.
		thumbnailLoader.load(new ThumbnailForLoader(thumbnail), target, maxWidth, maxHeight,
				callback, 0L);
	}

	/**
	 * This handler and the next five only open a navigator destination; none of them touches the
	 * selection or the list, except onEditStateChanged, which passes the selected files along.
	 */
	@Override
	public void onPermissionsDenied() {
		navigator.openMoneySendWindow(editStateInfoProvider.getLogin(), editStateInfoProvider.getMessageType());
	}

	@Override
	public void onDialogClosed() {
		navigator.openCloudPicker();
	}

	@Override
	public void onThumbnailsLoaded() {
		navigator.openCamera();
	}

	@Override
	public void onEditStateChanged() {
		navigator.openGallery(getSelectedFiles());
	}

	@Override
	public void onFilesCleared() {
		navigator.openFileBrowser();
	}

	@Override
	public void onSelectionUpdated() {
		navigator.openSystemFilePicker();
	}

	@Override
	public void onDestroy() {
		// Pairs with onShow, which registered this presenter for media changes.
		observable.unregisterObserver(this);
	}

	@Override
	public void onPermissionRequested() {
		Permission[] permissions = Permission.getReadMediaPermissions().toArray(new Permission[0]);
		permissionValidator.requestPermissions(permissions);
	}

	/**
	 * On grant, hides the permission prompt and starts loading. On denial it acts only when the
	 * validator reports that the permissions cannot be requested again: a one-permission set shows
	 * the storage permission description, and a larger set shows two text messages instead.
	 */
	@Override
	public void onRequestPermissionResult(String[] permissions, int[] grantResult) {
		if (Permission.isGranted(grantResult)) {
			getView().changePermissionsRequestVisibility(false);
			onThumbnailsRequested();
		} else {
			Permission[] neededPermissions =
					Permission.getReadMediaPermissions().toArray(new Permission[0]);
			if (permissionValidator.isPermissionsCannotBeRequested(neededPermissions)) {
				if (neededPermissions.length == 1) {
					getView().showPermissionDescription(Permission.WRITE_EXTERNAL_STORAGE);
				} else {
					getView().showMessage(R.string.permission_read_media_description);
					getView().showMessage(R.string.permission_read_media_description_steps);
				}
			}
		}
	}

	/**
	 * Restores what onSaveState wrote: the selection is rebuilt into an id map from the saved
	 * list, and the list itself comes back null if no load had finished. Only the selection
	 * summary is refreshed here; the thumbnails are shown when onThumbnailsRequested runs.
	 */
	@Override
	public void onRestoreState(@Nullable Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			List<ThumbnailViewModel> items = savedInstanceState
					.getParcelableArrayList("items");
			selectedItems = toIdMap(items);
			selectionInfo = (SelectionInfo) savedInstanceState
					.getSerializable("select_info");
			thumbnails = savedInstanceState.getParcelableArrayList("thumbnails");

			updateSelectionView();
		}
	}

	@Override
	public void onSaveState(Bundle savedInstanceState) {
		// Copied into an ArrayList because the Bundle stores parcelable lists only in that type.
		ArrayList<ThumbnailViewModel> items = new ArrayList<ThumbnailViewModel>(
				selectedItems.values());
		savedInstanceState.putParcelableArrayList("items", items);
		savedInstanceState.putSerializable("select_info", selectionInfo);
		savedInstanceState.putParcelableArrayList("thumbnails", thumbnails);
	}

	@Override
	public void onSelectionCancelled() {
		selectedItems.clear();
		selectionInfo.reset();

		// A null Intent finishes the picker with no result data.
		Intent data = null;

		navigator.finishPickerWithResult(data);
	}

	@Override
	public void onSelectionCompleted() {
		// The pick order of the map becomes the order of the strings in the result set.
		Intent data = buildResultIntent(selectedItems.values());

		navigator.finishPickerWithResult(data);
	}

	@Override
	public void onShow() {
		observable.registerObserver(this);
	}

	@Override
	public void onThumbnailSelected(int position) {
		// Toggles the item at this position. A new id goes into both selection stores, the row is
		// redrawn, and a range starting at this position is sent to the data manager, whose
		// callback removes any positions it reports. A known id is taken out of both stores.
		ThumbnailViewModel item = thumbnails.get(position);

		if (!selectedItems.containsKey(item.getId())) {
			selectionInfo.itemSelected(item);
			selectedItems.put(item.getId(), item);
			item.setSelected(true);
			getView().notifyItemChanged(position);

			ThumbnailsRange range = ThumbnailsRange.of(thumbnails).setStartAndNextEnd(position);
			dataManager.loadThumbnails(range, new UpdateThumbnailsCallback(this));
		} else {
			selectionInfo.itemDeselected(item);
			selectedItems.remove(item.getId());
			item.setSelected(false);
			getView().notifyItemChanged(position);
		}
		// Runs after either branch, so the summary hides once the last item is deselected.
		updateSelectionView();
	}

	@Override
	public void onThumbnailsChanged() {
		// Dropping the cached list sends onThumbnailsRequested down the full-load path instead of
		// only refreshing the old list.
		thumbnails = null;
		onThumbnailsRequested();
	}

	@Override
	public void onThumbnailsRequested() {
		// checkPermissionsAccess signals missing media permissions by throwing, and the catch
		// turns that into showing the permission prompt. With permission, a cached list is shown
		// at once and then sent as the range 0 to its size, whose callback removes any reported
		// positions; with no list, a fresh load is started whose listener stores the list and
		// rebuilds the selection.
		try {
			Permission[] permissions = Permission
					.getReadMediaPermissions().toArray(new Permission[0]);
			dataManager.checkPermissionsAccess(permissions);
			if (thumbnails != null) {
				getView().showThumbnails(thumbnails);
				ThumbnailsRange range =
						ThumbnailsRange.of(thumbnails).setStart(0).setEnd(thumbnails.size());
				dataManager.loadThumbnails(range, new UpdateThumbnailsCallback(this));
			} else {
				dataManager.loadThumbnail(
						20,
						thumbnailSource,
						new LoadThumbnailCompleteListener(this)
				);
			}
		} catch (AccessibilityException e) {
			getView().changePermissionsRequestVisibility(true);
		}
	}

	/**
	 * Holds the presenter weakly, so a pending request neither keeps it alive nor calls into it
	 * once it has been collected or its view is gone.
	 */
	private static class UpdateThumbnailsCallback
			extends SimpleCallback<DataManager.UpdateThumbnailsListener> {
		private WeakReference<FilePickerPresenterImpl> implRef;

		UpdateThumbnailsCallback(FilePickerPresenterImpl impl) {
			implRef = new WeakReference<FilePickerPresenterImpl>(impl);
		}

		@Override
		protected DataManager.UpdateThumbnailsListener getValue() {
			return new DataManager.UpdateThumbnailsListener() {
				@Override
				public void onSuccess(List pos) {
					FilePickerPresenterImpl impl = implRef.get();
					if (impl != null && impl.getView() != null) {
						impl.removeThumbnails(pos);
					}
				}
			};
		}
	}

	/**
	 * Uses the same weak-reference guard; on success the new list replaces the old one before
	 * rebuildSelection, which needs it to prune and mark the selection, and then the view receives
	 * a read-only wrapper of it.
	 */
	private static class LoadThumbnailCompleteListener
			extends SimpleCallback<DataManager.LoadThumbnailsListener> {
		private WeakReference<FilePickerPresenterImpl> implRef;

		LoadThumbnailCompleteListener(
				FilePickerPresenterImpl impl) {
			implRef = new WeakReference<FilePickerPresenterImpl>(impl);
		}

		@Override
		protected DataManager.LoadThumbnailsListener getValue() {
			return new DataManager.LoadThumbnailsListener() {
				@Override
				public void onThumbnailsLoaded(ArrayList thumbnails) {
					FilePickerPresenterImpl impl = implRef.get();
					if (impl != null && impl.getView() != null) {
						impl.setThumbnails(thumbnails);
						impl.rebuildSelection();
						impl.getView().showThumbnails(Collections.unmodifiableList(thumbnails));
					}
				}
			};
		}
	}

	/**
	 * Adapts a view model to the loader's Thumbnail interface; bucket name and dates are not
	 * carried and come back as null and zero.
	 */
	private static class ThumbnailForLoader implements Thumbnail {
		private ThumbnailViewModel model;

		public ThumbnailForLoader(ThumbnailViewModel model) {
			this.model = model;
		}

		@Override
		public String getBucketName() {
			return null;
		}

		@Override
		public long getDateModified() {
			return 0;
		}

		@Override
		public long getDateTaken() {
			return 0;
		}

		@Override
		public String getContentUri() {
			return model.getThumbnailUri().toString();
		}

		@Override
		public long getId() {
			return model.getId();
		}

		@Override
		public int getOrientation() {
			return model.getOrientation();
		}

		@Override
		public long getSize() {
			return model.getSize();
		}

		@Override
		public Uri getSource() {
			return model.getUri();
		}

		@Override
		public Point getSourceDimensions() {
			return model.getDimensions();
		}

		@Override
		public PlaybackData getPlaybackData() {
			// A negative duration means no playback data, which LoadThumbnailsCommand stores as -1
			// for images; so images return null here and videos return the seconds that command
			// stored.
			final long duration = model.getDuration();
			return duration >= 0 ? new PlaybackData() {
				@Override
				public long getDuration() {
					return duration;
				}
			} : null;
		}
	}
}
