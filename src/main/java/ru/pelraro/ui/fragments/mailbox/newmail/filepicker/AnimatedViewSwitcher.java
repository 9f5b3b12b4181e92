/*
 * Shows one of its children at a time, keeps the others GONE, and tracks the shown child's index
 * in currentChild. setDisplayedChild does the switching: it wraps out-of-range indices, starts the
 * show animator registered for the new index, and restores focus. The add and remove overrides
 * call it afterwards, so the index stays in range and the displayed view stays the same across
 * insertions. Saved state stores the index so it comes back after recreation.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.SparseArrayCompat;

public class AnimatedViewSwitcher extends FrameLayout
{
    private SparseArrayCompat<Animator> showAnimators = new SparseArrayCompat<Animator>(2);
    private SparseArrayCompat<Animator> hideAnimators = new SparseArrayCompat<Animator>(2);
    private int currentChild;
    /**
     * True until a child has been shown once; it suppresses the show animator on that first
     * display and is reset whenever all children are gone.
     */
    private boolean initialDisplay = true;
    private boolean keepState = true;

    public AnimatedViewSwitcher(Context context)
    {
        this(context, null);
    }

    public AnimatedViewSwitcher(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AnimatedViewSwitcher(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        // Measures GONE children too, so the switcher's size accounts for every child rather than
        // only the visible one.
        setMeasureAllChildren(true);
    }

    public void setShowAnimator(int index, Animator animator)
    {
        showAnimators.append(index, animator);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            // The stored index is applied before the view's own state is restored;
            // setDisplayedChild wraps it to 0 if there are now fewer children.
            currentChild = bundle.getInt("state");
            state = bundle.getParcelable("superState");
            setDisplayedChild(currentChild);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        // With keepState off the saved index is 0, so after recreation the first child is shown.
        bundle.putInt("state", keepState ? currentChild : 0);
        return bundle;
    }

    @Override
    public void removeAllViews()
    {
        super.removeAllViews();
        currentChild = 0;
        initialDisplay = true;
    }

    @Override
    public void removeView(View v)
    {
        int index = indexOfChild(v);
        if (index >= 0)
        {
            // Routed through removeViewAt so its index bookkeeping also runs for removal by view.
            removeViewAt(index);
        }
    }

    @Override
    public void removeViewInLayout(View view)
    {
        removeView(view);
    }

    @Override
    public void removeViews(int start, int count)
    {
        super.removeViews(start, count);
        if (getChildCount() == 0)
        {
            currentChild = 0;
            initialDisplay = true;
        }
        else if (currentChild >= start && currentChild < start + count)
        {
            // The displayed child was among the removed ones, so the same index is shown again and
            // now points at a following child, or wraps to 0. With 5 children, current 2 and
            // removeViews(1, 2), the old fifth child becomes visible.
            setDisplayedChild(currentChild);
        }
    }

    @Override
    public void removeViewsInLayout(int start, int count)
    {
        removeViews(start, count);
    }

    @Override
    public void removeViewAt(int index)
    {
        super.removeViewAt(index);
        int childCount = getChildCount();

        if (childCount == 0)
        {
            currentChild = 0;
            initialDisplay = true;
        }
        else if (currentChild >= childCount)
        {
            // For 3 children with current 2, removing index 0 leaves current past the end, so
            // index 1 is shown, which is the same view as before.
            setDisplayedChild(childCount - 1);
        }
        else if (currentChild == index)
        {
            setDisplayedChild(currentChild);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        super.addView(child, index, params);
        if (getChildCount() == 1)
        {
            child.setVisibility(View.VISIBLE);
        }
        else
        {
            child.setVisibility(View.GONE);
        }

        // Moves the index up one when a child is inserted at or before the shown one, so the same
        // view stays displayed; index -1 appends and never shifts. Adding the first child at index
        // 0 calls setDisplayedChild(1), which wraps back to 0.
        if (index >= 0 && currentChild >= index)
        {
            setDisplayedChild(currentChild + 1);
        }
    }

    public void showNext()
    {
        // Clears initialDisplay so the show animator runs even on the first switch; from the last
        // child it wraps to index 0.
        initialDisplay = false;
        setDisplayedChild(currentChild + 1);
    }

    public void setKeepState(boolean keepState)
    {
        this.keepState = keepState;
    }

    public void updateChildVisibility(int displayedChild)
    {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (i == displayedChild)
            {
                Animator animator = showAnimators.get(i);
                if (!initialDisplay && animator != null)
                {
                    animator.start();
                }
                initialDisplay = false;
                child.setVisibility(View.VISIBLE);
            }
            else
            {
                Animator animator = hideAnimators.get(i);
                // The hide animator runs only for a child that was visible, so children that are
                // already hidden are not animated again.
                if (animator != null && child.getVisibility() == View.VISIBLE)
                {
                    animator.start();
                }
                child.setVisibility(View.GONE);
            }
        }
    }

    public void setDisplayedChild(int displayedChild)
    {
        currentChild = displayedChild;
        // Out-of-range indices wrap around
        if (displayedChild >= getChildCount())
        {
            currentChild = 0;
        }
        else if (displayedChild < 0)
        {
            currentChild = getChildCount() - 1;
        }
        // Focus is checked before the switch because hiding the focused child drops its focus;
        // focus is then requested again in the new layout.
        boolean hasFocus = getFocusedChild() != null;

        updateChildVisibility(currentChild);
        if (hasFocus)
        {
            requestFocus(FOCUS_FORWARD);
        }
    }

    public int getCurrentChild()
    {
        return currentChild;
    }

    public View getCurrentView()
    {
        return getChildAt(currentChild);
    }
}
