/*
 * Shows the shared selection in a three-column grid and lets the user reorder it by dragging. The
 * grid's cells come from ArrangeAdapter, and a drag reorders them through its swapItems; this
 * screen only tells the adapter when to rebind. The grid is rebound at three points: when a drag
 * ends, when the picker returns RESULT_OK under REQUEST_ADD_PHOTOS, and on every onResume. Each
 * move raises MyLunchApplication.selectionChanged. The banner's AdsManager is made in onCreate and
 * then follows the activity's resume, pause and destroy calls.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.net.config.AdsManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.adapter.ArrangeAdapter;
import com.garvazo.videomaker.photomusic.utils.ToolbarTitleStyler;

/**
 * Arranges the selected photos: a cell dragged onto another moves to its place, the cells between
 * shifting along, a cell's button edits or deletes its photo, more photos are added through the
 * picker, and next goes on to the slideshow.
 */
public class PhotoEditorMainHinh extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static Activity instance;
    /**
     * Matched in onActivityResult; results under any other code are ignored.
     */
    private static final int REQUEST_ADD_PHOTOS = 101;
    private Toolbar toolbar;
    private RecyclerView arrangeRecycler;
    private ArrangeAdapter arrangeAdapter;
    private AdsManager adsManager;
    /**
     * The same object as this, kept as a field and handed to AdsManager.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_editor_activity);
        instance = this;
        setupToolbar();
        setupRecyclerView();
        findViewById(R.id.btnAddPhotos).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        // Must stay in onCreate, because onResume, onPause and onDestroy call adsManager without a
        // null check.
        initAds();
    }

    private void initAds() {
        LinearLayout adView = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager = new AdsManager(activity);
        adsManager.showBanner(adView);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar is not null here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.str_arrange_photos));
        // The built-in title is hidden so that only the custom toolbar_title shows the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ToolbarTitleStyler.applyStyle(this, toolbarTitle);
    }

    private void setupRecyclerView() {
        arrangeRecycler = (RecyclerView) findViewById(R.id.rvArrange);
        // ArrangeAdapter's cells are a third of the screen width, so three to a row.
        arrangeRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        arrangeRecycler.setItemAnimator(new DefaultItemAnimator());
        arrangeAdapter = new ArrangeAdapter(this);
        arrangeRecycler.setAdapter(arrangeAdapter);
        // Drags go in all four directions. The swipe directions are 0, so onSwiped is never
        // called.
        int dragDirs = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(dragDirs, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // In the grid the two can be a row apart; neighbouring swaps move the cell there.
                int fromPos = from.getAdapterPosition(), toPos = to.getAdapterPosition();
                // step is the direction of travel: +1 dragging forward, -1 dragging back.
                int step = fromPos < toPos ? 1 : -1;
                // Example: from 1 to 4 swaps 1-2, 2-3 and 3-4, so the dragged photo lands at 4 and
                // photos 2 to 4 move back one place. From 4 to 1 the same swaps run in reverse,
                // and equal positions swap nothing.
                for (int i = fromPos; i != toPos; i += step) {
                    arrangeAdapter.swapItems(i, i + step);
                }
                MyLunchApplication.selectionChanged = true;
                // Returning true tells ItemTouchHelper that the move was made, so the drag goes on
                // from the new position.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // The cells keep the positions they were bound with, so all are bound again once
                // the drag ends.
                arrangeAdapter.notifyDataSetChanged();
            }
        }).attachToRecyclerView(arrangeRecycler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddPhotos:
                Intent intent = new Intent(this, ChoosePhotoMainHinh.class);
                intent.putExtra("extra_from_preview", true);
                // startActivityForResult rather than startActivity, so onActivityResult hears when
                // the picker finishes.
                startActivityForResult(intent, REQUEST_ADD_PHOTOS);
                break;
            case R.id.btnNext:
                startActivity(new Intent(this, CreateSlideshowMainHinh.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PHOTOS && resultCode == RESULT_OK) {
            // Every cell is rebound, so photos added in the picker show up.
            arrangeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a return from the picker rebinds the grid
        // twice.
        adsManager.onResumeAds();
        // The photo editor may have replaced a photo of the selection while this screen was hidden.
        arrangeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPauseAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adsManager.onDestroyAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as the back key, and super still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
