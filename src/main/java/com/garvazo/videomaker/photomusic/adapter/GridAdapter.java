/*
 * Shows the application's selected images as a grid of square thumbnails, each with a remove
 * button. The list lives in the shared application object, so the count, view types and bound
 * items are read from it on every call rather than held here. Unless unlimited is set, 20
 * invisible placeholder cells follow the real images. Removing an image updates the shared list
 * and selectedIndex, tells the optional click listener, and redraws the whole grid.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.mainhinhchinh.ChoosePhotoMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

import java.util.ArrayList;

public class GridAdapter extends RecyclerView.Adapter {

    ChoosePhotoMainHinh activity;
    private MyLunchApplication app;
    /**
     * When true, no placeholder cells are added and every position is a real image.
     */
    public boolean unlimited = false;
    private OnItemClickListener<Object> clickListener;
    private RequestManager requestManager;
    private LayoutInflater inflater;

    public GridAdapter(ChoosePhotoMainHinh activity) {
        this.activity = activity;
        app = MyLunchApplication.getInstance();
        inflater = LayoutInflater.from(activity);
        requestManager = Glide.with(activity);
    }

    public void setOnItemClickListener(OnItemClickListener<Object> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        ArrayList<MediaItem> items = app.getSelectedImages();
        // Example: 5 selected images give 25 cells when limited and 5 when unlimited.
        if (unlimited) {
            return items.size();
        } else {
            // 20 extra empty placeholder cells
            return items.size() + 20;
        }
    }

    /**
     * Example: with 5 images and unlimited off, positions 0 to 4 are type 0 and positions 5 to 24
     * are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // type 1 marks an empty placeholder cell
        if (unlimited || position < app.getSelectedImages().size()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * True while the activity's fromPreview flag is set and 3 or fewer images remain. In that case
     * the remove buttons are hidden, and a warning is shown after a removal.
     */
    private boolean isMinImagesRequired() {
        return app.getSelectedImages().size() <= 3 && activity.fromPreview;
    }

    /**
     * A position past the end of the list yields a new empty MediaItem instead of throwing, so a
     * placeholder position can still be asked for.
     */
    public MediaItem getImage(int position) {
        ArrayList<MediaItem> items = app.getSelectedImages();
        if (items.size() <= position) {
            return new MediaItem();
        } else {
            return items.get(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds ItemHolder.
        bindItem((ItemHolder) holder, position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        View root;
        private ImageView thumb, removeButton;

        public ItemHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.thumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            this.removeButton = (ImageView) itemView.findViewById(R.id.ivRemove);
        }
    }

    public void bindItem(ItemHolder holder, final int position) {
        // Placeholders are made INVISIBLE rather than GONE, so they keep their space in the grid.
        if (getItemViewType(position) == 1) {
            holder.root.setVisibility(View.INVISIBLE);
        } else {
            holder.root.setVisibility(View.VISIBLE);
            final MediaItem item = this.getImage(position);
            // Glide, bound to the activity in the constructor, loads the image path into the
            // thumbnail asynchronously.
            this.requestManager.load(item.imagePath)
                               .into(holder.thumb);
            if (this.isMinImagesRequired()) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }

            // The listener captures this binding's position and item. notifyDataSetChanged at the
            // end rebinds every row, so new listeners carry positions that match the shortened
            // list.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.getSelectedImages().indexOf(item);
                    if (activity.fromPreview) {
                        // Keeps selectedIndex no later than one before the removed position and
                        // never below 0. Removing position 3 with selectedIndex 5 leaves 2, while
                        // selectedIndex 1 stays 1.
                        app.selectedIndex = Math.min(app.selectedIndex, Math.max(0, position - 1));
                    }
                    app.removeSelectedImage(position);
                    if (clickListener != null) {
                        clickListener.onItemClick(v, item);
                    }
                    // This runs after the removal, so the warning appears once the count has
                    // dropped to 3 or fewer.
                    if (isMinImagesRequired()) {
                        Toast.makeText(activity, "At least 3 images require \nif you want to myicon_sticker_remove this images than add more images.", Toast.LENGTH_LONG).show();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public ItemHolder createItemHolder(ViewGroup parent, int type) {
        View view = this.inflater.inflate(R.layout.item_grid_selected, parent, false);
        // Each cell is a square 1/4.5 of the screen width. On a 1080-pixel screen w is 240 and the
        // margin p is 12, applied on the left and bottom only.
        int w = (int) (ScreenMetrics.screenWidth / 4.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w);
        int p = (w / 20);
        params.setMargins(p, 0, 0, p);
        view.setLayoutParams(params);
        ItemHolder holder = new ItemHolder(view);

        if (getItemViewType(type) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemHolder(parent, type);
    }
}
