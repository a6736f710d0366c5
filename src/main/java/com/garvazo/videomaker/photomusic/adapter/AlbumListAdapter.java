/*
 * Shows the album names held by the application as rows, each with its album's first photo loaded
 * through Glide, and highlights the selected album. The adapter keeps no copy of the albums: the
 * count and every bind read MyLunchApplication again, so album data must be changed there and
 * followed by a notify call. A tap stores the album as selected, rebinds every row so the
 * highlight moves, and then passes the name to the optional listener.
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

import java.util.ArrayList;

/**
 * The device's photo albums in a row, each with its first photo and its name. Tapping one makes it
 * the application's chosen album.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumHolder> {

    /**
     * The shared application instance, which holds both the album list and the selection.
     */
    private MyLunchApplication app = MyLunchApplication.getInstance();
    private OnItemClickListener<Object> clickListener;
    private LayoutInflater inflater;
    private RequestManager requestManager;

    public AlbumListAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        requestManager = Glide.with(activity);
    }

    public void setOnItemClickListener(OnItemClickListener<Object> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return app.getAlbumNames().size();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(inflater.inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        // The name is final so that the click handler set below keeps the album this row was bound
        // with.
        final String name = app.getAlbumNames().get(position);
        ArrayList<MediaItem> images = app.getAlbumImages(name);
        if (!images.isEmpty()) {
            requestManager.load(images.get(0).imagePath).into(holder.thumb);
        }
        holder.name.setText(name);
        // The chosen album is marked with the accent colour.
        holder.itemView.setBackgroundResource(name.equals(app.getSelectedAlbum()) ? R.color.colorAccent : android.R.color.transparent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setSelectedAlbum(name);
                // Every row is rebound because the adapter does not track which position held the
                // old selection.
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onItemClick(v, name);
                }
            }
        });
    }

    public class AlbumHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView name;

        public AlbumHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.ivAlbumThumb);
            name = (TextView) itemView.findViewById(R.id.tvAlbumName);
        }
    }
}
