/*
 * Picks a mail service for login, taking the services to hide and the services XML from remote
 * configuration. Closing it returns to an existing login screen when one exists; otherwise it
 * closes the activity.
 */
package ru.pelraro.ui.auth;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.LoginFragmentSearcher;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CastUtils;

public class MailRuServiceChooserFragment extends ServiceChooserFragment {
    private static final Log LOG = Log.getLog("MailRuServiceChooserFragment");

    /**
     * Pops the back stack to reveal the login fragment when the activity finds one and a fragment
     * manager is attached. Otherwise it finishes the activity. The activity is cast to
     * LoginFragmentSearcher through CastUtils.
     */
    @Override
    protected void dismiss() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.d("Activity is null Object");
            return;
        }
        LoginFragmentSearcher searcher = CastUtils.checkedCast(activity, LoginFragmentSearcher.class);
        if (searcher.findLoginFragment() != null) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                BaseToolbarActivity.hideKeyboard(activity);
                fm.popBackStack();
                return;
            }
        }
        activity.finish();
    }

    /**
     * The services to hide come from the configuration's hide-login-services entry.
     */
    @Override
    protected List getExcludedServices() {
        return ConfigurationRepository.from(getContext()).getConfiguration().getHideLoginServicesConfig().getServices();
    }

    /**
     * The locale-independent services XML is used when the configuration flag is set; otherwise
     * the inherited resource is used.
     */
    @Override
    protected int getServicesXmlRes() {
        boolean emailServicesLocaleIndependent = ConfigurationRepository.from(getContext()).getConfiguration().isEmailServicesLocaleIndependent();
        return emailServicesLocaleIndependent ? R.xml.authorization_services_loc_indep : super.getServicesXmlRes();
    }

}
