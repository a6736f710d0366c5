/*
 * Lets the user edit one photo and hand the result back to the application object. Tone-curve
 * filters from eight asset packs are applied on a GPUImageView, photo stickers and text stickers
 * are stacked in two frame layouts, and a separate crop activity can replace the displayed image.
 * Three bottom panels (control bar, filter panel, sticker panel) are switched only by visibility,
 * and each back icon steps from an item grid to its category grid and then to the control bar.
 * Saving runs SaveFilterTask: it hides overlay handles, renders the filtered bitmap, puts it into
 * tempImage, captures the full-image layout as a JPEG and passes the path with the image position
 * to MyLunchApplication before finishing.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.storage.SaveDirectory;
import com.net.config.AdsManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.adapter.FilterThumbAdapter;
import com.garvazo.videomaker.photomusic.adapter.IconCategoryAdapter;
import com.garvazo.videomaker.photomusic.adapter.ThumbnailAdapter;
import com.garvazo.videomaker.photomusic.bolog.ArrayListThumbItem;
import com.garvazo.videomaker.photomusic.bolog.DanhsachIconCatagory;
import com.garvazo.videomaker.photomusic.bolog.StickerCatalog;
import com.garvazo.videomaker.photomusic.bolog.TwoWayAdapterView;
import com.garvazo.videomaker.photomusic.bolog.TwoWayGridView;
import com.garvazo.videomaker.photomusic.stickerviewvelai.StickerPhotoView;
import com.garvazo.videomaker.photomusic.stickerviewvelai.StickerTextView;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Serves as the click listener for the four control-bar buttons and the sticker back icon; the
 * filter back icon and every grid get their own anonymous listeners.
 */
