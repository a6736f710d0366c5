/*
 * Shows every THEMES2D value as a selectable thumbnail tile in the slideshow editor and applies a
 * new theme when a different tile is tapped. The selected theme, theme mode, frame list and
 * current theme name all live on the shared application object. The adapter changes them, then
 * calls the owning CreateSlideshowMainHinh before and after it starts PhotoSlideshowCreatorService
 * with the new theme name. The previous theme's saved files are cleared on a separate thread.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.storage.SaveDirectory;
import com.bumptech.glide.Glide;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.mainhinhchinh.CreateSlideshowMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.matlalamvideo.THEMES2D;
import com.garvazo.videomaker.photomusic.servicedichvy.PhotoSlideshowCreatorService;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private MyLunchApplication app = MyLunchApplication.getInstance();

    private CreateSlideshowMainHinh slideshowActivity;
    private LayoutInflater inflater;
    private ArrayList<THEMES2D> themes;

    public ThemeAdapter(CreateSlideshowMainHinh slideshowActivity) {
        this.slideshowActivity = slideshowActivity;
        // Copies the enum constants in declaration order, and each position maps to a theme in
        // that order.
        themes = new ArrayList<THEMES2D>(Arrays.asList(THEMES2D.values()));
        inflater = LayoutInflater.from(slideshowActivity);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_movie_theme, parent, false);

        // Sizes the tile so about five fit across the screen. A width of 1080 gives 1080 / 5.2 =
        // 207.7, cut to 207, with a 10-pixel margin on every side.
        int w = (int) (ScreenMetrics.screenWidth / 5.2f);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(w, w);
        int padding = w / 20;
        fp.setMargins(padding, padding, padding, padding);
        view.setLayoutParams(fp);

        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        final THEMES2D currentTheme = themes.get(position);

        Glide.with(app)
                .load(currentTheme.getThemeDrawable())
                .into(holder.thumbnail);

        holder.themeName.setText(currentTheme.toString());
        // A tick appears only in theme mode 1, and only on the tile equal to app.selectedTheme; in
        // any other mode every box is cleared.
        if (app.themeMode == 1) {
            holder.checkBox.setChecked(currentTheme == app.selectedTheme);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the theme that is already selected does nothing.
                if (themes.get(position) != app.selectedTheme) {
                    // The old theme's name is read before selectedTheme is reassigned, so the
                    // thread clears the previous theme's files, not the new theme's.
                    runInBackground(app.selectedTheme.toString());
                    app.videoImages.clear();
                    app.themeMode = 1;
                    app.selectedTheme = themes.get(position);
                    app.setCurrentTheme(app.selectedTheme.toString());
                    // prepareThemeChange runs before the service starts, and onThemeChanged runs
                    // after the tiles are refreshed.
                    slideshowActivity.prepareThemeChange();
                    Intent it = new Intent(app, PhotoSlideshowCreatorService.class);
                    it.putExtra("selected_theme", app.getCurrentTheme());
                    app.startService(it);
                    notifyDataSetChanged();
                    slideshowActivity.onThemeChanged();
                }
            }
        });
    }

    /**
     * Starts a plain thread that nobody waits for, so the caller goes on, and the service may
     * start, before the clearing ends.
     */
    private void runInBackground(final String value) {
        Thread t = new Thread() {
            @Override
            public void run() {
                SaveDirectory.clearTheme(value);
            }
        };
        t.start();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView themeName;
        private ImageView thumbnail;
        private View clickableView;
        CheckBox checkBox;

        public ThemeViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            thumbnail = (ImageView) view.findViewById(R.id.ivThumb);
            themeName = (TextView) view.findViewById(R.id.tvThemeName);
            clickableView = view.findViewById(R.id.clickableView);
            rootView = view;
        }
    }
}
