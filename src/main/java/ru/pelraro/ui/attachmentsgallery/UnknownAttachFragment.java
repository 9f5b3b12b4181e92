/*
 * Gallery page for an attachment shown without a dedicated viewer. It draws a file-type icon, plus
 * a cloud badge for link or cloud attachments, and animates both between the page's icon slot and
 * the bounds the gallery opens from or closes to. The loading, error, empty and preview methods
 * each set visibility on a whole group of controls and then refresh the menu. openCloudFile reads
 * CloudConfig to decide whether the file goes to the cloud viewer and stores that choice in
 * mOpenAttachmentInCloudInfo. That stored choice then drives the options menu, the save-to-cloud
 * button and where showSavedFile sends the file.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.CloudConfig;
import ru.pelraro.config.FileViewerType;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.FileType;
import ru.pelraro.ui.fragments.adapter.AttachMimetypeFactory;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class UnknownAttachFragment extends BaseAttachFragment
		implements UnknownAttachPresenter.View {
	private UnknownAttachPresenter mPresenter;
	/**
	 * Starts as (false, false), so the menu and showSavedFile take the default path until
	 * openCloudFile replaces it.
	 */
	private OpenAttachmentInCloudInfo mOpenAttachmentInCloudInfo = new OpenAttachmentInCloudInfo(false, false);
	/**
	 * Set in createDrawables and used without a null check by setContentBounds and both animation
	 * builders, so createDrawables must run before them.
	 */
	private Drawable mFileIconDrawable;
	/**
	 * Non-null only for link or cloud attachments; every use checks for null first.
	 */
	private Drawable mCloudIconDrawable;
	private View mAttachIconContainer;
	private View mAttachIcon;
	private Button mSaveToCloud;

	@Override
	protected int getLayoutId() {
		return R.layout.attach_unknown_page;
	}

	@Override
	protected void bindViews(View attachContent) {
		super.bindViews(attachContent);
		mAttachIconContainer = attachContent.findViewById(R.id.unknown_file_icon_container);
		mAttachIcon = attachContent.findViewById(R.id.attachment_attach_icon);
		mSaveToCloud = attachContent.findViewById(R.id.save_to_cloud_btn);
	}

	@Override
	protected void setContentBounds(Rect bounds) {
		super.setContentBounds(bounds);
		if (mCloudIconDrawable != null) {
			mCloudIconDrawable.setBounds(bounds);
		}
		// The file icon is centred horizontally inside the content bounds at the size of the
		// attach icon view; see getAttachIconBounds.
		mFileIconDrawable.setBounds(getAttachIconBounds(bounds));
	}

	@Override
	protected List createDrawables() {
		List drawables = super.createDrawables();

		mFileIconDrawable = createDefaultIconDrawable();
		drawables.add(mFileIconDrawable);

		// The cloud badge exists only when the attachment is a link or a cloud attachment;
		// otherwise mCloudIconDrawable stays null.
		if (AttachmentHelper.isAttachLink(getAttachInformation()) || AttachmentHelper.isAttachCloud(getAttachInformation())) {
			mCloudIconDrawable = getContext().getDrawable(R.drawable.ic_attach_cloud);
			drawables.add(mCloudIconDrawable);
		}
		return drawables;
	}

	@Override
	protected Drawable createContentDrawable() {
		return getResources().getDrawable(getFileType().getPreviewRes());
	}

	/**
	 * The file type is worked out from the attachment's file name on every call, not cached, so
	 * each drawable and bounds call resolves it again.
	 */
	private FileType getFileType() {
		String fileName = AttachmentHelper.getAttachFileName(getContext(), getAttachInformation());
		return new AttachMimetypeFactory().getFileType(fileName, getActivity());
	}

	private Drawable createDefaultIconDrawable() {
		// A resource id of 0 means the file type has no icon, which sends control to the bitmap
		// fallback below.
		int resId = getFileType().getIconRes();
		if (resId != 0) {
			return getContext().getDrawable(resId);
		} else {
			// no icon for this type: render the default extension view into a bitmap
			View v = getAttachContainer().findViewById(R.id.preview_default_extension);
			v.setVisibility(View.VISIBLE);
			// Bitmap.createBitmap throws if the width or height is 0, so preview_default_extension
			// must already be laid out when createDrawables runs.
			Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			v.draw(canvas);
			return new BitmapDrawable(getResources(), bitmap);
		}
	}

	@Override
	public void updateMenu(Menu menu, boolean hasGoneAnimation) {
		super.updateMenu(menu, hasGoneAnimation);
		MenuItem saveItem = menu.findItem(R.id.toolbar_action_save_to_cloud);
		// Once the cloud is known to be able to open the file, the toolbar's save-to-cloud item is
		// removed.
		if (saveItem != null && mOpenAttachmentInCloudInfo.isCloudAbleToOpenFile()) {
			menu.removeItem(saveItem.getItemId());
		}
	}

	@Override
	protected List createExitAnimations(Rect targetBounds, Rect startBounds) {
		// The superclass list is copied into a new ArrayList, so the additions below do not touch
		// the list it returned.
		List animList = new ArrayList(super.createExitAnimations(targetBounds, startBounds));
		if (mCloudIconDrawable != null) {
			// The badge moves from where it is now to a fixed-size slot in the top-left corner of
			// the target bounds, over the close duration.
			Rect from = new Rect(mCloudIconDrawable.getBounds());
			Rect to = getCloudIconBounds(targetBounds);
			Animator animation = createBoundsAnimator(mCloudIconDrawable,
					from, to, getCloseAnimationDuration());
			animList.add(animation);
		}

		// The file icon shrinks from its current bounds to the icon slot, using the fixed fade
		// length rather than the close duration.
		Rect iconFrom = new Rect(mFileIconDrawable.getBounds());
		Rect iconTo = getFileIconBounds(targetBounds);
		Animator iconAcnimator = createBoundsAnimator(mFileIconDrawable,
				iconFrom, iconTo, getAnimationDuration());
		animList.add(iconAcnimator);
		return animList;
	}

	@Override
	protected List createEnterAnimations(Rect targetBounds, Rect startBounds) {
		// Enter runs from targetBounds to startBounds. The file icon ends in the same slot that
		// setContentBounds gives it (getAttachIconBounds), while exit shrinks it into the smaller
		// file-icon slot.
		List animList = new ArrayList(super.createEnterAnimations(targetBounds, startBounds));
		if (mCloudIconDrawable != null) {
			Rect from = getCloudIconBounds(targetBounds);
			Rect to = getCloudIconBounds(startBounds);
			Animator animation = createBoundsAnimator(mCloudIconDrawable,
					from, to, getOpenAnimationDuration());
			animList.add(animation);
		}
		Rect iconFrom = getFileIconBounds(targetBounds);
		Rect iconTo = getAttachIconBounds(startBounds);
		Animator iconAcnimator = createBoundsAnimator(mFileIconDrawable,
				iconFrom, iconTo, getOpenAnimationDuration());
		animList.add(iconAcnimator);
		return animList;
	}

	/**
	 * Top-left anchored rectangle of the configured cloud icon size. For example, with root (100,
	 * 200, 500, 600) and a size of 48×48 it gives (100, 200, 148, 248).
	 */
	private Rect getCloudIconBounds(Rect rootBounds) {
		int iconWidth = getResources().getDimensionPixelSize(R.dimen.attach_gallery_cloud_icon_width);
		int iconHeight = getResources().getDimensionPixelSize(R.dimen.attach_gallery_cloud_icon_height);
		return new Rect(
				rootBounds.left,
				rootBounds.top,
				rootBounds.left + iconWidth,
				rootBounds.top + iconHeight
		);
	}

	private Rect getAttachIconBounds(Rect rootBounds) {
		// Centres a box of the attach icon view's width. With a root width of 1080 and an icon
		// width of 200, the offset is round(880/2) = 440, so the result is 200 wide. An odd gap
		// such as 881 rounds 440.5 to 441, which leaves 199.
		int horizontalOffset = Math.round((rootBounds.width() - mAttachIcon.getWidth()) / 2f);
		Rect result = new Rect(
				rootBounds.left + horizontalOffset,
				rootBounds.top,
				rootBounds.right - horizontalOffset,
				rootBounds.top + mAttachIcon.getHeight()
		);
		// Non-zip files sit lower by the icon top margin dimension; zip files keep the top edge.
		if (!MimetypeFactory.isZip(AttachmentHelper.getAttachFileName(getContext(), getAttachInformation()), getActivity())) {
			result.offset(0, getResources().getDimensionPixelSize(R.dimen.attach_gallery_icon_top_margin));
		}
		return result;
	}

	private Rect getFileIconBounds(Rect rootBounds) {
		// A square whose side is the height of the attachment_icon view, centred horizontally at
		// the top of the root bounds.
		int iconSize = getAttachContainer().findViewById(R.id.attachment_icon).getHeight();
		int horizontalOffset = Math.round((rootBounds.width() - iconSize) / 2f);
		return new Rect(
				rootBounds.left + horizontalOffset,
				rootBounds.top,
				rootBounds.right - horizontalOffset,
				rootBounds.top + iconSize
		);
	}

	@Override
	public void showStatusText(String text) {
		setViewsVisibility(true, getSafeAttachBlock());
		TextView textView = getSafeAttachBlock().findViewById(R.id.plate_tag);
		View logoKaspersky = getSafeAttachBlock().findViewById(R.id.kaspersky_logo);
		// Empty or null text hides the text view and shows the logo instead; any other text
		// replaces the logo.
		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
			logoKaspersky.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
			logoKaspersky.setVisibility(View.GONE);
		}
		// The click listener is set again on every call, so the plate forwards clicks to the
		// presenter whichever branch ran.
		getSafeAttachBlock().setOnClickListener(this::onPlateClicked);
	}

	@Override
	public void showSavedFile(File file) {
		// When the cloud can open the file, the saved file goes to a cloud view intent built from
		// its MIME type; otherwise the base class handles it.
		if (mOpenAttachmentInCloudInfo.isCloudAbleToOpenFile()) {
			String mime = FileUtils.getFileMime(file, false, null);
			final Intent intent = new AttachIntent(getContext(), mime).createCloudViewIntent(file);
			startExternalIntent(intent);
		} else {
			super.showSavedFile(file);
		}
	}

	@Override
	public void showFile(String link) {
		IntentUtils.openOrInstallApp(requireContext(), "ru.pelraro.cloud", true, false, link);
	}

	@Override
	protected UnknownAttachPresenter getPresenter() {
		return mPresenter;
	}

	@Override
	protected void createPresenter(String aid, String mimetype, String fileName, boolean openInGallery, AttachHolder attachHolder, long totalSize) {
		// getPresenter returns null until this runs, so presenter calls in the click handlers rely
		// on createPresenter having been called first.
		mPresenter = getPresenterFactory().createUnknownAttachPresenter(this, aid, mimetype, fileName, openInGallery, attachHolder, totalSize);
	}

	@Override
	protected void prepareViewsToShow(Bundle savedInstanceState, View view) {
		// The unknown-file container is made visible before the base class prepares the rest of
		// the views.
		animateVisibility(true, getUnknownFileContainer());
		super.prepareViewsToShow(savedInstanceState, view);
	}

	/**
	 * The attach file is loaded: each state sets every control's visibility explicitly, then
	 * refreshes the menu.
	 */
	@Override
	protected void displayAttachPreview() {
		setViewsVisibility(false, getErrorView(), getProgressBar(), getProgressMessage(), getCancelButton(), getEmptyAttachContainer());
		refreshOptionsMenu();

		animateVisibility(true, getUnknownFileContainer(), getOpenButton());
		updateAttachVisibility();
	}

	@Override
	protected void onOpenAnimationEnd() {
		super.onOpenAnimationEnd();
		// The animating view drew the icons during the open animation; the real icons return.
		setViewsVisibility(false, getAnimatingView());
		mAttachIconContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onTransitionEnd() {
		// Called when the close animation starts.
		super.onTransitionEnd();
		// INVISIBLE rather than GONE, so the container keeps its size and position in the layout.
		getUnknownFileContainer().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void showLoadingView() {
		// Loading state: the progress controls and the file container are shown, while the
		// actions, the safe-attach block, the error view and the empty warning are hidden.
		setViewsVisibility(true, getProgressBar(), getProgressMessage(), getCancelButton(), getUnknownFileContainer());

		setViewsVisibility(false, getOpenButton(), mSaveToCloud, getSafeAttachBlock(), getErrorView(), getEmptyAttachContainer());
		refreshOptionsMenu();
	}

	@Override
	protected void showErrorState(boolean animated) {
		// Error state: the error view is shown over the file container, and the progress controls,
		// the save button, the safe block and the empty warning are hidden.
		setViewsVisibility(true, getErrorView(), getUnknownFileContainer());
		setViewsVisibility(false, mSaveToCloud, getSafeAttachBlock(), getProgressBar(), getProgressMessage(), getCancelButton(), getEmptyAttachContainer());
		refreshOptionsMenu();
	}

	@Override
	protected void showEmptyAttachWarning() {
		// The empty warning fades in, and every other control in the page is hidden at once.
		animateVisibility(true, getEmptyAttachContainer());
		setViewsVisibility(false, getUnknownFileContainer(), getOpenButton(), mSaveToCloud, getSafeAttachBlock(), getErrorView(),
				getProgressBar(), getProgressMessage(), getCancelButton());
		refreshOptionsMenu();
	}

	@Override
	public void onResumeFragment() {
		super.onResumeFragment();
		// bring the toolbar back if it is hidden
		restoreImmersiveEffect();
	}

	@Override
	protected void prepareCloseAnimation() {
		super.prepareCloseAnimation();
		// The real icon container is hidden while the animating view draws the icons in its
		// place.
		mAttachIconContainer.setVisibility(View.INVISIBLE);
		getAnimatingView().setVisibility(View.VISIBLE);
		// The file container is made visible again for the close animation after onTransitionEnd
		// may have set it to INVISIBLE.
		animateVisibility(true, getUnknownFileContainer());
	}

	@Override
	public void showUnsafeState() {
		// Only the safe-attach block is hidden; no other control changes.
		getSafeAttachBlock().setVisibility(View.GONE);
	}

	/**
	 * The page content ends where the real icon container stands, relative to the animating
	 * layout (the frame the start rect is computed in).
	 */
	@Override
	protected Rect getFittedRect() {
		final int[] scrollOffset = {0, 0};
		getAnimatingViewLayout().getLocationInWindow(scrollOffset);
		final int[] iconLocation = {0, 0};
		mAttachIconContainer.getLocationInWindow(iconLocation);
		// Subtracting the two window positions turns the container's position into coordinates
		// relative to the animating layout. For example, a layout at (0, 200) and a container at
		// (340, 560) give (340, 360).
		final int left = iconLocation[0] - scrollOffset[0];
		final int top = iconLocation[1] - scrollOffset[1];
		return new Rect(
				left,
				top,
				left + mAttachIconContainer.getWidth(),
				top + mAttachIconContainer.getHeight()
		);
	}

	@Override
	protected int getBackgroundColor() {
		final Context context = getContext();
		// When the fragment has no context this returns -1, which as an ARGB int is 0xFFFFFFFF,
		// opaque white.
		return context == null ? -1 : ContextCompat.getColor(context, R.color.bg);
	}

	@Override
	int getToolbarTheme() {
		return toolbarConfiguration.getUnknownAttachmentsMenu();
	}

	@Override
	public void openCloudFile(File file, CloudConfig config) {
		// The file viewer config takes precedence, and the PDF flag applies only when that config
		// is off. Each early return leaves mOpenAttachmentInCloudInfo, the menu and the save
		// button unchanged.
		if (config.isFileViewerConfigEnabled()) {
			boolean cloudViewerType = config.getFileViewerConfig()
					.getViewerType(getAttachInformation())
					.equals(FileViewerType.CLOUD_VIEWER);
			if (!cloudViewerType) return;
		} else if (config.isOpeningPdfInCloudEnabled()) {
			// Only file names that MimetypeFactory treats as PDF go on to the cloud viewer path.
			boolean isPdfInExtension = MimetypeFactory.isPdf(
					AttachmentHelper.getAttachFileName(getContext(), getAttachInformation()),
					requireActivity()
			);
			if (!isPdfInExtension) return;
		} else return;

		final String mime = FileUtils.getFileMime(file, false, null);
		final Intent intent = new AttachIntent(getContext(), mime).createCloudViewIntent(file);
		// canOpen is true only if some activity resolves the intent; an error during the lookup
		// counts as not resolved.
		final boolean canOpen = PackageManagerUtil.from(requireContext())
				.resolveActivity(intent, 0)
				.onErrorReturn(null)
				.perform() != null;
		mOpenAttachmentInCloudInfo = new OpenAttachmentInCloudInfo(true, canOpen);

		// The button label and its click action depend on canOpen; after it is set up, the
		// presenter is notified and the button is shown.
		setupSaveButton(canOpen, intent);
		getPresenter().onShowClicked();
		setViewsVisibility(true, mSaveToCloud);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The extra PDF menu is inflated only after openCloudFile has recorded that the cloud can
		// open the file.
		if (mOpenAttachmentInCloudInfo.isCloudAbleToOpenFile()) {
			inflater.inflate(R.menu.attachments_gallery_pdf, menu);
		}
	}

	private void setupSaveButton(boolean isAppInstalled, Intent cloudIntent) {
		// isAppInstalled receives canOpen, meaning an activity was found for the cloud view
		// intent.
		if (isAppInstalled) {
			mSaveToCloud.setText(R.string.save_to_cloud_app_title);
			mSaveToCloud.setOnClickListener(this::onCloudSaveClicked);
		} else {
			mSaveToCloud.setText(R.string.install_and_open_cloud_app);
			mSaveToCloud.setOnClickListener((view) -> onInstallCloudAppClicked(cloudIntent, view));
		}
	}

	private void onCloudSaveClicked(View view) {
		getPresenter().onOpenClicked();
	}

	private void onInstallCloudAppClicked(Intent cloudIntent, View view) {
		Uri uriToPerm = cloudIntent.getData();
		// If the intent carries no data URI, the install button does nothing when clicked.
		if (uriToPerm != null) {
			getPresenter().onFileDownloaded(uriToPerm.toString());
		}
	}

	private void onPlateClicked(View view) {
		getPresenter().onStatusPlateClicked();
	}

	private void onSaveToCloudClicked(View view) {
		getPresenter().loadAttaches();
	}
}