public class PhotoFilterMainHinh extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    /**
     * Asset paths of the curve files for the pack last tapped in the pack grid. A filterGrid
     * position indexes straight into it, so a pack must be chosen before any filter item can be
     * tapped, and its length matches the thumbnail array shown in filterGrid.
     */
    public String[] currentFilterFiles;
    GPUImageView gpuImageView;
    private ImageView backFilterIcon;
    private RelativeLayout cropButton;
    private RelativeLayout addStickerButton;
    private Uri imageUri;
    private AdsManager adManager;
    private RelativeLayout stickerRoot;
    private RelativeLayout addFilterButton;
    private RelativeLayout addTextButton;
    private LinearLayout controlRoot;
    private RelativeLayout filterRoot;
    private TwoWayGridView filterGrid;
    private TwoWayGridView filterPackGrid;
    private RelativeLayout fullImageLayout;
    private ImageView tempImage;
    private ImageView backStickerIcon;
    ImageView backgroundBlurImage;
    /**
     * Same object as activity below, kept as a Context for dialogs, toasts and adapters built
     * inside anonymous listeners.
     */
    private Context context = PhotoFilterMainHinh.this;
    private FrameLayout textLayout;
    /**
     * Request codes that let onActivityResult tell a text-editor result from a crop result.
     */
    private final int requestTextCode = 1;
    private final int requestCropCode = 2;
    private TwoWayGridView stickerCategoryGrid;
    private TwoWayGridView stickerItemGrid;
    /**
     * Application singleton that receives the saved file path in saveBitmap.
     */
    private MyLunchApplication app = MyLunchApplication.getInstance();
    private FrameLayout stickerLayout;
    DanhsachIconCatagory stickerCategory;
    TextView idText;
    ArrayListThumbItem stickerThumbItem;
    /**
     * Reused by every filter tap; it holds the stream of the curve file being read at that moment.
     */
    InputStream filterStream = null;
    /**
     * Replaced with a new tone-curve filter on each filter tap, so only the last chosen curve is
     * ever applied to the image.
     */
    jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter currentFilter;
    private String imagePath;
    /**
     * Every photo sticker in the order it was added. The click handlers and onPreExecute walk this
     * list to show or hide handles.
     */
    private ArrayList<StickerPhotoView> stickerPhotos = new ArrayList<>();
    /**
     * Every text sticker in the order it was added, walked the same way as stickerPhotos.
     */
    private ArrayList<StickerTextView> stickerTexts = new ArrayList<>();
    private ArrayList<DanhsachIconCatagory> stickerCategories = new ArrayList<>();
    private ArrayList<ArrayListThumbItem> stickerItems = new ArrayList<>();

    /**
     * Last values from the text editor. A null font or a zero color or size means the extra was
     * absent, and the sticker keeps its own default.
     */
    String overlayText = null, overlayFont = null;
    int overlayColor = 0, overlaySize = 0;
    /**
     * Both counters are incremented before use, so ids start at 1. They count separately, so a
     * photo sticker and a text sticker can share an id; each click handler compares ids only
     * within its own list.
     */
    int stickerIdCounter = 0;
    int textIdCounter = 0;

    public String thumbPackRoot = "filter/thumbpackacv/pack/";
    /**
     * Cover thumbnails of the eight packs. Positions 0 to 7 in the pack grid map to pack1 to pack8
     * in setupFilterPackGrid's switch.
     */
    public String[] packThumbs = new String[]{thumbPackRoot + "thumb_pack_1_1.jpg", thumbPackRoot + "thumb_pack_2_1.jpg", thumbPackRoot + "thumb_pack_3_1.jpg", thumbPackRoot + "thumb_pack_4_1.jpg", thumbPackRoot + "thumb_pack_5_1.jpg", thumbPackRoot + "thumb_pack_6_1.jpg", thumbPackRoot + "thumb_pack_7_1.jpg", thumbPackRoot + "thumb_pack_8_1.jpg"};

    public String pack1Root = "filter/thumbpackacv/pack1/";
    /**
     * Thumbnail i of a pack shows filter i of the matching packNFilters array, so each pair of
     * arrays must keep the same length and order.
     */
    public String[] pack1Thumbs = new String[]{pack1Root + "thumb_pack_1_1.jpg", pack1Root + "thumb_pack_1_2.jpg", pack1Root + "thumb_pack_1_3.jpg", pack1Root + "thumb_pack_1_4.jpg", pack1Root + "thumb_pack_1_5.jpg", pack1Root + "thumb_pack_1_6.jpg", pack1Root + "thumb_pack_1_7.jpg", pack1Root + "thumb_pack_1_8.jpg", pack1Root + "thumb_pack_1_9.jpg", pack1Root + "thumb_pack_1_10.jpg"};
    public String pack2Root = "filter/thumbpackacv/pack2/";
    public String[] pack2Thumbs = new String[]{pack2Root + "thumb_pack_2_1.jpg", pack2Root + "thumb_pack_2_2.jpg", pack2Root + "thumb_pack_2_3.jpg", pack2Root + "thumb_pack_2_4.jpg", pack2Root + "thumb_pack_2_5.jpg", pack2Root + "thumb_pack_2_6.jpg", pack2Root + "thumb_pack_2_7.jpg", pack2Root + "thumb_pack_2_8.jpg", pack2Root + "thumb_pack_2_9.jpg", pack2Root + "thumb_pack_2_10.jpg"};
    public String pack3Root = "filter/thumbpackacv/pack3/";
    public String[] pack3Thumbs = new String[]{pack3Root + "thumb_pack_3_1.jpg", pack3Root + "thumb_pack_3_2.jpg", pack3Root + "thumb_pack_3_3.jpg", pack3Root + "thumb_pack_3_4.jpg", pack3Root + "thumb_pack_3_5.jpg", pack3Root + "thumb_pack_3_6.jpg", pack3Root + "thumb_pack_3_7.jpg", pack3Root + "thumb_pack_3_8.jpg", pack3Root + "thumb_pack_3_9.jpg", pack3Root + "thumb_pack_3_10.jpg"};
    public String pack4Root = "filter/thumbpackacv/pack4/";
    public String[] pack4Thumbs = new String[]{pack4Root + "thumb_pack_4_1.jpg", pack4Root + "thumb_pack_4_2.jpg", pack4Root + "thumb_pack_4_3.jpg", pack4Root + "thumb_pack_4_4.jpg", pack4Root + "thumb_pack_4_5.jpg", pack4Root + "thumb_pack_4_6.jpg", pack4Root + "thumb_pack_4_7.jpg", pack4Root + "thumb_pack_4_8.jpg", pack4Root + "thumb_pack_4_9.jpg", pack4Root + "thumb_pack_4_10.jpg"};
    public String pack5Root = "filter/thumbpackacv/pack5/";
    public String[] pack5Thumbs = new String[]{pack5Root + "thumb_pack_5_1.jpg", pack5Root + "thumb_pack_5_2.jpg", pack5Root + "thumb_pack_5_3.jpg", pack5Root + "thumb_pack_5_4.jpg", pack5Root + "thumb_pack_5_5.jpg", pack5Root + "thumb_pack_5_6.jpg", pack5Root + "thumb_pack_5_7.jpg", pack5Root + "thumb_pack_5_8.jpg", pack5Root + "thumb_pack_5_9.jpg", pack5Root + "thumb_pack_5_10.jpg"};
    public String pack6Root = "filter/thumbpackacv/pack6/";
    public String[] pack6Thumbs = new String[]{pack6Root + "thumb_pack_6_1.jpg", pack6Root + "thumb_pack_6_2.jpg", pack6Root + "thumb_pack_6_3.jpg", pack6Root + "thumb_pack_6_4.jpg", pack6Root + "thumb_pack_6_5.jpg", pack6Root + "thumb_pack_6_6.jpg", pack6Root + "thumb_pack_6_7.jpg", pack6Root + "thumb_pack_6_8.jpg", pack6Root + "thumb_pack_6_9.jpg", pack6Root + "thumb_pack_6_10.jpg"};
    public String pack7Root = "filter/thumbpackacv/pack7/";
    public String[] pack7Thumbs = new String[]{pack7Root + "thumb_pack_7_1.jpg", pack7Root + "thumb_pack_7_2.jpg", pack7Root + "thumb_pack_7_3.jpg", pack7Root + "thumb_pack_7_4.jpg", pack7Root + "thumb_pack_7_5.jpg", pack7Root + "thumb_pack_7_6.jpg", pack7Root + "thumb_pack_7_7.jpg", pack7Root + "thumb_pack_7_8.jpg", pack7Root + "thumb_pack_7_9.jpg", pack7Root + "thumb_pack_7_10.jpg"};
    public String pack8Root = "filter/thumbpackacv/pack8/";
    /**
     * Pack 8 holds twelve entries, not ten, and pack8Filters matches it.
     */
    public String[] pack8Thumbs = new String[]{pack8Root + "thumb_pack_8_1.jpg", pack8Root + "thumb_pack_8_2.jpg", pack8Root + "thumb_pack_8_3.jpg", pack8Root + "thumb_pack_8_4.jpg", pack8Root + "thumb_pack_8_5.jpg", pack8Root + "thumb_pack_8_6.jpg", pack8Root + "thumb_pack_8_7.jpg", pack8Root + "thumb_pack_8_8.jpg", pack8Root + "thumb_pack_8_9.jpg", pack8Root + "thumb_pack_8_10.jpg", pack8Root + "thumb_pack_8_11.jpg", pack8Root + "thumb_pack_8_12.jpg"};

    /**
     * Curve files read by GPUImageToneCurveFilter.setFromCurveFileInputStream when a filter item
     * is tapped.
     */
    public String[] pack1Filters = new String[]{"filter/filteracv/pack1_1.acv", "filter/filteracv/pack1_2.acv", "filter/filteracv/pack1_3.acv", "filter/filteracv/pack1_4.acv", "filter/filteracv/pack1_5.acv", "filter/filteracv/pack1_6.acv", "filter/filteracv/pack1_7.acv", "filter/filteracv/pack1_8.acv", "filter/filteracv/pack1_9.acv", "filter/filteracv/pack1_10.acv",};
    public String[] pack2Filters = new String[]{"filter/filteracv/pack2_1.acv", "filter/filteracv/pack2_2.acv", "filter/filteracv/pack2_3.acv", "filter/filteracv/pack2_4.acv", "filter/filteracv/pack2_5.acv", "filter/filteracv/pack2_6.acv", "filter/filteracv/pack2_7.acv", "filter/filteracv/pack2_8.acv", "filter/filteracv/pack2_9.acv", "filter/filteracv/pack2_10.acv",};
    public String[] pack3Filters = new String[]{"filter/filteracv/pack3_1.acv", "filter/filteracv/pack3_2.acv", "filter/filteracv/pack3_3.acv", "filter/filteracv/pack3_4.acv", "filter/filteracv/pack3_5.acv", "filter/filteracv/pack3_6.acv", "filter/filteracv/pack3_7.acv", "filter/filteracv/pack3_8.acv", "filter/filteracv/pack3_9.acv", "filter/filteracv/pack3_10.acv",};
    public String[] pack4Filters = new String[]{"filter/filteracv/pack4_1.acv", "filter/filteracv/pack4_2.acv", "filter/filteracv/pack4_3.acv", "filter/filteracv/pack4_4.acv", "filter/filteracv/pack4_5.acv", "filter/filteracv/pack4_6.acv", "filter/filteracv/pack4_7.acv", "filter/filteracv/pack4_8.acv", "filter/filteracv/pack4_9.acv", "filter/filteracv/pack4_10.acv",};
    public String[] pack5Filters = new String[]{"filter/filteracv/pack5_1.acv", "filter/filteracv/pack5_2.acv", "filter/filteracv/pack5_3.acv", "filter/filteracv/pack5_4.acv", "filter/filteracv/pack5_5.acv", "filter/filteracv/pack5_6.acv", "filter/filteracv/pack5_7.acv", "filter/filteracv/pack5_8.acv", "filter/filteracv/pack5_9.acv", "filter/filteracv/pack5_10.acv",};
    public String[] pack6Filters = new String[]{"filter/filteracv/pack6_1.acv", "filter/filteracv/pack6_2.acv", "filter/filteracv/pack6_3.acv", "filter/filteracv/pack6_4.acv", "filter/filteracv/pack6_5.acv", "filter/filteracv/pack6_6.acv", "filter/filteracv/pack6_7.acv", "filter/filteracv/pack6_8.acv", "filter/filteracv/pack6_9.acv", "filter/filteracv/pack6_10.acv",};
    public String[] pack7Filters = new String[]{"filter/filteracv/pack7_1.acv", "filter/filteracv/pack7_2.acv", "filter/filteracv/pack7_3.acv", "filter/filteracv/pack7_4.acv", "filter/filteracv/pack7_5.acv", "filter/filteracv/pack7_6.acv", "filter/filteracv/pack7_7.acv", "filter/filteracv/pack7_8.acv", "filter/filteracv/pack7_9.acv", "filter/filteracv/pack7_10.acv",};
    public String[] pack8Filters = new String[]{"filter/filteracv/pack8_1.acv", "filter/filteracv/pack8_2.acv", "filter/filteracv/pack8_3.acv", "filter/filteracv/pack8_4.acv", "filter/filteracv/pack8_5.acv", "filter/filteracv/pack8_6.acv", "filter/filteracv/pack8_7.acv", "filter/filteracv/pack8_8.acv", "filter/filteracv/pack8_9.acv", "filter/filteracv/pack8_10.acv", "filter/filteracv/pack8_11.acv", "filter/filteracv/pack8_12.acv",};

    /**
     * Taken from the "pos" extra, or 0 when that extra is absent. It is sent to the crop editor as
     * a string and reported with the saved path.
     */
    private Integer imagePosition = 0;

    private Activity activity = PhotoFilterMainHinh.this;

    /**
     * Releases the banner created in initAdBanner; the null check covers the case where onCreate
     * stopped before the banner existed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.onDestroyAds();
        }
    }

    /**
     * Lets the ad manager pause its ads while the editor is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.onPauseAds();
        }
    }

    /**
     * Shows a banner ad inside R.id.rootAdsView.
     */
    private void initAdBanner() {
        LinearLayout rootAdsView = (LinearLayout) findViewById(R.id.rootAdsView);
        // A new manager is built on each onCreate. onPause and onDestroy reach it through the
        // field.
        adManager = new AdsManager(activity);
        adManager.showBanner(rootAdsView);
    }


    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so the title and fullscreen
        // setup comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_activity);

        initAdBanner();

        this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
        this.toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(this.toolbar);
        // The up arrow's id is android.R.id.home, which onOptionsItemSelected turns into finish
        // without saving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initViews must run before the intent is read, because it looks up gpuImageView, which
        // the branches below write to.
        initViews();

        // A file path under "image" wins. Otherwise the "ImageUri" extra must be present, because
        // Uri.parse fails on a missing one; a file Uri's path goes on to the crop editor.
        if (getIntent().hasExtra("image")) {
            imagePath = getIntent().getStringExtra("image");
            Uri uri = Uri.fromFile(new File(imagePath));
            this.gpuImageView.setImage(uri);
        } else {
            imageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
            imagePath = imageUri.getPath();
            this.gpuImageView.setImage(imageUri);
        }
        if (getIntent().hasExtra("pos")) {
            // The position arrives as a String extra and is parsed. A non-numeric value throws
            // NumberFormatException and stops onCreate.
            imagePosition = Integer.parseInt(getIntent().getStringExtra("pos"));
        }

        backgroundBlurImage = (ImageView) findViewById(R.id.BackgroundBlurLayer);

        this.backFilterIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Back from a filter list returns to the pack grid. Back from the pack grid closes
                // the filter panel and shows the main control bar again.
                if (filterPackGrid.getVisibility() == View.VISIBLE) {
                    controlRoot.setVisibility(View.VISIBLE);
                    filterRoot.setVisibility(View.GONE);
                } else {
                    filterPackGrid.setVisibility(View.VISIBLE);
                    filterGrid.setVisibility(View.GONE);
                }
            }
        });

        // Builds a fresh tone-curve filter from the current pack's file at the tapped position.
        // For example, after pack 2 and item index 3 it loads "filter/filteracv/pack2_4.acv".
        filterGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                currentFilter = new jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter();

                try {
                    filterStream = getApplicationContext().getAssets().open(currentFilterFiles[position]);
                    currentFilter.setFromCurveFileInputStream(filterStream);
                    filterStream.close();
                } catch (IOException e) {
                }
                // setFilter swaps the GPU filter and requestRender asks the view to redraw with
                // it.
                gpuImageView.setFilter(currentFilter);
                gpuImageView.requestRender();
            }
        });
        // The pack grid is filled last. The filter grid gets its adapter only when a pack is
        // tapped.
        setupFilterPackGrid();
    }

    /**
     * Looks up the views used by the panels and routes the four control buttons and the sticker
     * back icon to this activity's onClick.
     */
    private void initViews() {
        this.fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        // The drawing cache is built here; saveBitmap turns it off again before it captures this
        // layout with captureView.
        this.fullImageLayout.setDrawingCacheEnabled(true);
        this.fullImageLayout.buildDrawingCache(true);

        tempImage = (ImageView) findViewById(R.id.imageTemp);
        this.stickerCategoryGrid = ((TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory));
        this.stickerItemGrid = ((TwoWayGridView) findViewById(R.id.gridviewForBOSTItem));

        controlRoot = (LinearLayout) findViewById(R.id.viewRootControl);
        controlRoot.setVisibility(View.VISIBLE);
        filterRoot = (RelativeLayout) findViewById(R.id.viewRootFilter);
        stickerRoot = (RelativeLayout) findViewById(R.id.viewRootSticker);

        addFilterButton = (RelativeLayout) findViewById(R.id.button_add_filter);
        addStickerButton = (RelativeLayout) findViewById(R.id.button_add_sticker);
        addTextButton = (RelativeLayout) findViewById(R.id.button_add_text);
        cropButton = (RelativeLayout) findViewById(R.id.button_crop);

        addFilterButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);

        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);

        gpuImageView = (GPUImageView) findViewById(R.id.img);
        // CENTER_CROP fills the view with the loaded image. applyCropResult switches to
        // CENTER_INSIDE once a cropped image is shown.
        gpuImageView.setScaleType(jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType.CENTER_CROP);

        backFilterIcon = ((ImageView) findViewById(R.id.ic_back_filter));
        backStickerIcon = ((ImageView) findViewById(R.id.ic_back_sticker));
        backStickerIcon.setOnClickListener(this);

        filterGrid = ((TwoWayGridView) findViewById(R.id.gridview));
        filterPackGrid = ((TwoWayGridView) findViewById(R.id.gridview1));

        backgroundBlurImage = ((ImageView) findViewById(R.id.BackgroundBlurLayer));
    }

    /**
     * Fills the pack grid. Tapping a pack sets currentFilterFiles and the filter grid's thumbnails
     * together, then swaps the pack grid for the filter grid.
     */
    private void setupFilterPackGrid() {
        filterPackGrid.setAdapter(new FilterThumbAdapter(this, packThumbs));
        filterPackGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Position 7 selects pack8Filters and pack8Thumbs, twelve items each. A position
                // outside 0 to 7 matches no case, so the old arrays stay while the grids still
                // swap.
                switch (position) {
                    case 0:
                        currentFilterFiles = pack1Filters;
                        filterGrid.setAdapter(new FilterThumbAdapter(PhotoFilterMainHinh.this, pack1Thumbs));
                        break;
                    case 1:
                        currentFilterFiles = pack2Filters;
                        filterGrid.setAdapter(new FilterThumbAdapter(PhotoFilterMainHinh.this, pack2Thumbs));
                        break;
                    case 2:
                        currentFilterFiles = pack3Filters;
                        filterGrid.setAdapter(new FilterThumbAdapter(PhotoFilterMainHinh.this, pack3Thumbs));
                        break;
                    case 3:
                        currentFilterFiles = pack4Filters;
                        filterGrid.setAdapter(new FilterThumbAdapter(PhotoFilterMainHinh.this, pack4Thumbs));
                        break;
                    case 4:
                        currentFilterFiles = pack5Filters;
                        filterGrid.setAdapter(new FilterThumbAdapter(PhotoFilterMainHinh.this, pack5Thumbs));
                        break;
                    case 5:
                        currentFilterFiles = pack6Filters;
                        filterGrid.setAdapter(new FilterThumbAdapter(PhotoFilterMainHinh.this, pack6Thumbs));
                        break;
                    case 6:
                        currentFilterFiles = pack7Filters;
                        filterGrid.setAdapter(new FilterThumbAdapter(PhotoFilterMainHinh.this, pack7Thumbs));
                        break;
                    case 7:
                        currentFilterFiles = pack8Filters;
                        filterGrid.setAdapter(new FilterThumbAdapter(PhotoFilterMainHinh.this, pack8Thumbs));
                        break;
                }
                // This swap is undone by the filter back icon, which shows the pack grid again
                // when the filter grid is up.
                filterPackGrid.setVisibility(View.GONE);
                filterGrid.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // menu1 supplies the action_done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu1, menu);
        return true;
    }

    /**
     * Done starts the save task and consumes the event. Home finishes without saving and still
     * falls through to super, as every other id does.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            // The empty array only satisfies the varargs signature; renderFilteredBitmap does not
            // read its parameters.
            new SaveFilterTask().execute(new String[0]);
            return true;
        } else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out: a zero width or height makes createBitmap throw. Wrapping in BitmapDrawable and
     * calling getBitmap returns the bitmap that was drawn.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(getResources(), bitmap).getBitmap();
    }

    /**
     * Rebuilds the category list each time the sticker panel opens. Both lists are cleared first
     * so repeated openings do not append duplicate entries. Each category's ID is its index as a
     * string.
     */
    private void setupStickerPanel() {
        this.stickerCategoryGrid.setVisibility(View.VISIBLE);
        this.stickerCategories.clear();
        this.stickerItems.clear();

        for (int i = 0; i < StickerCatalog.stickerCategoryIcons.length; i++) {
            stickerCategory = new DanhsachIconCatagory();
            stickerCategory.setDrawableThumb(StickerCatalog.stickerCategoryIcons[i]);
            stickerCategory.setType(true);
            stickerCategory.setID("" + i);
            this.stickerCategories.add(stickerCategory);
        }

        stickerCategoryGrid.setAdapter(new IconCategoryAdapter(getApplicationContext(), this.stickerCategories));

        // A category tap hides the category grid and shows the item grid, which the sticker back
        // icon reverses.
        stickerCategoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                idText = ((TextView) v.findViewById(R.id.IDText));

                stickerItems.clear();
                for (int j = 0; j < StickerCatalog.stickerOnePaths.length; j++) {
                    Log.e("AsyntaskConfigApp = " + position, "url: " + StickerCatalog.stickerOnePaths[j]);
                    // Every item gets type true and the same path for thumbnail and original, so
                    // the item click below always builds a photo sticker from that asset.
                    stickerThumbItem = new ArrayListThumbItem();
                    stickerThumbItem.setID("0");
                    stickerThumbItem.setType(true);
                    stickerThumbItem.setDrawableThumb(StickerCatalog.stickerOnePaths[j]);
                    stickerThumbItem.setDrawableOrignal(StickerCatalog.stickerOnePaths[j]);
                    stickerItems.add(stickerThumbItem);
                    stickerCategoryGrid.setVisibility(View.GONE);
                    stickerItemGrid.setAdapter(new ThumbnailAdapter(context, stickerItems));
                    stickerItemGrid.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each tap adds a new photo sticker. The counter is bumped first, so the first sticker
        // gets id 1 and each later one a new id within this list.
        stickerItemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                stickerIdCounter++;
                if ((stickerItems.get(position)).getType()) {
                    StickerPhotoView sticker = new StickerPhotoView(getApplicationContext());
                    sticker.setId(stickerIdCounter);
                    // A new sticker starts with its handles hidden. They appear only when the
                    // sticker is tapped.
                    sticker.setControlItemsHidden(true);

                    sticker.setImageBitmap(stickerItems.get(position).getBitmapFromAsset(getApplicationContext()));
                    // A tap on a sticker whose handles show just hides them. Otherwise the sticker
                    // whose id matches gets handles and moves to the front, every other photo
                    // sticker and every text sticker loses them, and so at most one overlay shows
                    // handles at a time.
                    sticker.setOnStickerClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (sticker.isControlItemsShown())
                                sticker.setControlItemsHidden(true);
                            else {
                                for (int k = 0; k < stickerPhotos.size(); k++) {
                                    if (stickerPhotos.get(k).getId() == view.getId()) {
                                        stickerPhotos.get(k).setControlItemsHidden(false);
                                        stickerPhotos.get(k).bringToFront();
                                    } else {
                                        stickerPhotos.get(k).setControlItemsHidden(true);
                                    }
                                }

                                for (int i = 0; i < stickerTexts.size(); i++) {
                                    StickerTextView textsticker1 = stickerTexts.get(i);
                                    if (textsticker1 != null) {
                                        textsticker1.setControlItemsHidden(true);
                                    }
                                }
                            }
                        }
                    });
                    // Added to the list as well as the layout, because the click handlers and the
                    // save task find stickers through the list.
                    stickerPhotos.add(sticker);
                    stickerLayout.addView(sticker);
                }
            }
        });
    }

    public void openTextEditor() {
        // The result comes back in onActivityResult with requestTextCode.
        startActivityForResult(new Intent(getApplicationContext(), TextOnPhotoMainHinh.class), requestTextCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result from either editor is dropped before any extra is read.
        if (resultCode != RESULT_OK) {
            return;
        }

        // requestTextCode comes from openTextEditor.
        if (requestCode == requestTextCode && resultCode == RESULT_OK) {
            // Reads the extras "Text", "Color", "Size" and "Font". A missing int extra comes back
            // as 0, which the checks below treat as "not set".
            overlayText = data.getStringExtra("Text");
            overlayColor = data.getIntExtra("Color", 0);
            overlaySize = data.getIntExtra("Size", 0);
            overlayFont = data.getStringExtra("Font");
            StickerTextView textSticker = new StickerTextView(getApplicationContext());
            textIdCounter++;

            textSticker.setId(textIdCounter);
            textSticker.setText(overlayText);
            // A color value of 0 is skipped, so a fully transparent black cannot be applied and
            // the sticker keeps its default color.
            if (overlayColor != 0) {
                textSticker.setTextColor(overlayColor);
            }
            if (overlaySize != 0) {
                textSticker.setTextSize(overlaySize);
            }
            if (overlayFont != null) {
                textSticker.setTextFamily(overlayFont);
            }
            this.stickerTexts.add(textSticker);
            textSticker.setControlItemsHidden(true);
            // Same rule as the photo-sticker handler: the tapped text sticker's handles toggle
            // off, or it alone gets handles and comes to the front while every photo sticker's
            // handles are hidden.
            textSticker.setOnStickerClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (textSticker.isControlItemsShown())
                        textSticker.setControlItemsHidden(true);
                    else {
                        for (int i = 0; i < stickerTexts.size(); i++) {
                            if (stickerTexts.get(i).getId() == view.getId()) {
                                stickerTexts.get(i).setControlItemsHidden(false);
                                stickerTexts.get(i).bringToFront();
                            } else {
                                stickerTexts.get(i).setControlItemsHidden(true);
                            }
                        }
                        for (int i = 0; i < stickerPhotos.size(); i++) {
                            StickerPhotoView stickerphoto1 = stickerPhotos.get(i);
                            if (stickerphoto1 != null) {
                                stickerphoto1.setControlItemsHidden(true);
                            }
                        }
                    }
                }
            });
            this.textLayout.addView(textSticker);
            // Clearing the sticker lists and hiding both grids leaves both grids gone, which the
            // sticker back icon treats as "close the panel".
            this.stickerItems.clear();
            this.stickerCategories.clear();
            this.stickerItemGrid.setVisibility(View.GONE);
            this.stickerCategoryGrid.setVisibility(View.GONE);
        }

        // requestCropCode is sent by the crop button.
        if (requestCode == requestCropCode && resultCode == RESULT_OK) {
            String dataString = data.getStringExtra("image");
            // Width and height come back as strings under the keys "myImageWight" and
            // "myImageHight" and are parsed. A missing or non-numeric value throws here, before
            // the crop is applied.
            int wight = Integer.parseInt(data.getStringExtra("myImageWight"));
            int height = Integer.parseInt(data.getStringExtra("myImageHight"));
            Log.e("REQUESTCODE_CROP_IMAGE", "" + dataString);
            Log.e("REQUESTCODE_CROP_IMAGE", "myImageWight: " + wight + " myImageHight: " + height);
            applyCropResult(dataString, wight, height);

        }
    }

    private void applyCropResult(String dataString, int wight, int height) {
        // Scales the crop's height to the screen width, keeping the aspect ratio, then subtracts
        // 1. For example, a 1000 by 500 crop on a 1080-wide screen gives 500 * 1080 / 1000 = 540,
        // so 539. The product is computed in int before the float cast.
        int imgHeight = (int) (((float) (height * ScreenMetrics.screenWidth)) / ((float) wight)) - 1;

        // The full-image layout, which holds the image and both overlay layers, is resized to
        // screen width by that height and centered in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenMetrics.screenWidth, imgHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        fullImageLayout.setLayoutParams(params);
        Uri myUri = Uri.fromFile(new File(dataString));
        gpuImageView.setImage(myUri);
        // CENTER_INSIDE shows the whole cropped image inside the resized layout, with no further
        // cropping.
        gpuImageView.setScaleType(jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType.CENTER_INSIDE);
    }

    public void onClick(View view) {
        // Switch order does not matter in Java: default only catches ids not listed below and does
        // nothing.
        switch (view.getId()) {
            default:
                return;
            case R.id.button_add_sticker:
                controlRoot.setVisibility(View.GONE);
                this.filterRoot.setVisibility(View.GONE);
                this.stickerRoot.setVisibility(View.VISIBLE);
                setupStickerPanel();
                return;
            case R.id.button_add_text:
                // The text editor opens as a separate activity, so the control bar stays visible
                // behind it.
                controlRoot.setVisibility(View.VISIBLE);
                openTextEditor();
                return;
            case R.id.button_crop:
                // The crop editor receives the current path and the position as a string, and its
                // result arrives under requestCropCode.
                Intent intent = new Intent(getApplication(), CropPhotoFilterMainHinh.class);
                intent.putExtra("image", imagePath);
                intent.putExtra("pos", "" + imagePosition);
                startActivityForResult(intent, requestCropCode);

                return;
            case R.id.button_add_filter:

                // Opening filters shows the filter panel in whichever grid state it was last left.
                controlRoot.setVisibility(View.GONE);
                filterRoot.setVisibility(View.VISIBLE);
                stickerRoot.setVisibility(View.GONE);
                return;
            case R.id.ic_back_sticker:
                // The panel closes when the category grid is showing, or when neither grid is
                // showing, as after a text sticker was added. Otherwise the item grid is up and
                // back returns to the categories.
                if (stickerCategoryGrid.getVisibility() == View.VISIBLE || (stickerCategoryGrid.getVisibility() == View.GONE && stickerItemGrid.getVisibility() == View.GONE)) {
                    controlRoot.setVisibility(View.VISIBLE);
                    stickerRoot.setVisibility(View.GONE);
                } else {
                    stickerItemGrid.setVisibility(View.GONE);
                    stickerCategoryGrid.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    /**
     * AsyncTask order: onPreExecute on the UI thread hides handles and shows the dialog,
     * doInBackground renders on a worker thread, then onPostExecute on the UI thread writes the
     * file.
     */
    private class SaveFilterTask extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog progressDialog;

        private SaveFilterTask() {
        }

        protected Bitmap doInBackground(String... params) {
            return renderFilteredBitmap(params);
        }

        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        protected Bitmap renderFilteredBitmap(String... params) {
            // Asks the GPUImage behind the view for a bitmap with the current filter applied. If
            // no filter was chosen, it is whatever filter the view holds by default.
            return gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        }

        protected void onPreExecute() {
            // Shows the progress dialog before any work starts; saveBitmap dismisses it, including
            // on the failure path.
            progressDialog = ProgressDialog.show(context, null, "Saving...", true);
            progressDialog.setCancelable(true);
            int k = 0;
            // Hides the handles of every photo sticker and then every text sticker, so none of
            // them appear in the captured image.
            while (true) {
                if (k < stickerPhotos.size()) {
                    StickerPhotoView stickerphoto1 = stickerPhotos.get(k);
                    if (stickerphoto1 != null) {
                        stickerphoto1.setControlItemsHidden(true);
                    }

                    k++;
                } else {
                    break;
                }
            }
            for (int i = 0; i < stickerTexts.size(); i++) {
                StickerTextView textsticker1 = stickerTexts.get(i);
                if (textsticker1 != null) {
                    textsticker1.setControlItemsHidden(true);
                }
            }
        }

        // Puts the filtered image under the overlays, then saves the whole layout as a JPEG.
        protected void saveBitmap(Bitmap bitmap) {
            // Dismissed first, so the dialog is gone whether or not the file can be opened.
            progressDialog.dismiss();
            fullImageLayout.setDrawingCacheEnabled(false);
            // Putting the rendered bitmap into tempImage inside fullImageLayout makes the capture
            // below contain the filtered pixels together with both overlay layers.
            tempImage.setImageBitmap(bitmap);
            Bitmap bitmap1 = captureView(fullImageLayout);
            File dir1 = SaveDirectory.directory;

            // mkdir creates only the last directory level, so the parent of
            // SaveDirectory.directory must already exist.
            if (!dir1.exists())
                dir1.mkdir();

            // The millisecond timestamp in the name keeps repeated saves from overwriting each
            // other.
            File photoFile = new File(dir1.getAbsolutePath() + File.separator + "temp_" + System.currentTimeMillis() + ".jpg");

            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(photoFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Nothing was saved: the editor stays open and the photo keeps its old path.
                Toast.makeText(context, "Photo not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Written at JPEG quality 100, the highest setting that compress accepts.
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            try {
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Hands the position and absolute path to the application object, then closes the
            // editor. The caller gets no result Intent from this activity.
            app.onFilteredImageSaved(imagePosition, photoFile.getAbsolutePath());
            finish();
        }
    }

}
