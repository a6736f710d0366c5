/*
 * Loads one image, given as a file path in the "image" extra, into a crop view, lets the user pick
 * a crop ratio or rotate it, and returns the cropped result to the caller. Loading waits on a
 * runtime storage permission request run through RxJava. Done crops the image, writes the bitmap
 * to a new MediaStore entry whose data path sits in the temp folder, and finishes with that path
 * and the bitmap's width and height. The target path travels through the static savedPath field,
 * set while the entry is built, and the dimensions through two fields set just before saving. A
 * main-thread Handler shows and hides a progress layout around the save.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.thuviencatanh.CropPhotoView;
import com.garvazo.videomaker.photomusic.thuviencatanh.util.DebugLog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropPhotoFilterMainHinh extends AppCompatActivity {
    private CropPhotoView cropView;
    private Activity activity = this;
    private String imagePath;
    /**
     * Holds the load and save subscriptions started by this screen.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Decides the save format and, through getFormatExtension, the file extension and MIME type;
     * JPEG gives "jpeg" and "image/jpeg".
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Stays null in the code here; it is passed as the initial frame when loading.
     */
    private RectF cropRect = null;
    /**
     * Written by createTempImageUri on the save thread and read by the save success callback on
     * the main thread; being static, it is shared by all instances.
     */
    private static String savedPath;
    private Uri sourceUri = null;
    /**
     * Filled from the cropped bitmap just before it is saved, then handed to finishWithResult.
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    private LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropview_activity);
        setupToolbar();
        bindViews();
        // The handler is built here on the main thread, before any save can post progress messages
        // to it.
        initHandler();
        if (getIntent().hasExtra("image")) {
            imagePath = getIntent().getStringExtra("image");
            // The path is wrapped as a file Uri, and the same Uri is kept for the later crop call.
            sourceUri = Uri.fromFile(new File(imagePath));
            disposables.add(requestStorageAndCrop(sourceUri));
        } else {
            // Without the extra there is nothing to crop, so the screen closes at once.
            finish();
        }

    }

    private void bindViews() {
        progressLayout = findViewById(R.id.viewProgressbar);
        // Hidden at the start; only the save flow shows it.
        progressLayout.setVisibility(View.GONE);

        cropView = findViewById(R.id.cropImageView);
        // The starting 3:2 ratio matches the 3:2 button, so opening the screen and tapping that
        // button give the same frame.
        cropView.setCustomRatio(3, 2);

        findViewById(R.id.buttonFitImage).setOnClickListener(cropClickListener);
        findViewById(R.id.button3_2).setOnClickListener(cropClickListener);
        findViewById(R.id.buttonFree).setOnClickListener(cropClickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(cropClickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(cropClickListener);
        findViewById(R.id.button16_9).setOnClickListener(cropClickListener);
    }

    /**
     * The mode buttons replace the crop frame rule and the two rotate buttons turn the image by
     * -90 or 90 degrees; any other view id is ignored.
     */
    private final View.OnClickListener cropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonFitImage:
                    cropView.setCropMode(CropPhotoView.CropMode.FIT_IMAGE);
                    break;
                case R.id.button16_9:
                    cropView.setCropMode(CropPhotoView.CropMode.RATIO_16_9);
                    break;
                case R.id.button3_2:
                    cropView.setCustomRatio(3, 2);
                    break;
                case R.id.buttonFree:
                    cropView.setCropMode(CropPhotoView.CropMode.FREE);
                    break;
                case R.id.buttonRotateLeft:
                    cropView.rotateImage(CropPhotoView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropView.rotateImage(CropPhotoView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed ends the activity, and the superclass result is still returned.
        return super.onSupportNavigateUp();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Crop Image");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_done) {
            // Returns true at once; the crop and save finish later and close the screen from the
            // success callback.
            disposables.add(saveCroppedImage());
            return true;
        }
        if (id == android.R.id.home) {
            // Falls through to the superclass after finishing, unlike Done.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Width and height go out as decimal strings, e.g. a 1200 by 800 crop gives "1200" and "800"
     * under the keys as spelled; the path goes under "image", the same key used for input.
     */
    public void finishWithResult(String imagePath, int imageWidth, int imageHeight) {
        Intent intent = new Intent();
        intent.putExtra("image", imagePath);
        intent.putExtra("myImageWight", "" + imageWidth);
        intent.putExtra("myImageHight", "" + imageHeight);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Loading only goes ahead when WRITE_EXTERNAL_STORAGE is granted; the predicate drops a
     * refusal, which leaves the view empty. A load error is shown in a toast.
     */
    private Disposable requestStorageAndCrop(final Uri uri) {
        // Stored again here so the save step crops from the same Uri that was loaded.
        this.sourceUri = uri;
        return new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean granted) throws Exception {
                        return granted;
                    }
                })
                .flatMapCompletable(new Function<Boolean, Completable>() {
                    @Override
                    public Completable apply(Boolean granted) throws Exception {
                        // Reached only for a granted request; the load runs as the Completable
                        // built from the crop view's load builder.
                        return cropView.load(uri)
                                .useThumbnail(true)
                                .initialFrameRect(cropRect)
                                .executeAsCompletable();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    // Success needs no action here.
                    @Override
                    public void run() throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(activity, "Image not loaded", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private Disposable saveCroppedImage() {
        return cropView.crop(sourceUri)
                .executeAsSingle()
                .flatMap(new Function<Bitmap, Single<Uri>>() {
                    @Override
                    public Single<Uri> apply(Bitmap croppedBitmap) throws Exception {
                        // The size is read from the cropped bitmap, not the source, so the result
                        // reports the crop's own dimensions.
                        bitmapWidth = croppedBitmap.getWidth();
                        bitmapHeight = croppedBitmap.getHeight();
                        return cropView.save(croppedBitmap)
                                .compressFormat(compressFormat)
                                .executeAsSingle(createTempImageUri(activity, compressFormat));
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Progress is shown as soon as the chain is subscribed, and doFinally
                        // hides it after success, error or disposal.
                        showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgress();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri savedUri) throws Exception {

                        // The Uri from the save is not used; the caller gets the file path stored
                        // in savedPath.
                        finishWithResult(savedPath, bitmapWidth, bitmapHeight);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the screen stays open, so Done can be tried again.
                        Toast.makeText(activity, "Image not saved", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The message is sent from the calling thread, so show and hide arrive in the order they are
     * called; the handler was created on the main thread in onCreate, so the visibility change
     * runs there.
     */
    public void showProgress() {
        Message msg = new Message();
        msg.what = msgShowProgress;
        handler.sendMessage(msg);
    }

    public void hideProgress() {
        Message msg = new Message();
        msg.what = msgHideProgress;
        handler.sendMessage(msg);
    }

    private final int msgShowProgress = 1;
    private final int msgHideProgress = 2;

    private void initHandler() {
        // The guard keeps the first handler if this is called more than once.
        if (handler == null) {
            // Built without an explicit Looper, so it binds to the thread that runs initHandler;
            // onCreate runs it on the main thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == msgShowProgress) {
                        progressLayout.setVisibility(View.VISIBLE);
                    } else if (msg.what == msgHideProgress) {
                        progressLayout.setVisibility(View.GONE);
                    }
                }
            };
        }
    }

    private Handler handler = null;


    public Uri createTempImageUri(Context context, Bitmap.CompressFormat compressFormat) {
        // One timestamp feeds the file name, the title and both date columns; the name uses the
        // pattern yyyyMMdd_HHmmss, so two saves within the same second build the same path.
        long dateTaken = System.currentTimeMillis();
        Date currentDate = new Date(dateTaken);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateExt = format.format(currentDate);
        String dirPath = getTempDirectory();
        String fileName = "temp" + currentDateExt
                + '.' + getFormatExtension(compressFormat);
        // Gives a path of the form tempDir/temp<timestamp>.jpeg for the default JPEG format.
        String filePath = dirPath + "/" + fileName;
        File f = new File(filePath);
        savedPath = f.getAbsolutePath();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, currentDateExt);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + getFormatExtension(compressFormat));
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        // MediaStore date columns take seconds, so the milliseconds are divided by 1000; 1500 ms
        // becomes 1.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
        // The size is added only when a file is already at that path.
        if (f.exists()) {
            values.put(MediaStore.Images.ImageColumns.SIZE, f.length());
        }
        // The row is inserted among external images, and the returned Uri is where the crop view
        // is asked to write the bitmap.
        Uri saveUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        DebugLog.log("SaveUri = " + saveUri);
        return saveUri;

    }

    /**
     * Creates the temp folder when it is missing and returns its path only if it is writable;
     * otherwise it returns an empty string.
     */
    public static String getTempDirectory() {
        File mediaStorageDir = new File(SaveDirectory.tempFolder.getAbsolutePath());
        String mPath = "";
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        if (mediaStorageDir.canWrite()) {
            mPath = mediaStorageDir.getPath();
        }
        return mPath;
    }


    public static String getFormatExtension(Bitmap.CompressFormat compressFormat) {
        String extension;
        // Only JPEG maps to "jpeg"; PNG and every other format, such as WEBP, map to "png".
        switch (compressFormat) {
            case JPEG:
                extension = "jpeg";
                break;
            case PNG:
                extension = "png";
                break;
            default:
                extension = "png";
                break;
        }
        return extension;
    }


}
