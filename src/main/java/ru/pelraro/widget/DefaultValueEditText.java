/*
 * Edit field that marks its text as a default value through a custom drawable state. The mark
 * stays until the text changes by any route other than setDefaultValue. The watcher clears the
 * flag on the first such change, and after that setDefaultValue no longer writes anything.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import ru.pelraro.Authenticator.R;
import ru.pelraro.uikit.view.FilteredEditText;

public class DefaultValueEditText extends FilteredEditText {
	/**
	 * One-way flag: it goes from true to false once and is never set back.
	 */
	private boolean isDefaultValue = true;
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshDefaultState(DefaultValueEditText.this);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};

	public DefaultValueEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(textWatcher);
	}
	
	public DefaultValueEditText(Context context) {
		this(context, null);
	}

	public void setDefaultValue(String text) {
		if (isDefaultValue) {
			// Detaching the watcher keeps this programmatic text from counting as a change that
			// would clear the flag.
			removeTextChangedListener(textWatcher);
			setText(text);
			addTextChangedListener(textWatcher);
		}
	}
	
	private void clearDefaultValue() {
		if (isDefaultValue) {
			isDefaultValue = false;
			// Recomputes the drawable state so that styles keyed on the default state stop
			// applying.
			this.refreshDrawableState();
		}
	}
	
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
	    // One extra slot is reserved so that the custom state fits when it is merged.
	    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
	    if (isDefaultValue) {
	        mergeDrawableStates(drawableState, new int[] {R.attr.default_value});
	    }
	    return drawableState;
	}
	static void refreshDefaultState(DefaultValueEditText defaultValueEditText) {
        defaultValueEditText.clearDefaultValue();
    }
}
