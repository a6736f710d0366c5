/*
 * Shows the saved projects in a two-column grid backed by ProjectAdapter. A banner ad appears only
 * when there are enough projects. The ad lifecycle (pause, resume, destroy) follows the activity
 * lifecycle, and every call is guarded by a null check because adsManager may never be created.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.net.config.AdsManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.adapter.ProjectAdapter;

public class ProjectVideosMainHinh extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ProjectAdapter videoAdapter;

    private AdsManager adsManager;
    /**
     * Holds this activity so that AdsManager gets it as its context.
     */
    private Activity activity = ProjectVideosMainHinh.this;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This null check and the ones in onPause and onResume are needed because initAds runs
        // only for long project lists.
        if (adsManager != null)
            adsManager.onDestroyAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adsManager != null)
            adsManager.onPauseAds();
    }

    private void initAds() {
        LinearLayout root = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager = new AdsManager(activity);
        adsManager.showBanner(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_videos_activity);
        initRecyclerView();
        // The banner is created only when MyLunchApplication.projects holds more than three
        // entries. A null or shorter list means no ads at all.
        if (MyLunchApplication.projects != null && MyLunchApplication.projects.size() > 3)
            initAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adsManager != null)
            adsManager.onResumeAds();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvAllProject);
        // Uses two columns per row, built with the application context.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        videoAdapter = new ProjectAdapter(this);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * The click handler is empty, so clicks routed here have no effect.
     */
    @Override
    public void onClick(View view) {

    }
}
