/*
 * Lays out every adapter view at once inside a single horizontal LinearLayout, which is the scroll
 * view's one child. There is no view recycling.
 */
package com.garvazo.videomaker.photomusic.bolog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal, scrollable one-row grid of an adapter's views; a tap on a cell goes to the
 * OnItemClickListener with that cell's view and position.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {
    private final LinearLayout row;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null here, so the adapter builds each cell from scratch.
            final View cell = adapter.getView(i, null, row);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is a per-iteration copy, so each cell reports its own index. The id
                    // is asked of the adapter at the moment of the tap.
                    performItemClick(cell, position, adapter.getItemId(position));
                }
            });
            row.addView(cell);
        }
        // Scrolls back to the start so a new adapter is not shown at the old scroll offset.
        scrollTo(0, 0);
    }
}
