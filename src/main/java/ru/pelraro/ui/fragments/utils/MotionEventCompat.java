/*
 * Static helpers forward pointer id and coordinate queries to IMPL, which is fixed to the
 * implementation that reads the requested pointer index from the event. The base implementation is
 * kept beside it but is not selected. It maps only index 0 to pointer id 0, returns -1 for any
 * other index, and reads the primary pointer's coordinates.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.MotionEvent;

public class MotionEventCompat {
	/**
	 * Always the per-index implementation. No runtime choice is made between the two.
	 */
	static final MotionEventVersionImpl IMPL = new EclairMotionEventVersionImpl();

	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return IMPL.getPointerId(event, pointerIndex);
	}

	public static float getX(MotionEvent event, int pointerIndex) {
		return IMPL.getX(event, pointerIndex);
	}

	public static float getY(MotionEvent event, int pointerIndex) {
		return IMPL.getY(event, pointerIndex);
	}

	static class BaseMotionEventVersionImpl implements MotionEventCompat.MotionEventVersionImpl {
		@Override
		public int getPointerId(MotionEvent event, int pointerIndex) {
			// Single-pointer fallback: index 0 is pointer 0, and any other index gives -1.
			return pointerIndex == 0 ? 0 : -1;
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex) {
			return event.getX();
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex) {
			return event.getY();
		}
	}

	static class EclairMotionEventVersionImpl implements MotionEventCompat.MotionEventVersionImpl {
		@Override
		public int getPointerId(MotionEvent event, int pointerIndex) {
			return event.getPointerId(pointerIndex);
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex) {
			return event.getX(pointerIndex);
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex) {
			return event.getY(pointerIndex);
		}
	}

	interface MotionEventVersionImpl {
		int getPointerId(MotionEvent motionevent, int i);

		float getX(MotionEvent motionevent, int i);

		float getY(MotionEvent motionevent, int i);
	}
}
