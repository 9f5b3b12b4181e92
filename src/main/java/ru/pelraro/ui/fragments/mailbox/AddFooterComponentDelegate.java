/*
 * Wraps a footer view in a vertical LinearLayout with dividers and inserts it into the footer
 * container at a given index. Default does the full wrap. BlankFrame uses a blank divider layout
 * and leaves the footer view out, so only dividers are added.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my.mail.R;

public interface AddFooterComponentDelegate<T extends MailFooterConfiguration> {

	void addFooterComponent(
			MailFooterConfiguration footerConfiguration,
			View footer,
			int footersCount);

	class Default<T extends MailFooterConfiguration> implements
			AddFooterComponentDelegate<T> {

		@Override
		public void addFooterComponent(
				MailFooterConfiguration footerConfiguration,
				View footer, int footersCount) {
			// A null footer adds nothing, including no dividers.
			if (footer != null) {
				LinearLayout holderLayout = createLayout(footer);

				// Only the first footer gets a divider on top. For example, footersCount 0 gives
				// [divider, footer, divider], while footersCount 1 gives [footer, divider], so the
				// dividers between footers are not doubled.
				if (footersCount == 0) {
					addDivider(footer, holderLayout);
				}

				addContentView(footer, holderLayout);

				addDivider(footer, holderLayout);

				attachLayout(footerConfiguration, holderLayout, footersCount);
			}
		}

		protected int getLayoutResId() {
			return R.layout.footer_divider;
		}

		/**
		 * Each call also resets the footer's own layout params to full width and wrapped height.
		 * The divider is full width, and its height is the divider_primary dimension in pixels.
		 */
		protected void addDivider(View footer, LinearLayout holderLayout) {
			footer.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			View divider = LayoutInflater.from(footer.getContext()).inflate(getLayoutResId(), null);
			Resources resources = footer.getContext().getResources();
			int dividerHeight = resources.getDimensionPixelSize(ru.pelraro.ui.R.dimen.divider_primary);
			divider.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					dividerHeight));
			holderLayout.addView(divider);
		}

		protected void addContentView(View footer, LinearLayout holderLayout) {
			holderLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			holderLayout.addView(footer);
		}

		protected LinearLayout createLayout(View footer) {
			LinearLayout holderLayout = new LinearLayout(footer.getContext());
			holderLayout.setOrientation(LinearLayout.VERTICAL);
			return holderLayout;
		}

		protected void attachLayout(
				MailFooterConfiguration footerConfiguration,
				LinearLayout holderLayout,
				int footersCount) {
			// footersCount is used as the insertion index, so it must lie between 0 and the
			// container's child count; afterwards the container adjusts the padding of its last
			// child.
			footerConfiguration.getContainer().addView(holderLayout, footersCount);
			footerConfiguration.updateLastChildPadding();
		}
	}

	/**
	 * Same steps as Default, but the footer itself is never placed in the holder.
	 */
	class BlankFrame<T extends MailFooterConfiguration> extends Default<T> {
		@Override
		protected int getLayoutResId() {
			return R.layout.footer_divider_blank;
		}

		@Override
		protected void addContentView(View footer, LinearLayout holderLayout) {
			// do nothing
		}
	}

	interface DelegateProvider<T extends MailFooterConfiguration> {

		AddFooterComponentDelegate getDelegate();
	}
}
