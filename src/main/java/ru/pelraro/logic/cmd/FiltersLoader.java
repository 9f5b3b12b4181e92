/*
 * Loads the account's mail filters and saves them to the database with their destination folder
 * names filled in. The constructor queues LoadFolders; when it succeeds the folders are kept and a
 * server filters request is queued. The RetrofitUsages flag decides whether that request uses the
 * Retrofit command or RequestFiltersCommand. When the request succeeds, each filter gets the name
 * of its destination folder from the kept list, and the filters are merged into the database
 * through MergeFilters. The same flag also chooses the command class handed to the parent
 * constructor.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.config.RetrofitUsages;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFilters;
import ru.pelraro.data.cmd.server.RequestFiltersCommand;
import ru.pelraro.data.cmd.server.UserFiltersStorageImpl;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.dependencies.MailApiEntryPoint;
import ru.pelraro.filter.data.FiltersApi;
import ru.pelraro.filter.data.RequestFiltersRetrofitCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.config.MigrateToPostUtils;

public class FiltersLoader extends DependentStatusCmd {

	/**
	 * Folders from LoadFolders, scanned by id once per filter; stays empty when the loaded list
	 * was null.
	 */
	private List folders = new ArrayList();

	public FiltersLoader(Context context, MailboxContext mailboxAccess) {
		super(context, getFiltersCommandClass(context), MailboxContextUtil.getLogin(mailboxAccess),
				MailboxContextUtil.getFolderState(mailboxAccess));
		addCommand(new LoadFolders(context, getLogin()));
	}

	/**
	 * Reads the same flag as getFiltersCommandClass; both implementations get the same params and
	 * filter storage.
	 */
	private Command createFiltersCommand(ServerCommandEmailParams props) {
		Context context = getContext();
		UserFiltersStorageImpl storage = new UserFiltersStorageImpl(context);
		if (RetrofitUsages.FiltersLoader.isEnabled(context)) {
			MailApiEntryPoint entryPoint = EntryPointAccessors.fromApplication(context, MailApiEntryPoint.class);
			FiltersApi api = entryPoint.filtersApi();
			return new RequestFiltersRetrofitCommand(api, props, storage);
		}
		boolean isMigrateToPost = MigrateToPostUtils.isMigrateToPost11954Enabled(context);
		return new RequestFiltersCommand(getContext(), props, isMigrateToPost, storage);
	}

	/**
	 * Returns null when the destination folder is not among the loaded ones, so that filter gets a
	 * null folder name.
	 */
	private String getFolderName(long folderId) {
		for (MailBoxFolder folder : (List<MailBoxFolder>) folders) {
			if (folder.getId() == folderId) {
				return folder.getName();
			}
		}
		return null;
	}

	/**
	 * Static because it is evaluated in the arguments to super, before any instance method may be
	 * called.
	 */
	private static Class getFiltersCommandClass(Context context) {
		return RetrofitUsages.FiltersLoader.isEnabled(context)
			   ? RequestFiltersRetrofitCommand.class
			   : RequestFiltersCommand.class;
	}

	private boolean isFiltersCommand(Command command) {
		return command instanceof RequestFiltersRetrofitCommand || command instanceof RequestFiltersCommand;
	}

	private void applyFolderNames(List filters) {
		for (Filter filter : (List<Filter>) filters) {
			String folderName = getFolderName(filter.getDestFolder());
			filter.setDestFolderName(folderName);
		}
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		Object result = super.onExecuteCommand(command, executorSelector);
		if (command instanceof LoadFolders && DatabaseCommandBase.statusOK(result)) {
			AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
			List folders = (List) response.getList();
			AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(getContext()));
			this.folders.addAll(folders != null ? folders : Collections.emptyList());
			addCommand(createFiltersCommand(new ServerCommandEmailParams(accountInfo, getFolderState())));
		} else if (isFiltersCommand(command) && NetworkCommand.statusOK(result)) {
			// Names are set on the filter objects in place, then the filters are copied into a new
			// ArrayList for the merge params.
			if (result != null) {
				List filters = (List) ((CommandStatus) result).getData();
				applyFolderNames(filters);
				MergeChunkToDb.Params params = new MergeChunkToDb.Params(new ArrayList(filters), getLogin());
				addCommand(new MergeFilters(getContext(), params));
			}
		}
		return result;
	}
}
