/*
 * Checks device state rather than user input. It passes when NetworkUtils reports a connection,
 * and otherwise returns a result carrying the mapp_restore_inet string resource.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.NetworkUtils;

public class InternetConnectionValidator extends UserDataValidator<Void> {

    private static final long serialVersionUID = 4412187425005945218L;
    /**
     * Excluded from serialization of the validator.
     */
    private transient final Context context;

    public InternetConnectionValidator(Context context) {
        this.context = context;
    }

    @Override
    public Result getValidationResult(Void subject) {
        if (NetworkUtils.isNetworkConnected(context)) {
            return new OkResult();
        }

        return new ResStrResult(R.string.mapp_restore_inet);
    }

}
