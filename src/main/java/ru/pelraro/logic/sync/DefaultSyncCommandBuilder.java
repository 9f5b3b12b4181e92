/*
 * Creates sync commands for the standard request initiator and keeps the user's push filters for
 * builders tied to other initiators. reset starts filter loading through
 * CommonDataManager.loadUserInfo, whose listener calls back onFiltersLoaded, which stores the
 * accessor in the shared FiltersAccessorWrapper. withRequestInitiator hands that same wrapper to
 * each new builder, so filters that arrive later are seen by all of them.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.UiThread;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.utils.Locator;

public class DefaultSyncCommandBuilder extends SyncCommandBuilder implements OnFiltersLoadedListener.Subscriber {
	private final FiltersAccessorWrapper filtersAccessorWrapper = new FiltersAccessorWrapper();

	@UiThread
	public DefaultSyncCommandBuilder(Context context) {
		super(context, RequestInitiator.STANDARD);
	}

	public static SyncCommandBuilder from(Context context) {
		// Returns whatever SyncCommandBuilder the locator has registered for the context, which
		// need not be this class.
		return Locator.from(context).locate(SyncCommandBuilder.class);
	}

	@Override
	public SyncMessagesCommand createSyncMessagesCommand(LoadMailsParams params) {
		logParams(params);
		return new SyncMessagesCommand(getContext(), params);
	}

	@Override
	public SyncSmartOnPush createSyncSmartOnPushCommand(MailboxContext mailboxContext) {
		return new SyncSmartOnPush(getContext(), mailboxContext);
	}

	@Override
	public void logParams(LoadMailsParams params) {
		SyncCommandBuilder.log.d("mRequestInitiator = null " + " params = " + params);
	}

	public FiltersAccessorWrapper getFiltersAccessorWrapper() {
		return filtersAccessorWrapper;
	}

	@Override
	public void reset() {
		loadFilters(getContext());
	}

	@Override
	public SyncCommandBuilder withRequestInitiator(RequestInitiator mRequestInitiator) {
		// Makes a new builder on each call; it shares this object's wrapper, not a copy of the
		// current accessor.
		return new SyncCommandRequestInitiatedBuilder(getContext(), mRequestInitiator, filtersAccessorWrapper);
	}

	protected void loadFilters(Context context) {
		CommonDataManager manager = CommonDataManager.from(context);
		manager.loadUserInfo(new OnFiltersLoadedListener(this));
	}

	@Override
	public void onFiltersLoaded(FilterAccessor accessor) {
		filtersAccessorWrapper.setFilterAccessor(accessor);
	}

	/**
	 * On failure the wrapper keeps its previous accessor, which stays null until a load has
	 * succeeded.
	 */
	@Override
	public void onFiltersLoadingFailed() {
	}

	public static class FiltersAccessorWrapper {
		/**
		 * volatile so an accessor stored on the callback's thread is visible to readers on other
		 * threads.
		 */
		private volatile FilterAccessor filterAccessor;

		public FilterAccessor getFilterAccessor() {
			return filterAccessor;
		}

		public void setFilterAccessor(FilterAccessor filterAccessor) {
			this.filterAccessor = filterAccessor;
		}
	}
}
