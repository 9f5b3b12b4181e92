/*
 * Keeps the latest mail snackbar and plain snackbar handed in by a behavior and turns a snackbar's
 * position into a non-positive vertical offset for a dependent view. adjustTranslation also moves
 * the mail snackbar itself, stacking it above the plain one or sliding it down. A bar counts as
 * attached only while it has a parent.
 */
package ru.pelraro.ui.fragments.view.behavior;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import ru.pelraro.snackbar.BaseMailSnackBarLayout;

public class TwoSnackBarsCoordinator {

	private BaseMailSnackBarLayout mailSnackBar;
	private Snackbar.SnackbarLayout snackBar;

	private boolean isMailSnackBarAttached(){
		return mailSnackBar != null && mailSnackBar.getParent() != null;
	}

	private boolean isSnackBarAttached(){
		return snackBar != null && snackBar.getParent() != null;
	}

	public float adjustTranslation(View dependency){
		// The dependency's visible height as a negative offset: height 100 at translationY 30
		// gives min(0, -70) = -70, and translationY 100 or more gives 0.
		float adjustTY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
		boolean isSnackBar = dependency instanceof Snackbar.SnackbarLayout;

		if (isSnackBar && isMailSnackBarAttached()) {

			// Once the plain snackbar is detached, the mail snackbar is reset and the offset is
			// its height alone.
			if (dependency.getParent() == null){
				mailSnackBar.setTranslationY(0);
				return -mailSnackBar.getHeight();
			} else {
				// Lifts the mail snackbar by the plain bar's visible height, then takes whichever
				// top edge sits higher.
				mailSnackBar.setTranslationY(-adjustTY);
				adjustTY = Math.min(adjustTY, mailSnackBar.getTranslationY() - mailSnackBar.getHeight());
			}

		} else if(!isSnackBarAttached() && dependency.getParent() == null) {
			//trying to decide if just created snackBar is popup or appear instantly
			adjustTY = 0;
		}
		//Slide up missClicked snackBar (costyl)
		if(isSnackBarAttached() && mailSnackBar != null && (snackBar.getHeight() == mailSnackBar.getHeight() || Math.abs(adjustTY) < snackBar.getHeight()))	adjustTY = -snackBar.getHeight();


		//Slide down snackBar after dismiss
		if (isSnackBar && mailSnackBar != null && (Math.abs(adjustTY) == dependency.getHeight() || (dependency.getTranslationY() == 0f && dependency.getParent() != null)))
			mailSnackBar.setTranslationY(mailSnackBar.getHeight());

		return adjustTY;
	}

	public void setMailSnackBar(BaseMailSnackBarLayout mailSnackBar) {
		this.mailSnackBar = mailSnackBar;
	}

	public void setSnackBar(Snackbar.SnackbarLayout snackBar) {
		this.snackBar = snackBar;
	}

}
