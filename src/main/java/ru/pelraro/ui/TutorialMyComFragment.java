/*
 * Runs a paged tutorial with a page indicator and a "next" button that moves forward one page per
 * tap. On the last page the same tap pops this fragment off the back stack and sends a
 * START_LOGIN_SCREEN message to the host activity. The host is captured as the callback in
 * onAttach, so attachment must happen before any click. onCreateView builds the pager, its adapter
 * and the indicator, and links them.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.ui.fragments.adapter.TutorialAdapter;
import ru.pelraro.ui.fragments.view.TutorialIndicatorView;

public class TutorialMyComFragment extends Fragment {

    private ViewPager viewPager;
    private TutorialAdapter adapter;
    private AuthMessageCallback authCallback;


    /**
     * The last page has index getCount() - 1. With 3 pages, taps on pages 0 and 1 move to pages 1
     * and 2, and a tap on page 2 finishes the tutorial.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                // The fragment is popped first and the login screen is requested afterwards, so
                // the tutorial is not left on the back stack under the login screen.
                getFragmentManager().popBackStack();

                authCallback.onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null,
                        EmailServiceResources.MailServiceResources.MYCOM));
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The host activity must implement AuthMessageCallback; otherwise this cast throws
        // ClassCastException while the fragment attaches.
        authCallback = (AuthMessageCallback) context;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tutorial_activity, container, false);

        viewPager = (ViewPager) layout.findViewById(R.id.view_pager);
        // The child fragment manager is used because the tutorial pages are fragments nested
        // inside this fragment.
        adapter = new TutorialAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);


        // The indicator lays its items out horizontally with this manager, and as the pager's
        // page-change listener it follows each page switch.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        TutorialIndicatorView indicatorView = (TutorialIndicatorView) layout.findViewById(R.id.view_pager_indicator);
        indicatorView.setLayoutManager(layoutManager);
        indicatorView.setViewPager(viewPager);

        viewPager.setOnPageChangeListener(indicatorView);

        layout.findViewById(R.id.next).setOnClickListener(nextClickListener);

        return layout;
    }

}
