/*
 * Checks that a mail activity's view is on top and otherwise throws an AccessibilityException
 * subtype naming the activity's class.
 */
package ru.pelraro.logic.content;

import ru.pelraro.ui.BaseMailActivity;

public class ActivityAccess implements Accessibility {
	
	private BaseMailActivity activity;

	public ActivityAccess(BaseMailActivity activity) {
		this.activity = activity;
	}

	public void ensureResumed() throws NotResumedException {
		if (activity.isViewOnTop()) {
			return;
        }
		// The exception records only the class name, and toString reports that name.
		throw new NotResumedException(activity.getClass().getName());
	}

    public static class NotResumedException extends AccessibilityException {

		private static final long serialVersionUID = 7382991207582821361L;

        private final String mActivityName;

		public NotResumedException(String activityName) {
			mActivityName = activityName;
		}

        @Override
        public String toString() {
            return "NotResumedException{" +
                    "mActivityName='" + mActivityName + '\'' +
                    '}';
        }
    }

}
