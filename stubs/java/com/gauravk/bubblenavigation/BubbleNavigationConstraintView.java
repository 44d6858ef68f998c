// Stand-in for the BubbleNavigation library's BubbleNavigationConstraintView: a bottom bar of items.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * A horizontal bar whose child views are its items. The active item is the one selected
 * ({@link View#setSelected}), so a selector in the layout shows it; the first item starts active.
 * Tapping an item makes it active and tells the {@link BubbleNavigationChangeListener}.
 */
public class BubbleNavigationConstraintView extends LinearLayout {

    private int activePosition;
    private BubbleNavigationChangeListener listener;

    public BubbleNavigationConstraintView(Context context) {
        this(context, null);
    }

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        this.listener = listener;
    }

    /** Marks the item at {@code position} active, calling no listener; other positions are ignored. */
    public void setCurrentActiveItem(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        activePosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /** Makes each added child an item: selected if it is the active one, and tappable. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setSelected(indexOfChild(child) == activePosition);
        child.setOnClickListener(v -> {
            int position = indexOfChild(v);
            setCurrentActiveItem(position);
            if (listener != null) {
                listener.onNavigationChanged(v, position);
            }
        });
    }
}
