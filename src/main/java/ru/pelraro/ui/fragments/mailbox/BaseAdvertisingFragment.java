/*
 * Base for mail-list fragments that wires ads and scroll analytics into the message list. A single
 * MailsListItemDecorator, kept in DecoratorHolder, records the furthest visible row on each draw
 * and reports the visible range to the adapter's AdapterEventsService. onStop turns that furthest
 * row into a bucketed count through ScrollAnalyticsEvaluator and sends it. Loading, banner, data
 * and edit-mode events are forwarded to the same events service, several of them only while the
 * fragment is added. BannersActionsListener routes banner views to the folder controller,
 * dismissals to an optional OnBannerClosedListener and ad-choices clicks to a custom tab.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.data.AdChoicesAction;
import ru.pelraro.ads.model.data.Banner;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.ui.BannerCustomAction;
import ru.pelraro.ads.ui.folder.BannerActionListener;
import ru.pelraro.ads.ui.folder.DismissedBy;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.folders.FolderMessagesController;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public abstract class BaseAdvertisingFragment extends MailsAbstractFragment {

	/**
	 * One decorator per fragment instance; counting, reset, analytics and showLoading all go
	 * through this holder, so they see the same viewed position.
	 */
	private final DecoratorHolder decoratorHolder = new DecoratorHolder(new MailsListItemDecorator());
	
	/**
	 * Base for controller callbacks: counter and refresh events are ignored, and a headers load
	 * refreshes the whole item list through the events service without an isAdded check.
	 */
	protected abstract class AbstractControllerCallback implements BaseMessagesController.OnRefreshControllerCallback {

		@Override
		public void onCounterChanged(long folderId) {
		}

        @Override
        public void onRefreshFinished() {
        }

		@Override
		public void onHeadersLoaded(List getHeadersResult) {
			getAdapterEventsService().notifyItemsDataSetChanged();
		}
    }

	@Override
	public void showLoading() {
        getRecyclerView().invalidateItemDecorations();
		// Removing the decorator stops onDrawOver, so the viewed position is not updated while
		// loading is shown.
		decoratorHolder.detach(getRecyclerView());
	}

	@Override
	protected void detachController(BaseMessagesController controller) {
		super.detachController(controller);
		// Listeners registered on the events service are dropped together with the controller.
		getAdapterEventsService().clearListeners();
	}

	@Override
	public void hideLoading() {
		if (isAdded()) {
			// Banners are cleared when loading hides, but only while the fragment is added to its
			// activity.
			getAdapterEventsService().clearBanners();
		}
	}

    @Override
    public void showBanners(List banners) {
		if (isAdded()) {
			getAdapterEventsService().notifyBannersLoaded(banners);
		}
    }

	public int getViewedItemsCount() {
		return DecoratorHolder.decoratorOf(decoratorHolder).getViewedCount();
	}

	public void resetViewedItemsCount() {
		// Only the furthest position is reset, to 0, and the item count is kept, so a non-empty
		// list reports 1 until a later draw sees a further row.
		decoratorHolder.getDecorator().resetViewedCount();
	}

	public void sendViewedItemsAnalytics(int counter) {
		// A fresh evaluator per call, so the abort flag read below is the one set by this
		// evaluate.
		ScrollAnalyticsEvaluator evaluator = new ScrollAnalyticsEvaluator();
		String result = evaluator.evaluate(counter);
		// A counter of 0 aborts and nothing is sent; any other value is sent as its bucket string.
		if (!evaluator.abort()) {
			MailAppDependencies.analytics(getContext()).sendViewedMessagesCountAnalytic(result);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Quick actions are hidden whenever the fragment leaves the foreground.
		hideQuickActions();
	}

	@Override
	public void onStop() {
		super.onStop();
		DecoratorHolder decoratorHolder = this.decoratorHolder;
		MailsListItemDecorator decorator = decoratorHolder.getDecorator();
		// The count is sent on every stop and is not reset here; e.g. a furthest position of 72
		// gives 73, sent as bucket 70.
		sendViewedItemsAnalytics(decorator.getViewedCount());
	}

	@Override
	public void notifyDataChanged() {
		if (isAdded()) {
			// Same refresh as onHeadersLoaded, but guarded by isAdded.
			getAdapterEventsService().notifyItemsDataSetChanged();
		}
	}

	@Override
	protected void finishEditMode(DisablingEditModeReason reason, boolean animated) {
		super.finishEditMode(reason, animated);
		// The adapter is told only after the superclass finishes, and the animation flag is passed
		// on; enterEditMode does the same with true.
		getAdapterEventsService().notifyEditModeChanged(false, animated);
	}

	@Override
	protected void enterEditMode(EnablingEditModeReason reason, boolean animated) {
		super.enterEditMode(reason, animated);
		getAdapterEventsService().notifyEditModeChanged(true, animated);
	}

	/**
	 * Turns a viewed-item count into a string for analytics and records whether the value should
	 * be dropped; abort reflects only the latest evaluate call.
	 */
	public static class ScrollAnalyticsEvaluator implements LogEvaluator<Integer> {

		private boolean aborted;

		// Buckets the count: steps of 5 up to 160, steps of 10 up to 360, capped at 360.
		@Override
		public String evaluate(Integer data) {
			// Zero means nothing was viewed: null is returned and abort becomes true. The argument
			// must be non-null, as it is unboxed here.
			if (data == 0) {
				aborted = true;
				return null;
			}

			aborted = false;
			int result = data;
			// Counts up to 60, and negative ones, pass through unchanged. e.g. 137: (137-60)/5 =
			// 15.4, floored to 15, gives 15*5+60 = 135.
			if (data > 60 && data <= 160) {
				result = (int)Math.floor((double)(data - 60)/5) * 5 + 60;
			} else if (data > 160 && data <= 360) {
				// e.g. 275: (275-160)/10 = 11.5, floored to 11, gives 270; 400 falls to the cap of
				// 360.
				result = (int)Math.floor((double)(data - 160)/10) * 10 + 160;
			} else if (data > 360) {
				result = 360;
			}
			return String.valueOf(result);
		}

		@Override
		public boolean abort() {
			return aborted;
		}
	}

	public interface OnBannerClosedListener {
		void onBannerClosed(FolderBanner banner, DismissedBy by);
	}

	/**
	 * Banner callbacks for the list; the closed listener may be null, in which case dismissals are
	 * ignored.
	 */
	protected class BannersActionsListener implements BannerActionListener {
		OnBannerClosedListener listener;

		protected BannersActionsListener(OnBannerClosedListener listener) {
			this.listener = listener;
		}

		@Override
		public void onBannerClosed(FolderBanner banner) {

		}

		@Override
		public void onBannerViewed(FolderBanner banner) {
			// Only the listed provider types act, and only when the controller is a
			// FolderMessagesController. Parallax banners open their link and the other listed
			// types go to handleBannerClick; unlisted types do nothing.
			AdProviderType adProviderType = banner.getPrimaryProvider().getType();
			BaseMessagesController controller = getController();
			switch (adProviderType) {
				case STUB: {
					if (controller instanceof FolderMessagesController) {
						FolderMessagesController folderMessagesController = (FolderMessagesController)controller;
						folderMessagesController.handleBannerClick(banner);
					}
					break;
				}
				case RB_SERVER: {
					if (controller instanceof FolderMessagesController) {
						FolderMessagesController folderMessagesController = (FolderMessagesController)controller;
						folderMessagesController.handleBannerClick(banner);
					}
					break;
				}
				case RB_SERVER_EXPANDABLE: {
					if (controller instanceof FolderMessagesController) {
						FolderMessagesController folderMessagesController = (FolderMessagesController)controller;
						folderMessagesController.handleBannerClick(banner);
					}
					break;
				}
				case RB_SERVER_WIDE_IMAGE: {
					if (controller instanceof FolderMessagesController) {
						FolderMessagesController folderMessagesController = (FolderMessagesController)controller;
						folderMessagesController.handleBannerClick(banner);
					}
					break;
				}
				case RB_SERVER_BIG_IMAGE: {
					if (controller instanceof FolderMessagesController) {
						FolderMessagesController folderMessagesController = (FolderMessagesController)controller;
						folderMessagesController.handleBannerClick(banner);
					}
					break;
				}
				case RB_SERVER_BIG: {
					if (controller instanceof FolderMessagesController) {
						FolderMessagesController folderMessagesController = (FolderMessagesController)controller;
						folderMessagesController.handleBannerClick(banner);
					}
					break;
				}
				case RB_SERVER_MULTIFORMAT: {
					if (controller instanceof FolderMessagesController) {
						FolderMessagesController folderMessagesController = (FolderMessagesController)controller;
						folderMessagesController.handleBannerClick(banner);
					}
					break;
				}
				case RB_SERVER_PARALLAX: {
					if (controller instanceof FolderMessagesController) {
						FolderMessagesController folderMessagesController = (FolderMessagesController)controller;
						folderMessagesController.openBannerLink(banner);
					}
					break;
				}
			}
		}

		@Override
		public void onBannerDismissed(FolderBanner banner, DismissedBy by) {
			OnBannerClosedListener listener = this.listener;
			if (listener != null) {
				listener.onBannerClosed(banner, by);
			}
		}

		@Override
		public void onBannerClicked(FolderBanner banner) {
		}

		@Override
		public void onAdChoicesClicked(AdChoicesAction action) {
			Context context = getContext();
			String link = action.getClickLink();
			// Opens only when the fragment has a context and the click link is non-empty.
			if (context != null && link != null && !TextUtils.isEmpty(link)) {
				CustomTab customTab = new CustomTab(link);
				// The new-task flag lets the tab start from a context that is not an Activity.
				customTab.withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				customTab.open(context);
			}
		}

		@Override
		public void onCustomAction(Banner banner, BannerCustomAction action, Map params) {
		}
	}

	/**
	 * Owns the single decorator; both accessors return the same object.
	 */
	private static class DecoratorHolder {
		private final MailsListItemDecorator decorator;
		private boolean attached = false;

		DecoratorHolder(MailsListItemDecorator decorator) {
			this.decorator = decorator;
		}

		static MailsListItemDecorator decoratorOf(DecoratorHolder holder) {
			return holder.decorator;
		}

		MailsListItemDecorator getDecorator() {
			return decorator;
		}

		void detach(RecyclerView rv) {
			rv.removeItemDecoration(decorator);
			this.attached = false;
		}
	}

	// Tracks the furthest visible position to count how many items were viewed.
	private class MailsListItemDecorator extends RecyclerView.ItemDecoration {

		/**
		 * Item count seen at the last counted draw; 0 makes getViewedCount report 0.
		 */
		private int itemCount;
		/**
		 * Largest last-visible position seen since creation or the last reset.
		 */
		private int maxVisiblePosition;

		AbstractCompositeAdapter getAdapter() {
			// Depends on the fragment's controller, which must be set while the list draws.
			return getController().getCompositeAdapter();
		}

		AdapterEventsService getEventsService() {
			// The adapter's data object doubles as the events service; the cast throws if it is
			// anything else.
			return (AdapterEventsService) getAdapter().getData();
		}

		LinearLayoutManager getLinearLayoutManager(RecyclerView parent) {
			RecyclerView.LayoutManager manager = parent.getLayoutManager();
			if (manager instanceof LinearLayoutManager) {
				return (LinearLayoutManager) manager;
			} else {
				throw new ClassCastException("MailsListItemDecorator should be used for recyclerView with LinearLayoutManager only");
			}
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
			// Draws in a layout pass where items were added, removed or moved are skipped, so
			// positions from that pass are not counted.
			if (state.didStructureChange()) {
				return;
			}
			// Fetched first, so a non-linear layout manager throws before anything is recorded.
			LinearLayoutManager manager = getLinearLayoutManager(parent);
			super.onDrawOver(c, parent, state);
			int first = manager.findFirstVisibleItemPosition();
			int last = manager.findLastVisibleItemPosition();
			itemCount = manager.getItemCount();
			// With no visible rows the manager returns NO_POSITION, -1, which never raises the
			// maximum.
			if (last > maxVisiblePosition) {
				maxVisiblePosition = last;
			}
			// Every counted draw also reports the current visible range to the events service.
			getEventsService().notifyItemsVisibilityChanged(first, last);
		}

		public int getViewedCount() {
			// e.g. a furthest visible position of 14 gives 15 viewed items.
			return itemCount == 0 ? 0 : maxVisiblePosition + 1;
		}

		public void resetViewedCount() {
			maxVisiblePosition = 0;
		}
	}
}
