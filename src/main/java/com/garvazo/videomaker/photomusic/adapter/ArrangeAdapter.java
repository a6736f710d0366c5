/*
 * Shows the application's shared list of selected images as a grid of numbered thumbnails that the
 * user can reorder, edit or delete. The adapter keeps no list of its own. Counting, binding and
 * swapping all read or change app.getSelectedImages(), so any other change to that list needs a
 * notify call on this adapter. Each tile has a button that opens a dialog. Its edit choice starts
 * the photo filter screen with the image path and position. Its delete choice removes the image,
 * adjusts the app's selected index and tells the optional listener.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.PhotoFilterMainHinh;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

import java.util.ArrayList;
import java.util.Collections;

public class ArrangeAdapter extends RecyclerView.Adapter<ArrangeAdapter.ArrangeViewHolder> {

    private MyLunchApplication app = MyLunchApplication.getInstance();

    private OnItemClickListener<Object> listener;
    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;

    public ArrangeAdapter(Context c) {
        context = c;        
        inflater = LayoutInflater.from(c);
        requestManager = Glide.with(c);
    }

    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }

    /**
     * A position past the end of the shared list returns a blank MediaItem instead of throwing
     * IndexOutOfBoundsException.
     */
    public MediaItem getItem(int position) {
        ArrayList<MediaItem> images = app.getSelectedImages();
        if (images.size() <= position) {
            return new MediaItem();
        }
        return images.get(position);
    }

    @Override
    public void onBindViewHolder(final ArrangeViewHolder holder, final int position) {
        holder.rootView.setVisibility(View.VISIBLE);
        final MediaItem item = getItem(position);
        requestManager.load(item.imagePath)
                .into(holder.thumbnail);
        // With two or fewer images the button is hidden, so the delete dialog can't be reached.
        // Deletion through this adapter therefore never takes the list below two images.
        if (getItemCount() <= 2) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }
        // The number shown is 1-based, so position 0 shows "1"; the holder starts this text
        // invisible.
        holder.numberText.setText(String.valueOf(position + 1));
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog(item, position);
            }
        });
    }

    @Override
    public ArrangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_arrange, parent, false);
        // Each tile's side is a third of the screen width minus a small gap. For a width of 1080:
        // w is 360, padding is 18 and the side is 360 - 23 = 337, with a left margin of 12 and top
        // and bottom margins of 9.
        int w = ScreenMetrics.screenWidth / 3;
        int padding = w / 20;
        int width = w - (int) (1.3f * padding);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(width, width);
        llp.setMargins((int) ((padding / 1.5f)), padding / 2, 0, padding / 2);
        view.setLayoutParams(llp);

        ArrangeViewHolder recyclerViewHolder = new ArrangeViewHolder(view);

        if (getItemViewType(viewType) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        return recyclerViewHolder;
    }

    public class ArrangeViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView numberText;
        private ImageView removeButton;
        private ImageView thumbnail;

        public ArrangeViewHolder(View view) {
            super(view);
            rootView = view;
            numberText = (TextView) view.findViewById(R.id.textNumber);
            numberText.setVisibility(View.INVISIBLE);
            thumbnail = (ImageView) view.findViewById(R.id.ivThumb);
            removeButton = (ImageView) view.findViewById(R.id.ivRemove);
        }
    }

    /**
     * The items are swapped in the shared list before the move is reported, so the animation
     * matches the data. Both positions must be in range, or Collections.swap throws
     * IndexOutOfBoundsException.
     */
    public synchronized void swapItems(int fromPosition, int toPosition) {
        Collections.swap(app.getSelectedImages(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    protected void showOptionsDialog(final MediaItem item, final int position) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_option_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().findViewById(R.id.button_edit_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("Editer", item.imagePath);
                final Intent intent_editer = new Intent(context, PhotoFilterMainHinh.class);
                intent_editer.putExtra("image", item.imagePath);
                // The position goes in as a string extra, so position 4 becomes "4".
                intent_editer.putExtra("pos", position + "");
                context.startActivity(intent_editer);
            }
        });
        dialog.getWindow().findViewById(R.id.button_delete_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Pulls the selected index back after the removal. With index 5 and position 3 it
                // becomes min(5, 2) = 2. Deleting position 0 gives max(0, -1) = 0, so the index
                // becomes 0.
                app.selectedIndex = Math.min(app.selectedIndex, Math.max(0, position - 1));
                // The shared static flag is set before the image at this position is removed from
                // the shared list.
                MyLunchApplication.selectionChanged = true;
                app.removeSelectedImage(position);
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
                // This is a full refresh and not a single removal, because every later tile's
                // number and the button's visibility depend on the count.
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }
}
