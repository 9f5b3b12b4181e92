/*
 * Builds the presenters for the mailbox screens from a Context, creating the picker's dependencies
 * once in the constructor: a located ThumbnailSource, the data manager, a new gallery content
 * observable and the loader instance. Every file picker presenter this factory creates receives
 * these same objects, so they share one observable and its single observer slot. The tutorial and
 * welcome login presenters take only what their callers pass, plus, for the tutorial, a
 * TutorialManager for the application context.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;

import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.Observable;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenter;
import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenterImpl;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenterImpl;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.utils.Locator;

public class PresenterFactoryImpl implements PresenterFactory {

	private final ThumbnailSource thumbnailSource;
	private final CommonDataManager dataManager;
	private final Observable observable;
	private final AsyncThumbnailLoader thumbnailLoader;

	public PresenterFactoryImpl(Context context) {
		thumbnailSource = Locator.from(context).locate(ThumbnailSource.class);
		dataManager = CommonDataManager.from(context);
		// Creates a new observable for each factory; the presenter registers itself on it in
		// onShow and leaves it in onDestroy.
		observable = new GalleryContentObservable(context);
		thumbnailLoader = AsyncThumbnailLoaderImpl.getInstance(context);
	}

	@Override
	public MailsTutorialPresenter createMailsTutorialPresenter(MailsTutorialPresenter.View view,
															   EditModeTutorialProvider editModeTutorialProvider,
															   QuickActionsTutorialProvider quickActionsTutorialProvider) {
		return new MailsTutorialPresenterImpl(view, editModeTutorialProvider, quickActionsTutorialProvider, TutorialManager.from(dataManager.getApplicationContext()));
	}

	@Override
	public FilePickerPresenter createFilePickerPresenter(Navigator navigator,
														 FilePickerPresenter.View view,
														 FilePickerPresenter.PermissionValidator validator,
														 FilePickerPresenter.EditStateInfoProvider editStateInfoProvider) {
		return new FilePickerPresenterImpl(navigator, thumbnailSource, dataManager, observable,
				thumbnailLoader, view, validator, editStateInfoProvider);
	}

	@Override
	public WelcomeLoginPresenter createWelcomeLoginPresenter(WelcomeLoginPresenter.View view, Context context) {
		return new WelcomeLoginPresenterImpl(view, context);
	}
}
