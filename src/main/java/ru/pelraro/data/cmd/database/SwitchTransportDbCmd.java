/*
 * Clears a profile's data through ClearProfileDataCommand, then writes the profile row back using
 * the profile taken from getParams. The reported count is the parent's count plus the rows changed
 * by dao.update.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.ReferenceRepoFactory;

public class SwitchTransportDbCmd extends ClearProfileDataCommand {
    public SwitchTransportDbCmd(Context context, MailboxProfile profile, ReferenceRepoFactory referenceRepoFactory) {
        super(context, profile, referenceRepoFactory);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) {
        try {
            AsyncDbHandler.CommonResponse response = super.request(dao);
            // A null or failed parent response is returned unchanged, and the profile is not
            // updated. Otherwise, for example, a parent count of 12 plus 1 profile row gives 13.
            if (response != null && !response.isFailed()) {
                return new AsyncDbHandler.CommonResponse(response.getCount() + dao.update((MailboxProfile) getParams()));
            }
            return response;
        } catch (Throwable e) {
            // A checked SQLException from update propagates unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
