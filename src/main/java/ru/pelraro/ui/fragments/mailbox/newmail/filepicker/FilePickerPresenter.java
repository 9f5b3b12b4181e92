/*
 * Defines the contract around the file picker presenter. The top interface receives lifecycle,
 * thumbnail, selection and permission events. The nested View is what the presenter drives on
 * screen, PermissionValidator checks and requests permissions, and EditStateInfoProvider supplies
 * the login and message details the picker was opened with.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.os.Bundle;
import android.widget.ImageView;

import java.util.List;

import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.logic.content.Permission;

public interface FilePickerPresenter {

	/**
	 * Asks for a thumbnail image for one item at the given width and height, reporting progress
	 * through the callback.
	 */
	void loadThumbnail(ThumbnailViewModel item, ImageView imageView, int width, int height, ThumbnailLoadCallback callback);

	void onShow();

	void onDestroy();

	void onDialogClosed();

	void onSelectionCompleted();

	void onSelectionCancelled();

	void onEditStateChanged();

	void onThumbnailSelected(int position);

	void onThumbnailsRequested();

	void onThumbnailsLoaded();

	void onFilesCleared();

	void onSelectionUpdated();

	void onRestoreState(Bundle savedState);

	void onSaveState(Bundle outState);

	void onRequestPermissionResult(String[] permissions, int[] grantResults);

	void onPermissionsDenied();

	void onPermissionRequested();

	interface View {

		void showThumbnails(List<ThumbnailViewModel> thumbnails);

		void selectThumbnail(int position);

		void showCurrentSelection(SelectionInfoViewModel viewModel);

		void hideCurrentSelection();

		void scrollToThumbnail(int position);

		void showPermissionDescription(Permission permission);

		void changePermissionsRequestVisibility(boolean shown);

		void showMessage(int resId);

		/** The thumbnail at position changed its selection. */
		void notifyItemChanged(int position);

		/**
		 * The thumbnail at position was removed from the list.
		 */
		void notifyItemRemoved(int position);
	}

	interface PermissionValidator {

		boolean isPermissionsCannotBeRequested(Permission... permissions);

		void requestPermissions(Permission... permissions);
	}

	interface EditStateInfoProvider {

		String getLogin();

		boolean hasMoneyAttaches();

		boolean isScheduledMessage();

		String getMessageType();
	}
}
