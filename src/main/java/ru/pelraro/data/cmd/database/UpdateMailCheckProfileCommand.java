/*
 * Sets the mail_check_disabled flag of one mailbox profile, chosen by _id equal to the given
 * login, and returns the affected-row count. The constructor builds Params itself. Equality and
 * hash of Params cover the command class as well as the login and the flag.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Комманда которая меняет флаг mail_check_disabled у mailboxprofile
 */
public class UpdateMailCheckProfileCommand extends DatabaseCommandBase<UpdateMailCheckProfileCommand.Params, MailboxProfile, String> {

    public UpdateMailCheckProfileCommand(Context context, String login, boolean mailCheckDisabled) {
        // The login is stored as profileId and matched against the _id column.
        super(context, MailboxProfile.class, new Params(UpdateMailCheckProfileCommand.class, login, mailCheckDisabled));
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
        UpdateBuilder<MailboxProfile, String> updateBuilder = dao.updateBuilder();

        updateBuilder.updateColumnValue("mail_check_disabled", getParams().mailCheckDisabled)
                .where().eq("_id", getParams().profileId);

        // The count is 0 when no profile has that id.
        return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
    }


    public static final class Params {

        private final Class commandClass;
        private final String profileId;
        private final boolean mailCheckDisabled;

        public Params(Class<UpdateMailCheckProfileCommand> commandClass, String profileId, boolean mailCheckDisabled) {
            this.commandClass = commandClass;
            this.profileId = profileId;
            this.mailCheckDisabled = mailCheckDisabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }

            Params params = (Params) o;

            // commandClass and profileId are dereferenced here and in hashCode, so a null login
            // makes both throw.
            return mailCheckDisabled == params.mailCheckDisabled && commandClass.equals(params.commandClass)
                    && profileId.equals(params.profileId);
        }

        @Override
        public int hashCode() {
            int result = commandClass.hashCode();
            result = 31 * result + profileId.hashCode();
            result = 31 * result + (mailCheckDisabled ? 1 : 0);
            return result;
        }
    }
}
