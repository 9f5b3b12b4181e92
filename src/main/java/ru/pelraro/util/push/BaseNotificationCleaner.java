/*
 * Deletes a profile's stored new-mail push records and then refreshes that profile's status-bar
 * notifications. clear() calls deleteAction(), which runs the profile-wide push command through a
 * delete executor and blocks for the response. Interruption and execution failures are turned into
 * an error response rather than thrown. On success with a nonzero count, clear() keeps the
 * returned list and calls updateAction(), unless dontUpdateNotifications() was called earlier. On
 * failure it logs the error and reports an assertion. Subclasses override deleteAction() and
 * updateAction() to change the scope.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteRequestExecutor;
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile;
import ru.pelraro.data.cmd.database.PushDbCommandBase;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.utils.Locator;

public class BaseNotificationCleaner implements NotificationCleaner {

	private static final Log LOG = Log.getLog("BaseNotificationCleaner");
	protected final String mProfileId;
	private final NotificationUpdater mNotificationUpdater;
	private final Context mContext;
	/**
	 * Stays empty until a clear() succeeds with a nonzero count. It then holds that response's
	 * list, which updateAction() passes to the updater.
	 */
	private List<NewMailPush> mDeletedPushed = Collections.emptyList();
	/**
	 * Set to false by dontUpdateNotifications(). After that, clear() still deletes but skips
	 * updateAction().
	 */
	private boolean mShouldUpdateNotifications = true;

	public BaseNotificationCleaner(Context context, NotificationUpdater notificationUpdater, String profileId) {
		mContext = context;
		mProfileId = profileId;
		mNotificationUpdater = notificationUpdater;
	}

	/**
	 * Reports the failure through the asserter configured as ClearPushAsserter, attaching the
	 * collected logs as the description.
	 */
	private void sendAssertCommandFailed(Throwable t) {
		AsserterConfigFactory asserterConfig = Locator.from(mContext).locate(AsserterConfigFactory.class);
		LogCollector logCollector = Locator.from(mContext).locate(LogCollector.class);
		AsserterFactory.create(asserterConfig.createByName("ClearPushAsserter"))
				.fail("deleteAction failed, items were not deleted", t, Descriptions.composite(Collections.singletonList(Descriptions.log(logCollector))));
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void clear() throws SQLException, InterruptedException {
		LOG.i("Start delete action");
		AsyncDbHandler.CommonResponse response = deleteAction();
		if (DatabaseCommandBase.statusOK(response)) {
			// A zero count means nothing was removed, so mDeletedPushed keeps its old value and
			// the notification bar is left alone.
			if (response.getCount() > 0) {
				LOG.i(response + " notification items was deleted from DB");
				mDeletedPushed = response.getList();
				if (mShouldUpdateNotifications) {
					updateAction();
				}
			} else {
				LOG.i("No notification items was deleted from DB");
			}
		} else {
			LOG.e("deleteAction failed, items were not deleted " + response.getError());
			sendAssertCommandFailed(response.getError());
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
		PushDbCommandBase.Params params = new PushDbCommandBase.Params(mProfileId);
		DeleteRequestExecutor executor = new DeleteRequestExecutor(getContext(), "BaseNotificationCleaner");
		try {
			return new GetPushDbCommandInProfile<>(getContext(), params, executor).execute(Locator.locate(getContext(), RequestArbiter.class)).getOrThrow();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so code further up can still see the interruption. The
			// exception is wrapped as an error response that clear() logs and reports.
			Thread.currentThread().interrupt();
			return new AsyncDbHandler.CommonResponse<>(e);
		} catch (ExecutionException e) {
			return new AsyncDbHandler.CommonResponse<>(e);
		}
	}

	public void dontUpdateNotifications() {
		LOG.i(toString() + " dontUpdateNotifications()");
		mShouldUpdateNotifications = false;
	}

	protected String getAccount() {
		return mProfileId;
	}

	protected Context getContext() {
		return mContext;
	}

	protected NotificationUpdater getNotificationUpdater() {
		return mNotificationUpdater;
	}

	@Override
	public String toString() {
		return "BaseNotificationCleaner{" +
				"mProfileId='" + mProfileId + '\'' +
				", mContext=" + mContext +
				", mNotificationUpdater=" + mNotificationUpdater +
				'}';
	}

	/**
	 * Hides the profile's summary notification first, then updates the bar using the pushes from
	 * the last successful delete.
	 */
	protected void updateAction() {
		mNotificationUpdater.hideSummaryNotification(mProfileId);
		mNotificationUpdater.updateNotificationsBar(mProfileId, mDeletedPushed, true);
	}
}
