/*
 * Lists saved slideshow projects from the static MyLunchApplication.projects list. Each tile shows
 * the project's first image and a title built from its id as a timestamp. Opening a project resets
 * the app's shared state and reloads the project's images into the selected list. If every image
 * and the audio file are found, it copies the audio to temp.mp3, hands the project's settings to
 * the app and replaces this activity with the slideshow editor; otherwise the missing paths are
 * listed in a full-screen dialog. Deleting asks first, removes only files the project owns, drops
 * the database row and removes the entry from the shared list.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.storage.SaveDirectory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.dulieu.ProjectDatabase;
import com.garvazo.videomaker.photomusic.dulieu.ProjectEntry;
import com.garvazo.videomaker.photomusic.mainhinhchinh.CreateSlideshowMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {

    private MyLunchApplication app = MyLunchApplication.getInstance();
    private RequestManager requestManager;
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * The context must be an Activity. It is cast here and later finished when a project opens, so
     * any other context throws ClassCastException.
     */
    public ProjectAdapter(Context activity) {
        this.activity = (Activity) activity;
        inflater = LayoutInflater.from(activity);
        requestManager = Glide.with(activity);
    }

    @Override
    public int getItemCount() {
        return MyLunchApplication.projects.size();
    }

    public ProjectEntry getItem(int position) {
        return MyLunchApplication.projects.get(position);
    }

    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, final int position) {
        final ProjectEntry entry = getItem(position);
        // The thumbnail is the first image path, so an entry whose path list is empty throws
        // IndexOutOfBoundsException here.
        requestManager.load(entry.getImagePaths().get(0))
                .into(holder.thumbnail);

        // The id is parsed as epoch milliseconds for the title, using a 24-hour "HH" clock. An id
        // that isn't numeric throws NumberFormatException.
        long createdMillis = Long.parseLong(entry.getId());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        String dateString = simpleDateFormat.format(new Date(createdMillis));
        holder.titleText.setText("Project " + dateString);
        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared state is reset and the selection cleared before any file is checked.
                // A project with missing files still leaves the selection holding the images that
                // were found.
                app.reset();
                app.getSelectedImages().clear();
                ArrayList<String> missingFiles = new ArrayList<String>();
                for (int i = 0; i < entry.getImagePaths().size(); i++) {
                    File file = new File(entry.getImagePaths().get(i));
                    if (file.exists()) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.imagePath = entry.getImagePaths().get(i);
                        // index keeps the image's position in the project's path list; for
                        // example, the third path gets 2.
                        mediaItem.index = i;
                        mediaItem.sourcePath = entry.getImagePaths().get(i);
                        app.addSelectedImage(mediaItem);
                    } else {
                        missingFiles.add(entry.getImagePaths().get(i));
                        Log.d("not exist", "not exist");
                    }
                }
                // The audio is checked only when every image exists. If the audio is missing, the
                // dialog shows just the audio path in place of the empty list.
                if (missingFiles.size() == 0) {
                    File fmp3 = new File(entry.getAudioPath());
                    Log.e("ProjectVideoAdapter", "fmp3: " + fmp3);
                    if (fmp3.exists()) {
                        // The audio is copied to temp.mp3 before the editor opens. A failed copy
                        // is shown in a toast, and the editor does not open.
                        if (!copyFile(fmp3)) {
                            Toast.makeText(activity, "Project audio not copied", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The settings are stored in the static projectSettings field before the
                        // editor starts. This activity is then finished, so it leaves the back
                        // stack.
                        MyLunchApplication.projectSettings = entry.getSettings();
                        Intent it = new Intent(activity, CreateSlideshowMainHinh.class);
                        it.putExtra("EXTRA_SESSION_ID", "1");
                        activity.startActivity(it);
                        activity.finish();
                    } else {
                        missingFiles.clear();
                        missingFiles.add(fmp3.getAbsolutePath());
                        showMissingFiles(missingFiles);
                    }
                } else {
                    showMissingFiles(missingFiles);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(position, entry);
            }
        });
    }

    // Copies the project's audio file to temp.mp3 in the temp directory
    private boolean copyFile(File fmp3) {
        // Overwrites any existing temp.mp3, copying through a 1 KB buffer. Any exception is
        // printed, not rethrown, and false is returned.
        File rmp3 = new File(SaveDirectory.tempDir, "temp.mp3");
        try (InputStream in = new FileInputStream(fmp3);
             OutputStream out = new FileOutputStream(rmp3)) {
            byte[] b = new byte[1024];
            int read;
            // read returns -1 at the end of the stream, which ends the loop. Try-with-resources
            // closes both streams, even when the copy fails.
            while ((read = in.read(b)) > 0) {
                out.write(b, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showMissingFiles(ArrayList<String> missingFiles) {
        // Uses a full-screen black dialog with no title bar and numbers each path from 1. Two
        // paths give "Missing File:(1): a" and "Missing File:(2): b", each followed by a blank
        // line.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.custom_misspath_dialog);
        TextView tvMissPath = (TextView) dialog.findViewById(R.id.tvMissPath);
        String missingText = "";
        for (int i = 0; i < missingFiles.size(); i++) {
            missingText += "Missing File:(" + (i + 1) + "): " + missingFiles.get(i) + "\n\n";
        }
        tvMissPath.setText(missingText);
        dialog.show();
    }

    private void confirmDelete(final int position, final ProjectEntry entry) {
        AlertDialog.Builder builder;
        // Android 5.0 and later use the Material alert theme; older versions get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle("Delete entry")
                .setMessage("Are you sure you want to delete this entry?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File fmp3 = new File(entry.getAudioPath());
                        if (fmp3.exists()) {
                            // The audio file is deleted only when its path contains the project
                            // id, so audio stored under any other name stays on disk.
                            if (entry.getAudioPath().indexOf(entry.getId()) != -1) {
                                Log.e("deleteProject", "Delete file mp3: " + entry.getAudioPath());
                                fmp3.delete();
                            }
                        }
                        for (int i = 0; i < entry.getImagePaths().size(); i++) {
                            File file = new File(entry.getImagePaths().get(i));
                            if (file.exists()) {
                                // An image is deleted only when its path contains the absolute
                                // path of SaveDirectory.imageDir. Images from anywhere else are
                                // logged and kept.
                                if (entry.getImagePaths().get(i).indexOf(SaveDirectory.imageDir.getAbsolutePath()) != -1) {
                                    Log.e("deleteProject", "Delete file: " + entry.getImagePaths().get(i));
                                    file.delete();
                                } else {
                                    Log.e("deleteProject", "NOT Delete file: " + entry.getImagePaths().get(i));
                                }
                            } else {
                                Log.d("not exist", "not exist");
                            }
                        }
                        ProjectDatabase database = new ProjectDatabase(activity, "dataProjectVideo.sqlite");
                        // A failure to open is printed and not rethrown, and deleteProject is
                        // still called with the project id.
                        try {
                            database.open();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        database.deleteProject(entry.getId());
                        // The entry is removed at the position captured when the tile was bound.
                        // The whole list is then redrawn so later tiles are rebound with their new
                        // positions.
                        MyLunchApplication.projects.remove(position);
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing.
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_project_video, parent, false);
        // Tiles are square, at 1/2.2 of the screen width. A width of 1080 gives 490.9, cut to 490,
        // and padding 24 becomes the left and bottom margin.
        float frameSize = ScreenMetrics.screenWidth / 2.2f;
        int w = (int) frameSize;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, w);
        int padding = w / 20;
        layoutParams.setMargins(padding, 0, 0, padding);
        view.setLayoutParams(layoutParams);
        return new ProjectViewHolder(view);
    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleText;
        ImageView thumbnail;
        TextView deleteButton;
        View clickableView;

        /**
         * Looks up the thumbnail, title, delete label and clickable area by id once for each
         * inflated tile.
         */
        public ProjectViewHolder(View view) {
            super(view);
            this.rootView = view;
            thumbnail = (ImageView) view.findViewById(R.id.imageView1);
            titleText = (TextView) view.findViewById(R.id.textView1);
            clickableView = view.findViewById(R.id.clickableView);
            deleteButton = (TextView) view.findViewById(R.id.deleteProject);
        }
    }
}
