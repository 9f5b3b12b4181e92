/*
 * A CoordinatorLayout behavior that makes its child depend on mail and plain snackbars. It
 * registers each one it is asked about in its own TwoSnackBarsCoordinator, so subclasses can
 * position the child from both bars.
 */
package ru.pelraro.ui.fragments.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import ru.pelraro.snackbar.BaseMailSnackBarLayout;

public class BaseTwoSnackBarsBehavior<T extends View> extends CoordinatorLayout.Behavior<T> {

	protected TwoSnackBarsCoordinator coordinator = new TwoSnackBarsCoordinator();

	public BaseTwoSnackBarsBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, final T child, final View dependency) {

		// Registration is a side effect of the dependency check, which CoordinatorLayout runs for
		// sibling views; the mail type is tested before the plain snackbar type.
		boolean isMailSnack = dependency instanceof BaseMailSnackBarLayout;
		if(isMailSnack) coordinator.setMailSnackBar((BaseMailSnackBarLayout) dependency);
		else if (dependency instanceof Snackbar.SnackbarLayout) coordinator.setSnackBar((Snackbar.SnackbarLayout) dependency);

		return dependency instanceof Snackbar.SnackbarLayout || isMailSnack;
	}

}
