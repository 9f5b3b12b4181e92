/*
 * Runs an attachment picker as a full-screen bottom sheet with a list of actions, a horizontal
 * strip of file thumbnails and attach/cancel buttons that slide in once files are selected. The
 * fragment is a passive view: a presenter built through the Locator's PresenterFactory gets
 * lifecycle, permission, touch and button events and calls back into showThumbnails,
 * showCurrentSelection, finishWithResult and the other view methods. The presenter has to exist
 * before the adapters are built, because both adapters are handed it. Closing goes through
 * BottomDialog, which slides the sheet out and then runs the listener saved by finishWithResult.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.NavigatorImplCompat;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

/**
 * One object fills four presenter-facing roles: the screen the presenter drives, the target it
 * finishes, the permission checker, and the source of the argument values.
 */
public class FilePickerFragment extends AbstractAccessDialogFragment
		implements FilePickerPresenter.View, FinishableView, FilePickerPresenter.PermissionValidator,
		FilePickerPresenter.EditStateInfoProvider {

	private static final Log LOG = Log.getLog("FilePickerFragment");

	private static final String EXTRA_LOGIN = "extra_login";
	private static final String EXTRA_HAS_MONEY_ATTACHES = "extra_has_money_attaches";
	private static final String EXTRA_SCHEDULED_MESSAGE = "extra_scheduled_message";
	private static final String EXTRA_MESSAGE_TYPE = "extra_mail_type";

	/**
	 * Black at alpha 0xb4 (180 of 255). It is both the window background and the target of the
	 * show and dismiss animators, which move its alpha between 0 and 0xb4.
	 */
	private final ColorDrawable dimBackground = new ColorDrawable(0xb4000000);

	private FilePickerPresenter presenter;

	private AnimatedViewSwitcher attachSwitcher;
	private View transparentGradient;
	private ViewGroup buttonsContainer;
	private RecyclerView thumbnailsList;
	private TextView selectionInfoView;
	private Button attachButton;
	private Button cancelButton;
	private View windowView;
	private ThumbnailsAdapter thumbnailsAdapter;
	private LinearLayoutManager layoutManager;
	private View pickerContainer;
	/**
	 * Used with thumbnailHalfWidth by SmoothHorizontalScroller to leave a margin beyond a
	 * thumbnail that has been scrolled into view.
	 */
	private int thumbnailSpacing;
	private int thumbnailHalfWidth;
	/**
	 * Set by finishWithResult and cleared by BottomDialog.notifyFinished after it runs, so one
	 * finish triggers it at most once.
	 */
	private OnFinishCompleteListener finishListener;

	/**
	 * The values go into the arguments Bundle, so the getters below still return them after the
	 * fragment is recreated.
	 */
	public static FilePickerFragment newInstance(String login, boolean hasMoneyAttaches, boolean isScheduledMessage,
	                                             String messageType) {
		FilePickerFragment f = new FilePickerFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_LOGIN, login);
		args.putBoolean(EXTRA_HAS_MONEY_ATTACHES, hasMoneyAttaches);
		args.putBoolean(EXTRA_SCHEDULED_MESSAGE, isScheduledMessage);
		args.putString(EXTRA_MESSAGE_TYPE, messageType);
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new BottomDialog(getActivity(), R.style.PickerDialogWindow);
	}

	@Override
	public void scrollToThumbnail(int position) {
		// The selection is refreshed first. A smooth scroll starts only when the item is not fully
		// on screen.
		thumbnailsAdapter.notifyItemSelectionChanged(position);
		if (isPositionHidden(position)) {
			layoutManager.startSmoothScroll(new SmoothHorizontalScroller(getContext(), position));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.file_picker, container, false);
		windowView = root.findViewById(R.id.file_picker_window_view);
		windowView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		windowView.setFitsSystemWindows(true);

		attachSwitcher = (AnimatedViewSwitcher) root.findViewById(R.id.attach_dialog);
		buttonsContainer = (ViewGroup) root.findViewById(R.id.buttons_container);
		transparentGradient = root.findViewById(R.id.transparent_gradient);
		pickerContainer = root.findViewById(R.id.file_picker_container);
		selectionInfoView = (TextView) root.findViewById(R.id.selection_info);
		attachButton = (Button) root.findViewById(R.id.attach_btn);
		cancelButton = (Button) root.findViewById(R.id.cancel_btn);
		thumbnailsList = (RecyclerView) root.findViewById(R.id.thumbnails_list);
		// Created here, before setupActionsList and setupThumbnails, because both adapters take
		// this presenter. onRestoreState gets null on a first show.
		presenter = createPresenter();
		presenter.onShow();
		presenter.onRestoreState(savedInstanceState);
		windowView.setBackgroundDrawable(dimBackground);

		// The slide-in runs only on a first show. After recreation the sheet appears in place.
		animateOnPreDraw(pickerContainer, savedInstanceState == null);
		setupActionsList(root);
		setupThumbnails();
		setupButtons();
		return root;
	}

	@Override
	public void onDestroyView() {
		// The presenter is torn down before the views go, while it can still reach them.
		presenter.onDestroy();
		super.onDestroyView();
	}

	@Override
	public boolean hasMoneyAttaches() {
		return getArguments().getBoolean(EXTRA_HAS_MONEY_ATTACHES);
	}

	@Override
	public boolean isScheduledMessage() {
		return getArguments().getBoolean(EXTRA_SCHEDULED_MESSAGE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for any other request code are ignored. This code matches the one used in
		// requestPermissions below.
		if (requestCode == RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id()) {
			presenter.onRequestPermissionResult(permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume, not only the first, so the thumbnails are asked for again each
		// time the fragment comes back to the foreground.
		presenter.onThumbnailsRequested();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		presenter.onSaveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void requestPermissions(Permission... permissions) {
		// Maps Permission values to platform permission names for the framework request.
		String[] permissionsArray = Permission.permissionsToNames(getContext(), Arrays.asList(permissions));
		requestPermissions(permissionsArray, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
	}

	@Override
	public void showCurrentSelection(SelectionInfoViewModel model) {
		// Child 0 is the no-selection state and child 1 is the buttons. showNext is only called
		// from child 0, so repeated calls while child 1 is shown leave it in place.
		final int currentChild = attachSwitcher.getCurrentChild();
		if (currentChild == 0) {
			attachSwitcher.showNext();
		}
		String size = FileUtils.getLocalizedFileSize(getContext(), model.getTotalSize());
		StringBuilder builder = new StringBuilder();
		// Commas in the localized size become dots, for example "1,5 MB" turns into "1.5 MB". This
		// keeps the first comma, where formatSelectionText starts its bold span, out of the size
		// part.
		builder.append(getResources().getQuantityString(R.plurals.selected_file_plural, model.getTotalItems(),
				model.getTotalItems()))
				.append(" ")
				.append(size.replace(',', '.'));
		selectionInfoView.setText(formatSelectionText(builder.toString()));
	}

	@Override
	public void finishWithResult(Intent result, OnFinishCompleteListener listener) {
		// A null result sends nothing back, but the dialog is still dismissed. The listener is
		// stored before dismissing so BottomDialog can call it.
		if (result != null) {
			sendResultIntent(Activity.RESULT_OK, result);
		}
		finishListener = listener;
		// Allowing state loss lets this run even after onSaveInstanceState has been called.
		dismissAllowingStateLoss();
	}

	@Override
	public void selectThumbnail(int position) {
		thumbnailsAdapter.notifyItemSelectionChanged(position);
	}

	@Override
	public String getLogin() {
		return getArguments().getString(EXTRA_LOGIN);
	}

	@Override
	public String getMessageType() {
		return getArguments().getString(EXTRA_MESSAGE_TYPE);
	}

	@Override
	public void hideCurrentSelection() {
		// Goes back to child 0 only when the buttons are showing, mirroring showCurrentSelection.
		if (attachSwitcher.getCurrentChild() == 1) {
			attachSwitcher.showNext();
		}
	}

	/**
	 * Not part of an interface. It backs showPermissionDescription.
	 */
	public void showText(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showMessage(int resId) {
		Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyItemChanged(int position) {
		thumbnailsAdapter.notifyItemSelectionChanged(position);
	}

	@Override
	public void notifyItemRemoved(int position) {
		thumbnailsAdapter.notifyItemRemoved(position);
	}

	@Override
	public boolean isPermissionsCannotBeRequested(Permission... permissions) {
		return Permission.cannotBeRequested(Arrays.asList(permissions), getActivity());
	}

	@Override
	public void showPermissionDescription(Permission permission) {
		final String appName = getString(R.string.app_label_mail);
		// The description resource is a format string whose argument is the application label.
		showText(String.format(getString(permission.getDescription()), appName));
	}

	@Override
	public void changePermissionsRequestVisibility(boolean shown) {
		// While the permission request is shown, overscroll is off, the top margin is removed and
		// the adapter shows the request instead of thumbnails.
		setThumbnailsOverScroll(!shown);
		setThumbnailsTopMargin(shown);
		thumbnailsAdapter.setPermissionRequired(shown);
	}

	@Override
	public void showThumbnails(List<ThumbnailViewModel> thumbnails) {
		// Overscroll is on only when there is something to scroll.
		setThumbnailsOverScroll(!thumbnails.isEmpty());
		thumbnailsAdapter.setItems(thumbnails);
	}

	@Keep
	FilePickerPresenter.EditStateInfoProvider getStateInfoProvider() {
		return this;
	}

	private void setThumbnailsTopMargin(boolean shown) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) thumbnailsList.getLayoutParams();
		// With the permission request shown the list sits flush at the top. Otherwise it uses the
		// dimension margin.
		if (shown) {
			params.topMargin = 0;
		} else {
			Resources res = getContext().getResources();
			params.topMargin = res.getDimensionPixelSize(R.dimen.filepicker_thumbnails_top_margin);
		}
	}

	private void setThumbnailsOverScroll(boolean enabled) {
		thumbnailsList.setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
	}

	/**
	 * Waits for the first pre-draw so measured heights are known. The listener removes itself so
	 * it runs only once, and returning true lets that frame draw.
	 */
	private void animateOnPreDraw(final View v, final boolean animate) {
		v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				v.getViewTreeObserver().removeOnPreDrawListener(this);
				// The animators read measured heights, so they can only be built here and not in
				// onCreateView.
				attachSwitcher.setShowAnimator(1, createPickerShowAnimator());
				attachSwitcher.setShowAnimator(0, createGradientShowAnimator());
				if (animate) {
					animateInView(v);
				}
				return true;
			}
		});
	}

	private Animator createPickerShowAnimator() {
		AnimatorSet set = new AnimatorSet();
		// The buttons start one full container height below and ease up to 0 over 100 ms, while
		// fading in over 150 ms.
		final Animator translationYAnimator = ObjectAnimator.ofFloat(buttonsContainer, View.TRANSLATION_Y, buttonsContainer.getMeasuredHeight(), 0);
		translationYAnimator.setDuration(100);
		translationYAnimator.setInterpolator(new DecelerateInterpolator());

		final Animator buttonsShowAnimator = ObjectAnimator.ofFloat(buttonsContainer, View.ALPHA, 0f, 1f);
		buttonsShowAnimator.setDuration(150);

		set.playTogether(translationYAnimator, buttonsShowAnimator);
		return set;
	}

	private Animator createGradientShowAnimator() {
		// With a single value, the gradient moves from its current position down by its own height
		// over 300 ms. It is visible only while the animation runs and is hidden again on end or
		// cancel.
		final Animator translationYAnimator = ObjectAnimator.ofFloat(transparentGradient, View.TRANSLATION_Y, transparentGradient.getMeasuredHeight());
		translationYAnimator.setDuration(300);
		translationYAnimator.setInterpolator(new DecelerateInterpolator(1.2f));
		translationYAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				transparentGradient.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				transparentGradient.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				transparentGradient.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		return translationYAnimator;
	}

	private void animateInView(View v) {
		// The sheet starts one full height below with the dim at alpha 0. Both then animate over
		// 200 ms, to translation 0 and to the 0xb4 alpha of dimBackground's color.
		v.setTranslationY(v.getMeasuredHeight());
		dimBackground.setAlpha(0);
		AnimatorSet set = new AnimatorSet();
		final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, 0f);
		final ObjectAnimator dimBackgroundAnimator = ObjectAnimator.ofInt(dimBackground, "alpha", 0xb4);
		set.setDuration(200);
		set.playTogether(translationYAnimator, dimBackgroundAnimator);
		set.start();
	}

	private FilePickerPresenter createPresenter() {
		// The target fragment is cast to AbstractAccessFragment, so showing this picker with any
		// other target fails here. The fragment itself is passed as the navigator's second
		// argument and as all three remaining parameters.
		return Locator.from(getContext()).locate(PresenterFactory.class)
				.createFilePickerPresenter(new NavigatorImplCompat((AbstractAccessFragment) getTargetFragment(), this), this, this, this);
	}

	private RecyclerView.LayoutManager createLayoutManager() {
		final Configuration cfg = getResources().getConfiguration();
		// Only a portrait screen narrower than 600dp gets a linear list. Landscape, or a smallest
		// width of 600dp or more, gets a 2-column grid; for example, a 600dp tablet in portrait
		// uses the grid.
		final boolean useLinearLayout = cfg.orientation != Configuration.ORIENTATION_LANDSCAPE && cfg.smallestScreenWidthDp < 600;

		if (useLinearLayout) {
			return new LinearLayoutManager(getContext());
		} else {
			return new GridLayoutManager(getContext(), 2);
		}
	}

	private void setupThumbnails() {
		//noinspection ConstantConditions
		((SimpleItemAnimator) thumbnailsList.getItemAnimator()).setSupportsChangeAnimations(false);
		thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.filepicker_thumbnails_spacing);
		thumbnailHalfWidth = getResources().getDimensionPixelSize(R.dimen.thumbnail_min_width) / 2;
		thumbnailsAdapter = new ThumbnailsAdapter(getContext(), presenter);
		thumbnailsList.setAdapter(thumbnailsAdapter);
		// Keeps up to 15 recycled views under the view type R.layout.thumbnail_item. This has an
		// effect only if the adapter uses that layout id as its view type.
		thumbnailsList.getRecycledViewPool().setMaxRecycledViews(R.layout.thumbnail_item, 15);
		// The thumbnail strip is always horizontal, whatever layout the actions list uses.
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		thumbnailsList.setLayoutManager(layoutManager);
	}

	private CharSequence formatSelectionText(String text) {
		final SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
		// Bolds everything after the first comma. With no comma, indexOf gives -1, the span starts
		// at 0, and the whole text is bold.
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(",") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	private void setupActionsList(View root) {
		RecyclerView actionsList = (RecyclerView) root.findViewById(R.id.actions_list);
		actionsList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
		actionsList.setHasFixedSize(true);
		actionsList.setAdapter(new ActionEnumAdapter(getContext(), presenter, this));
		actionsList.setLayoutManager(createLayoutManager());
	}

	private void setupButtons() {
		attachButton.setOnClickListener(this::onAttachClicked);
		cancelButton.setOnClickListener(this::onCancelClicked);
	}

	private void onAttachClicked(View view) {
		presenter.onSelectionCompleted();
	}

	private void onCancelClicked(View view) {
		presenter.onSelectionCancelled();
	}

	/**
	 * Only completely visible positions count, so a half-shown thumbnail is treated as hidden. If
	 * nothing is fully visible, both calls return NO_POSITION (-1) and every position counts as
	 * hidden.
	 */
	private boolean isPositionHidden(int position) {
		int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
		int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
		return position < firstVisibleItem || position > lastVisibleItem;
	}

	/**
	 * A full-screen window with the platform dim turned off. The dim comes from dimBackground on
	 * the fragment's own root.
	 */
	private class BottomDialog extends Dialog {
		public BottomDialog(Context context, int themeResId) {
			super(context, themeResId);
		}

		@Override
		public void dismiss() {
			// If the activity is gone or being recreated for a configuration change, the dialog
			// closes at once with no animation, but the finish listener is still run.
			if (getActivity() == null || getActivity().isChangingConfigurations()) {
				notifyFinished();
				dismissSafely();
			} else {
				// Slides the sheet down by its height and fades the dim to 0 over 150 ms. The
				// listener is notified and the real dismiss runs only when the animation ends.
				final Animator translationYAnimator = ObjectAnimator.ofFloat(pickerContainer, View.TRANSLATION_Y, pickerContainer.getMeasuredHeight());
				final Animator dimBackgroundAnimator = ObjectAnimator.ofInt(dimBackground, "alpha", 0);
				AnimatorSet set = new AnimatorSet();
				set.playTogether(translationYAnimator, dimBackgroundAnimator);
				set.setDuration(150);
				set.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						notifyFinished();
						dismissSafely();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				set.start();
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setCanceledOnTouchOutside(true);

			Window window = getWindow();
			if (window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				// Platform dimming is cleared because dimBackground already darkens the screen.
				params.dimAmount = 0.0f;
				params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(params);
				// Lets the window lay out behind the system bars, matching the stable fullscreen
				// layout flags set on windowView.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
						| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A press above the top of the sheet finishes the selection (completed, not
			// cancelled). Any other touch returns false and is left unhandled.
			if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < pickerContainer.getY()) {
				presenter.onSelectionCompleted();
				return true;
			}
			return false;
		}

		@Override
		public void setContentView(View view) {
			// Content always fills the window in both dimensions.
			setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		private void notifyFinished() {
			if (finishListener != null) {
				finishListener.onFinishComplete();
				finishListener = null;
			}
		}

		private void dismissSafely() {
			try {
				// Exceptions from the framework dismiss are logged at debug level and swallowed.
				super.dismiss();
			} catch (Exception e) {
				LOG.d("safeDismiss", e);
			}
		}
	}

	private class SmoothHorizontalScroller extends LinearSmoothScroller {

		SmoothHorizontalScroller(Context context, int position) {
			super(context);
			setTargetPosition(position);
		}

		@Override
		public int calculateDxToMakeVisible(View view, int snapPreference) {
			RecyclerView.LayoutManager layoutManager = getLayoutManager();
			if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
				return 0;
			}
			// The left edge is extended only when the view is cut off on the left; otherwise it is
			// taken as 0. For example, with spacing 8, half width 40 and a view whose left is -20,
			// left becomes -68 and right becomes view.getRight() + 48.
			final int left = view.getLeft() < 0 ? view.getLeft() - thumbnailSpacing - thumbnailHalfWidth : 0;
			final int right = view.getRight() + thumbnailSpacing + thumbnailHalfWidth;
			// calculateDtToFit gives the shift that places the span [left, right] inside the
			// padded width of the layout.
			return calculateDtToFit(left, right, layoutManager.getPaddingLeft(),
					layoutManager.getWidth() - layoutManager.getPaddingRight(), snapPreference);
		}

		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			// With no attached children there is no reference point for a direction, so null is
			// returned.
			if (getChildCount() == 0) {
				return null;
			}
			// The direction is -1 (toward the start) if the target lies before the first attached
			// child, and 1 otherwise. Only the x component is set.
			final int firstChildPos = layoutManager.getPosition(layoutManager.getChildAt(0));
			final int direction = targetPosition < firstChildPos ? -1 : 1;
			return new PointF(direction, 0);
		}


		@Override
		protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
			float sourceSpeed = super.calculateSpeedPerPixel(displayMetrics);
			// Tripling the time per pixel makes this scroll three times slower than the default.
			return 3 * sourceSpeed;
		}
	}
}
