/*
 * Gives the horizontal grids a common base. Subclasses build their content in setAdapter, and when
 * a child is tapped they call performItemClick, which forwards the tap to the one registered
 * listener with this view as the parent.
 */
package com.garvazo.videomaker.photomusic.bolog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * Base of the horizontal grids: a scrolling view that shows an adapter's items and reports a tap
 * on one of them to its OnItemClickListener.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {
    private OnItemClickListener onItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's items in place of the old ones. */
    public abstract void setAdapter(T adapter);

    /**
     * A new listener replaces the old one, and null turns reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Tells the listener, if any, that the item view at position was tapped. */
    public boolean performItemClick(View view, int position, long id) {
        // With no listener, false reports the tap as unhandled; otherwise the method returns true.
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    /** Called when an item of the grid is tapped. */
    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }
}
