/*
 * Creates presenters for the mails tutorial, the file picker and welcome login, each from the view
 * it drives plus the collaborators that presenter needs.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public interface PresenterFactory {

	MailsTutorialPresenter createMailsTutorialPresenter(MailsTutorialPresenter.View view, EditModeTutorialProvider tutorialProvider, QuickActionsTutorialProvider quickActionsTutorialProvider);

	/**
	 * Besides its view, the file picker presenter receives a navigator, a permission validator and
	 * an edit-state provider.
	 */
	FilePickerPresenter createFilePickerPresenter(Navigator navigator, FilePickerPresenter.View view, FilePickerPresenter.PermissionValidator permissionValidator, FilePickerPresenter.EditStateInfoProvider editStateInfoProvider);

	/**
	 * The only method here that takes a Context.
	 */
	WelcomeLoginPresenter createWelcomeLoginPresenter(WelcomeLoginPresenter.View view, Context context);
}
