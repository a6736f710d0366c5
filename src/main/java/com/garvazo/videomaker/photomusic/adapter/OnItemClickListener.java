/*
 * Callback passing a listener the clicked view and its typed item.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View v, T item);
}
