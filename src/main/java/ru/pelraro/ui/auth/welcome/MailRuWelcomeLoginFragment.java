/*
 * Shows the welcome screen with a configurable icon and buttons that start sign-in or
 * registration, acting as the view for a WelcomeLoginPresenter. onCreate gets the presenter
 * through the Locator, and onCreateView binds the icon views and click handlers. onViewCreated
 * then asks the presenter, which calls back into updateIcon, so the views must already exist. Back
 * presses go to the presenter, which calls dismiss and finishes the host activity. The host
 * activity is expected to implement LoginFragmentInitializer and ActionBarController, since
 * checkedCast is applied to it.
 */
package ru.pelraro.ui.auth.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.ActionBarController;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.LoginFragmentInitializer;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.view.OnBackPressedCallback;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

public class MailRuWelcomeLoginFragment extends Fragment implements WelcomeLoginPresenter.View, OnBackPressedCallback {
    private final static Log log = Log.getLog(MailRuWelcomeLoginFragment.class.getSimpleName());

    protected WelcomeLoginPresenter presenter;
    protected FrameLayout containerView;
    protected ImageView iconView;

    protected WelcomeLoginPresenter createPresenter() {
        // Called from onCreate, when the fragment is attached and getContext can resolve the
        // Locator.
        return Locator.from(getContext()).locate(PresenterFactory.class).createWelcomeLoginPresenter(this, getContext());
    }

    protected void startAuthFlow() {
        if (getActivity() == null) {
            log.e("Activity is null");
            return;
        }
        // The host must implement LoginFragmentInitializer. This flow only opens the host's
        // SMS-code screen.
        LoginFragmentInitializer initializer = CastUtils.checkedCast(getActivity(), LoginFragmentInitializer.class);
        initializer.showSmsCodeScreen();
    }

    protected void startRegistrationFlow() {
        if (getActivity() == null) {
            log.e("Activity is null");
            return;
        }
        Intent intent = Authenticator.createRegistrationIntent(getActivity().getApplicationContext().getPackageName());
        // Copies the proxy_auth_restore_params extra from the launching intent onto the
        // registration intent so that it reaches that flow.
        AuthUtil.copyByteArrayToIntent(intent, getActivity().getIntent().getExtras(), "proxy_auth_restore_params");
        // Started from the activity, so the result arrives in the activity's onActivityResult
        // under this request code, not in the fragment.
        getActivity().startActivityForResult(intent, 3466);
    }

    public boolean isBackHandled() {
        // Always false. Back presses are handled through onBackPressed instead, which consumes
        // every press.
        return false;
    }

    @Override
    public void dismiss() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void updateIcon(IconType iconType) {
        final Context context = getContext();
        if (context == null) {
            log.e("Context is null");
            return;
        }

        final boolean isWithContainerIconBg = iconType.isNeedContainerIconBg();

        // Variants with a background fill the container with contrast_primary and show the
        // white_arc view. The others make the container transparent and remove the arc from layout
        // with GONE.
        containerView.setBackgroundColor(isWithContainerIconBg ? ContextCompat.getColor(context, R.color.contrast_primary) : Color.TRANSPARENT);
        containerView.findViewById(R.id.white_arc).setVisibility(isWithContainerIconBg ? View.VISIBLE : View.GONE);
        iconView.setImageResource(iconType.getResId());
    }

    @Override
    public boolean onBackPressed() {
        presenter.onBackPressed();
        // Returning true marks every press as consumed, so the presenter's dismiss decides the
        // outcome.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_login_fragment, container, false);
        containerView = (FrameLayout) view.findViewById(R.id.icon_container);
        iconView = (ImageView) containerView.findViewById(R.id.icon);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailAppDependencies.analytics(getContext()).sendAnalyticOnClickByImage();
            }
        });

        View startAuth = view.findViewById(R.id.start_auth);
        startAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MailAppDependencies.analytics(getContext()).sendAnalyticStartAuthScreen();
                startAuthFlow();
            }
        });

        View startReg = view.findViewById(R.id.start_registration);
        startReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MailAppDependencies.analytics(getContext()).sendAnalyticStartRegScreen();
                startRegistrationFlow();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The action bar is hidden while this screen is started and restored in onStop, so it
        // comes back when another screen covers this one.
        CastUtils.checkedCast(getActivity(), ActionBarController.class).hideActionBar();
        MailAppDependencies.analytics(getContext()).sendAnalyticOnShownScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        CastUtils.checkedCast(getActivity(), ActionBarController.class).showActionBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

}
