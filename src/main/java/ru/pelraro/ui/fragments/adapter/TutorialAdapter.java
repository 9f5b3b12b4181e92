/*
 * Supplies a pager with one TutorialPageFragment per Tutorial constant, each built fresh with that
 * constant's string and drawable resource ids in its arguments.
 */
package ru.pelraro.ui.fragments.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.TutorialPageFragment;

public class TutorialAdapter extends FragmentPagerAdapter {

	public TutorialAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Declaration order is the page order, and the number of constants is the page count.
	 */
	private enum Tutorial {
		SECURITY (R.string.tutorial_security, ru.pelraro.mailapp.R.drawable.tutorial_security),
		BIG_SIZE(R.string.tutorial_big_size, ru.pelraro.mailapp.R.drawable.tutorial_big_size),
		MOBILE_ONLY(R.string.tutorial_mobile_only, ru.pelraro.mailapp.R.drawable.tutorial_mobile_only);

		private final int mStringResId;
		private final int mDrawableResId;

		Tutorial(int stringResId, int drawableResId) {
			this.mStringResId = stringResId;
			this.mDrawableResId = drawableResId;
		}

		static int getDrawableResId(Tutorial item) {
			return item.mDrawableResId;
		}

		static int getStringResId(Tutorial item) {
			return item.mStringResId;
		}
	}

	@Override
	public int getCount() {
		return Tutorial.values().length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = new TutorialPageFragment();
		// Position indexes values() directly, so a position outside 0 to count-1 throws
		// ArrayIndexOutOfBoundsException.
		final Tutorial tutorial = Tutorial.values()[position];
		Bundle args = new Bundle();
		// Both ids go into the fragment arguments under fixed keys, so they survive fragment
		// recreation.
		args.putInt("param_string", Tutorial.getStringResId(tutorial));
		args.putInt("param_drawable", Tutorial.getDrawableResId(tutorial));
		f.setArguments(args);
		return f;
	}
}
