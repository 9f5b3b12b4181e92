/*
 * Runs logout cleanup as a sequence of child commands. The database is shrunk first. Then file
 * shrinking, cleanup of image parameters and clearing of each login's image cache are all driven
 * by one list of logins read from the account database.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.ShrinkDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.CleanupKeepingImageParamsForAccountsRemain;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.shrink.Transfer;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class LogoutShrinkCommand extends CompositeCommand<Unit> {
    private static Log log = Log.getLog("LogoutShrinkCommand");

    private final Context context;
    private final SqliteHelper dbHelper;
    private final Transfer transfer;

    public LogoutShrinkCommand(Context context, SqliteHelper dbHelper, Transfer transfer) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.transfer = transfer;
    }

    /**
     * Builds the login list from the accounts CommonDataManager returns from the database. An
     * empty account table gives an empty list, so the later steps receive no logins and the cache
     * loop runs zero times.
     */
    private List<String> getAccountLogins() {
        List<String> accountLogins = new ArrayList<>();
        for (MailboxProfile accountProfile : CommonDataManager.from(context).getAccountsFromDB()) {
            accountLogins.add(accountProfile.getLogin());
        }
        return accountLogins;
    }

    @Override
    protected Unit onExecuteCommands() {
        // The database shrink is issued before the account logins are read.
        executeCommand(new ShrinkDatabase(context, new ShrinkDbCmd.Params(this.dbHelper, transfer)));

        // Logins are read once and shared by the file, image-parameter and cache steps, so all
        // three act on the same account set.
        List<String> accountLogins = getAccountLogins();
        executeCommand(new ShrinkFilesCmd(context, DirectoryRepository.from(context).findFilesToShrink(accountLogins), accountLogins));

        executeCommand(new CleanupKeepingImageParamsForAccountsRemain(context, accountLogins));

        // One clear-cache command per login, each taken from that login's image loader, which is
        // found through the Locator.
        for (String login : accountLogins) {
            executeCommand(Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(login).getClearCacheCommand());
        }

        return Unit.INSTANCE;
    }
}
