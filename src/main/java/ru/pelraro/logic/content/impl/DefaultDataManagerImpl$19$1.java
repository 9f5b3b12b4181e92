/*
 * Builds the command group that removes stored data for each account being logged out. For every
 * context in the outer listener's contexts it adds, in order, commands that delete the profile,
 * clear the user's profile data, drop the account from the original cache and delete pending sync
 * actions. It also adds the image loader's reload command when a loader exists for that login.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.io.File;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

class DefaultDataManagerImpl$19$1 extends CommandGroup {
    final DefaultDataManagerImpl$19 outer;

    DefaultDataManagerImpl$19$1(DefaultDataManagerImpl$19 outer) {
        this.outer = outer;
        Application app = this.outer.dataManager.getApplicationContext();
        for(MailboxContext context: (List<MailboxContext>) this.outer.contexts) {
            MailboxProfile profile = context.getProfile();
            addCommand(new DeleteProfileCommand(app, profile));
            addCommand(new ClearUserProfileDataCommand(app, profile.getLogin()));
            addCommand(new RemoveAccountDataFromCacheCommand(outer.dataManager.getOriginalCache(), profile.getLogin()));
            addCommand(new DeleteAllPendingSyncActionDbCmd(app, profile.getLogin()));
            ImageLoader imageLoader = Locator.from(app).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
            if (imageLoader != null) {
                addCommand(imageLoader.getReloadCommand());
            }
            // Only the account the logout started for receives the optional extra command; every
            // other account receives a profile transport command built by the data manager.
            if (context == this.outer.logoutContext) {
                Command extraCommand = this.outer.extraCommand;
                if (extraCommand != null) {
                    addCommand(extraCommand);
                }
            } else {
                addCommand(DefaultDataManagerImpl.createProfileTransport(this.outer.dataManager, profile));
            }
        }
        // When the data manager has no current profile after the switch, the file log folder is
        // cleaned and the database directory is deleted as well, on top of the per-account
        // commands.
        if (this.outer.dataManager.getMailboxContext().getProfile() == null) {
            DirectoryRepository directoryRepository = DirectoryRepository.from(this.outer.dataManager.getApplicationContext());
            File logFolder = directoryRepository.getFileLogDirectory();
            addCommand(new CleanLogCommand(logFolder));
            addCommand(new DeleteFilesCommand(Collections.singletonList(directoryRepository.getDatabaseDirectory())));
        }
    }
}
