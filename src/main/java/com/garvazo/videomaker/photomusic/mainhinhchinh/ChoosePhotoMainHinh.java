/*
 * Lets the user pick photos from albums into a selection kept on the application object, showing
 * an album strip, a photo grid, a selected-photo grid and a count. Each adapter's click listener
 * refreshes the other views and the count, so the photo grid and the selected grid stay in step
 * whichever one changed the selection. Done needs at least three selected photos; it then either
 * opens the editor through the ad manager or, when launched with the preview extra, returns
 * RESULT_OK to the caller. Clearing goes through a confirm dialog reached from either the button
 * or the menu, and a pause followed by a resume re-reads the selection once.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.net.config.AdsManager;
import com.net.config.IntentExtra;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.adapter.AlbumListAdapter;
import com.garvazo.videomaker.photomusic.adapter.GridAdapter;
import com.garvazo.videomaker.photomusic.adapter.OnItemClickListener;
import com.garvazo.videomaker.photomusic.adapter.PhotoAlbumAdapter;
import com.garvazo.videomaker.photomusic.utils.ToolbarTitleStyler;

import java.util.ArrayList;

public class ChoosePhotoMainHinh extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static handle set to this screen in onCreate, so other code can reach it while the activity
     * lives.
     */
    public static Activity instance;
    /**
     * Set from the presence of the extra, not its value; it removes the clear menu item and makes
     * Done return a result instead of opening the editor.
     */
    public boolean fromPreview = false;
    /**
     * Set on every pause and cleared by the next resume, so the views refresh once after the user
     * comes back, but not on the first resume after onCreate.
     */
    boolean needsRefresh = false;
    private MyLunchApplication app;
    private Toolbar toolbar;
    private RecyclerView albumRecycler, imageAlbumRecycler;
    private RecyclerView selectedRecycler;
    private AlbumListAdapter albumAdapter;
    private PhotoAlbumAdapter photoAdapter;
    private GridAdapter selectedAdapter;
    private TextView imageCountView;
    private Button clearButton;
    private AdsManager adsManager;
    private Activity activity = this;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adsManager.onDestroyAds();
    }

    private void initAds() {
        LinearLayout adView = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager = new AdsManager(activity);
        adsManager.loadInterstitialAds();
        adsManager.showBanner(adView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity);
        app = MyLunchApplication.getInstance();
        instance = this;
        fromPreview = getIntent().hasExtra("extra_from_preview");
        // Views must be found before setupAdapters and setupListeners, which use these fields; ads
        // come last and look up their own root layout.
        findViews();
        setupAdapters();
        setupListeners();
        initAds();
    }

    private void setupAdapters() {
        setSupportActionBar(toolbar);

        // Setup toolbar
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ToolbarTitleStyler.applyStyle(this, toolbarTitle);

        // Setup adapters
        albumAdapter = new AlbumListAdapter(this);
        photoAdapter = new PhotoAlbumAdapter(this);
        selectedAdapter = new GridAdapter(this);

        // Setup recycler views
        albumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setAdapter(albumAdapter);

        imageAlbumRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        imageAlbumRecycler.setItemAnimator(new DefaultItemAnimator());
        imageAlbumRecycler.setAdapter(photoAdapter);

        // The selected images list shows 4 items on each row.
        selectedRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        selectedRecycler.setAdapter(selectedAdapter);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Seeds the count with whatever is already selected, e.g. a selection of 3 already on the
        // application object shows "3".
        imageCountView.setText(String.valueOf(app.getSelectedImages().size()));
    }


    private void findViews() {
        imageCountView = (TextView) findViewById(R.id.tvImageCount);
        albumRecycler = (RecyclerView) findViewById(R.id.rvAlbum);
        imageAlbumRecycler = (RecyclerView) findViewById(R.id.rvImageAlbum);
        selectedRecycler = (RecyclerView) findViewById(R.id.rvSelectedImagesList);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        clearButton = (Button) findViewById(R.id.btnClear);
    }

    private void setupListeners() {
        clearButton.setOnClickListener(this);
        // An album click passes nothing on; the photo grid is only told to rebind, so it redraws
        // from its own adapter's data.
        albumAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View v, Object item) {
                photoAdapter.notifyDataSetChanged();
            }
        });

        photoAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View v, Object item) {
                // A tap in the photo grid can change the selection, so the count is re-read and
                // the selected grid rebinds.
                imageCountView.setText(String.valueOf(app.getSelectedImages().size()));
                selectedAdapter.notifyDataSetChanged();
            }
        });

        selectedAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View v, Object item) {
                // The reverse direction: a tap on a selected item re-reads the count and rebinds
                // the photo grid so it reflects the new selection.
                imageCountView.setText(String.valueOf(app.getSelectedImages().size()));
                photoAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClear:
                showClearDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResumeAds();
        // Refreshes only after a pause, so a selection changed while another screen was in front
        // shows correctly on return.
        if (needsRefresh) {
            needsRefresh = false;
            imageCountView.setText(String.valueOf(app.getSelectedImages().size()));
            photoAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPauseAds();

        needsRefresh = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu2, menu);
        // When launched from preview, the clear action is dropped from the menu; the clear button
        // on screen still works.
        if (fromPreview)
            menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_clear:
                showClearDialog();
                break;

            case R.id.menu_done:
                // More than two means three or more: with 2 selected a toast is shown, and with 3
                // the flow continues.
                if (app.getSelectedImages().size() > 2) {
                    if(!fromPreview) openEditor();
                    else {
                        setResult(RESULT_OK);
                        finish();
                        // Returns right after finish, so the superclass handler is not consulted
                        // for this item.
                        return false;
                    }
                } else {
                    Toast.makeText(this, getString(R.string.str_str_min_image), Toast.LENGTH_LONG).show();
                }
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openEditor() {
        ArrayList<IntentExtra> extras = new ArrayList<>();
        // A single default IntentExtra is passed along with the editor class; what is done with
        // them is left to the ad manager.
        extras.add(new IntentExtra());
        adsManager.showInterstitial(activity, PhotoEditorMainHinh.class, extras);
    }


    private void showClearDialog() {
        new AlertDialog.Builder(this, R.style.dialog)
                .setTitle(R.string.app_name)
                .setMessage(R.string.str_title_clear_photo)
                .setPositiveButton(getString(R.string.str_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal goes by index from the last one down, so the lower indices stay
                        // valid while the list shrinks; with 3 items it removes 2, then 1, then 0.
                        for (int i = app.getSelectedImages().size() - 1; i >= 0; i--) {
                            app.removeSelectedImage(i);
                        }
                        // The count is set straight to 0 rather than re-read, since every index
                        // was just removed.
                        imageCountView.setText("0");
                        selectedAdapter.notifyDataSetChanged();
                        photoAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog closing itself.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create().show();

    }
}
