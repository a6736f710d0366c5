/*
 * Shows the photos of the application's selected album as a grid of square Glide thumbnails, each
 * with a badge counting how often that photo already appears in the selection. The album and the
 * selection are both read from MyLunchApplication on every count and bind, so the grid follows
 * whichever album is selected. A tap passes the photo to addSelectedImage, rebinds all cells so
 * the badges refresh, and hands the MediaItem to the optional listener.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

/**
 * The chosen album's photos in a grid, each marked with how many times it is in the selection.
 * Tapping a photo adds it to the application's selection.
 */
public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.PhotoHolder> {

    private MyLunchApplication app = MyLunchApplication.getInstance();
    private OnItemClickListener<Object> clickListener;
    private LayoutInflater inflater;
    private RequestManager requestManager;

    public PhotoAlbumAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        requestManager = Glide.with(activity);
    }

    public void setOnItemClickListener(OnItemClickListener<Object> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return app.getAlbumImages(app.getSelectedAlbum()).size();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_album_photo, parent, false);
        // Square cells, four to a row.
        view.getLayoutParams().height = ScreenMetrics.screenWidth / 4;
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        final MediaItem item = app.getAlbumImages(app.getSelectedAlbum()).get(position);
        requestManager.load(item.imagePath).into(holder.thumb);
        int count = 0;
        for (MediaItem selected : app.getSelectedImages()) {
            // Matching on sourcePath rather than imagePath means an edited copy still counts
            // toward the photo it came from. The loop scans the whole selection for each bound
            // cell.
            if (item.sourcePath.equals(selected.sourcePath)) {
                count++;
            }
        }
        holder.count.setText(String.valueOf(count));
        // GONE hides the badge of an unselected photo entirely instead of showing 0.
        holder.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.addSelectedImage(item);
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onItemClick(v, item);
                }
            }
        });
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView count;

        public PhotoHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            count = (TextView) itemView.findViewById(R.id.tvCount);
        }
    }
}
