/*
 * Builds one tutorial page from the fragment's arguments. onCreateView inflates the page layout,
 * then sets a text resource from "param_string" and an image resource from "param_drawable". Both
 * values are read as int resource ids, so the caller must put them in the argument bundle before
 * the view is created.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;

public class TutorialPageFragment extends BaseMailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against any container.
        View view = inflater.inflate(R.layout.tutorial_page, null);
        TextView textView = view.findViewById(com.vk.qr.R.id.text);
        textView.setText(getArguments().getInt("param_string"));

        ImageView imageView = view.findViewById(com.vk.qr.R.id.image);
        imageView.setImageResource(getArguments().getInt("param_drawable"));
        return view;
    }
}
