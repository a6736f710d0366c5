/*
 * Shows a one-column list of videos taken from a static list that other code must fill before this
 * screen opens, along with a toolbar title and a banner ad. onCreate first asks for the save
 * folder to be scanned. It then either closes with a toast when the list is null or empty, or
 * builds the toolbar, the list and the ads in that order. The ad manager is created only in that
 * second case, so every lifecycle hook checks it for null before passing pause, resume and destroy
 * on.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.storage.SaveDirectory;
import com.net.config.AdsManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.adapter.VideoAlbumAdapter;
import com.garvazo.videomaker.photomusic.dulieu.VideoDataObject;
import com.garvazo.videomaker.photomusic.utils.ToolbarTitleStyler;
import com.garvazo.videomaker.photomusic.viewcustook.SpacingItemDecoration;

import java.util.ArrayList;

public class AlbumVideoMainHinh extends AppCompatActivity {
    /**
     * Read once in onCreate and handed to the adapter; being static, it outlives this screen and
     * is shared with whatever code sets it.
     */
    public static ArrayList<VideoDataObject> videoList;
    private RecyclerView recyclerView;
    private VideoAlbumAdapter adapter;
    private Toolbar toolbar;
    private AdsManager adsManager;
    private Activity activity = this;
    private boolean isFromVideo = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adsManager != null) adsManager.onDestroyAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adsManager != null) adsManager.onPauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adsManager != null) adsManager.onResumeAds();

    }

    private void initAds() {
        LinearLayout adView = findViewById(R.id.rootAdsView);
        adsManager = new AdsManager(activity);
        adsManager.showBanner(adView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Asked before super.onCreate so media scanning of the save folder starts first; any
            // failure is only logged, and the screen still opens.
            MediaScannerConnection.scanFile(this, new String[]{SaveDirectory.saveFolder.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        isFromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");
        setContentView(R.layout.movie_album_activity);
        // Both null and a size of zero take the close path; onDestroy still runs after this
        // finish, and it finds the ad manager null.
        if (videoList == null || videoList.size() <= 0) {
            Toast.makeText(activity, "Not found Data!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setupToolbar();
            setupRecyclerView();
            initAds();
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // The list view is looked up here, so setupRecyclerView must run after this method or it
        // works on a null field.
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.str_movie_album));
        // The built-in title is hidden so that only the custom text view inside the toolbar shows
        // the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ToolbarTitleStyler.applyStyle(this, toolbarTitle);
    }

    private void setupRecyclerView() {
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        adapter = new VideoAlbumAdapter(this, videoList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, which ends the screen.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
