/*
 * Shows the email addresses passed in the "emails" argument as a list. Tapping one sends an
 * AUTHENTICATE message with SMS type, the MYCOM service, the password from the arguments and the
 * whole arguments bundle as extras. Generic auth errors are shown as an invalid-code message and
 * reported to analytics.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;

public class MycomAccountPicker extends BaseAuthFragment {

    /**
     * Fills the list from the "emails" argument using the Google account-picker item layout and
     * ties in the click listener below.
     */
    private void setupAccountList(View view) {
        ArrayList<String> emails = getArguments().getStringArrayList("emails");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.google_accounts_list_item, R.id.google_account_name, emails);
        ListView accountsList = (ListView) view.findViewById(R.id.google_accounts_list);
        accountsList.setAdapter(adapter);
        accountsList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.google_account_picker_activity, container, false);
        ((ImageView) rootView.findViewById(R.id.button_login_google)).setImageResource(2131232169);
        setupAccountList(rootView);
        return rootView;
    }

    /**
     * Every generic error is shown as an invalid SMS code.
     */
    @Override
    public void onAuthGenericError(Bundle params) {
        showErrorMessage(getString(R.string.sms_auth_invalid_code));
        MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
    }

    /**
     * Arguments are read at click time, so the password and extras are those held when the user
     * taps.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String account = (String) parent.getItemAtPosition(position);
            Bundle data = new Bundle();
            data.putString("authAccount", account);
            data.putString("password", getArguments().getString("BUNDLE_PARAM_PASSWORD"));
            data.putString("mailru_accountType", Authenticator.Type.SMS.toString());
            data.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.MYCOM.getService());
            data.putBundle("extra_bundle", getArguments());
            getMessageCallback().onMessageHandle(new Message(Message.Id.AUTHENTICATE, data));
        }
    };
}
