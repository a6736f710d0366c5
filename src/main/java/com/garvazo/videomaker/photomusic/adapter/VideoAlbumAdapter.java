/*
 * Binds a caller-supplied list of finished videos to rows showing a Glide thumbnail taken from the
 * video file, the video's name and its length as mm:ss. The list is held by reference, so later
 * changes the caller makes appear after a notify call. A tap opens VideoPlayerMainHinh with the
 * file path as its text extra.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.storage.SaveDirectory;
import com.bumptech.glide.Glide;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.dulieu.VideoDataObject;
import com.garvazo.videomaker.photomusic.mainhinhchinh.VideoPlayerMainHinh;

import java.util.ArrayList;

/**
 * Lists the finished videos, one row each: thumbnail, name and duration. Tapping a row plays it.
 */
public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.VideoHolder> {
    private Context context;
    private ArrayList<VideoDataObject> videos;

    public VideoAlbumAdapter(Context context, ArrayList<VideoDataObject> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.videos_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final VideoDataObject video = videos.get(position);
        // Glide is given the video file itself, and the row's thumbnail is drawn from it.
        Glide.with(context).load(video.videoFullPath).into(holder.thumbnail);
        holder.name.setText(video.videoName);
        // Length is in milliseconds: 125000 ms shows as "02:05", and a video of an hour or more
        // keeps counting minutes, so 3700000 ms shows as "61:40".
        holder.duration.setText(SaveDirectory.formatDuration(video.videoDuration));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayerMainHinh.class);
                // Only the path goes to the player, under the standard EXTRA_TEXT key. The name
                // and duration are not passed.
                intent.putExtra(Intent.EXTRA_TEXT, video.videoFullPath);
                context.startActivity(intent);
            }
        });
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;
        TextView duration;

        VideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivThumb);
            name = view.findViewById(R.id.tvVideoName);
            duration = view.findViewById(R.id.tvVideoDuration);
        }
    }
}
