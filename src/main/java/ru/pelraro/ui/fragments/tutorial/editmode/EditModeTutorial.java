package ru.pelraro.ui.fragments.tutorial.editmode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.EditModeTutorialListener;
import ru.pelraro.ui.EditModeTutorialResolver;
import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.view.EditModeTutorialView;

/**
 * The edit mode tutorial screen over the mail list: a dimmed overlay with a hole over the avatar
 * found in the "avatar_params" argument. Taps on it go to the host activity's
 * EditModeTutorialListener (the host must be an EditModeTutorialResolver).
 */
public class EditModeTutorial extends Fragment {

    /**
     * Receives the taps on the tutorial overlay.
     */
    public interface TutorialHandler {
        /** A tap on the highlighted avatar. */
        void onAvatarClicked();

        /** A tap anywhere else on the overlay. */
        void onOutsideClicked();
    }

    private EditModeTutorialView tutorialView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the EditModeTutorialView holding the R.id.tutorial_text child.
        tutorialView = (EditModeTutorialView) inflater.inflate(R.layout.tutorial_edit_mode, container, false);
        tutorialView.setTutorialHandlerListener(new TutorialHandler() {
            @Override
            public void onAvatarClicked() {
                getTutorialListener().onTutorialCompleted();
            }

            @Override
            public void onOutsideClicked() {
                getTutorialListener().onTutorialClicked();
            }
        });
        return tutorialView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ring around the avatar pulses only when the configuration asks for it.
        boolean pulsar = ConfigurationRepository.from(requireContext()).getConfiguration().getEditModeTutorial()
                .getSlideConfiguration().isAddPulsarOnEditModeTutorialSlide();
        tutorialView.setAvatarsParams(requireArguments().getParcelable("avatar_params"), pulsar);
        getTutorialListener().onTutorialShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tutorialView = null;
    }

    /**
     * Moves the hole to the avatar's new place (the list scrolled or was laid out again). The
     * argument is updated too, so a recreated fragment shows the latest place.
     */
    public void bindAvatarParams(AvatarParams avatarParams) {
        requireArguments().putParcelable("avatar_params", avatarParams);
        if (tutorialView != null) {
            boolean pulsar = ConfigurationRepository.from(requireContext()).getConfiguration().getEditModeTutorial()
                    .getSlideConfiguration().isAddPulsarOnEditModeTutorialSlide();
            tutorialView.setAvatarsParams(avatarParams, pulsar);
        }
    }

    private EditModeTutorialListener getTutorialListener() {
        return ((EditModeTutorialResolver) requireActivity()).getEditModeTutorialListener();
    }
}
