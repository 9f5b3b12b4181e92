/*
 * Groups the upload of stored radar events into one command. It first retrieves the stored events
 * and clears the store. Once that command has run, it groups the events by account, splits each
 * group into string batches, and appends one upload command per batch to this group. Upload
 * results set a failure flag that decides the group's final OK or ERROR status.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.util.log.Log;

/**
 * Use for sending radar logs.
 */
public class UploadRadarEventsCmd extends CommandGroup {
	
	private static final Log LOG = Log.getLog("UploadRadarEventsCmd");
	private final Command retrieveCommand;
	private boolean failed;
	private Context context;
	
	public UploadRadarEventsCmd(Context context, RadarEventStore store) {
		this.context = context;
		this.retrieveCommand = store.retrieveAndClear();
		// Retrieval is the only command added up front; upload commands are appended after its
		// result is known.
		addCommand(retrieveCommand);
	}

	private void uploadBatches(Map<String,Collection<RadarEvent>> content) {
		final boolean isMigrateToPost = MigrateToPostUtils.isMigrateToPost12775Enabled(context);
		for (Map.Entry<String, Collection<RadarEvent>> stringCollectionEntry : content.entrySet()) {
			final List<String> batch = RadarSplitter.splitEvents(stringCollectionEntry.getValue(), isMigrateToPost);
			LOG.d("Splitting completed! Total batches: " + batch.size());
			for (String eventsBatch : batch) {
				final UploadRadarEventsCommand cmd = new UploadRadarEventsCommand(context,
						new UploadRadarEventsCommand.Params(stringCollectionEntry.getKey(), eventsBatch), isMigrateToPost);
				LOG.d("added command for logs upload, batch symbols count: " + eventsBatch.length());
				addCommand(cmd);
			}
		}
	}
	
	private Map<String,Collection<RadarEvent>> groupByAccount(Collection<RadarEvent> events) {
		final Map<String, Collection<RadarEvent>> content = new HashMap<String, Collection<RadarEvent>>();
		for (RadarEvent event : events) {
			// Events whose account is null share the null key, which HashMap permits.
			Collection<RadarEvent> acc = content.get(event.getAccount());
			if (acc == null) {
				acc = new ArrayList<RadarEvent>();
				content.put(event.getAccount(), acc);
			}
			acc.add(event);
		}
		return content;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		final Object result = super.onExecuteCommand(command, executorSelector);
		
		// Reacts only to the retrieval command. An empty result adds no uploads, so the group
		// completes as OK.
		if (command == retrieveCommand) {
			final Map<String, Collection<RadarEvent>> content = groupByAccount((Collection<RadarEvent>) retrieveCommand.getResult());
			if (!content.isEmpty()) {
				uploadBatches(content);			
			}
		} else if (command instanceof UploadRadarEventsCommand && !NetworkCommand.statusOK(result)) {
			failed = true;
		}
		
		return result;
	}


	@SuppressWarnings("rawtypes")
	@Override
	protected void onExecutionComplete() {
		// ERROR if any upload batch returned a non-OK status, otherwise OK.
		setResult(failed ? new CommandStatus.ERROR() : new CommandStatus.OK());
	}

}
