/*
 * Shows the progress of slideshow video creation and reacts to its end. The activity registers
 * itself with the application as the ProgressListener while it is resumed, and clears that
 * registration in onStop. Preparation progress fills the first quarter of the display and creation
 * progress fills the rest. On success it closes the editor screens, stops the service and opens
 * the player with the video path. On failure it resets the creating flag and closes.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.servicedichvy.CreateSlideshowVideoService;
import com.garvazo.videomaker.photomusic.servicedichvy.PhotoSlideshowCreatorService;
import com.garvazo.videomaker.photomusic.servicedichvy.ProgressListener;
import com.garvazo.videomaker.photomusic.viewcustook.CircularFillableLoaders;
import com.garvazo.videomaker.photomusic.viewcustook.FreshProgessView;

public class ProgressViewMainHinh extends AppCompatActivity implements ProgressListener {

    private MyLunchApplication app;
    private FreshProgessView freshProgressView;
    private CircularFillableLoaders circularLoader;
    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_activity);

        // Keeps the display on for as long as this window is shown, so it stays on while the
        // progress screen is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be set here, before onResume, which uses app to register the listener.
        app = MyLunchApplication.getInstance();
        initViews();
    }

    // Initialize views
    private void initViews() {
        freshProgressView = (FreshProgessView) findViewById(R.id.freshDownloadView1);
        circularLoader = (CircularFillableLoaders) findViewById(R.id.circularProgress);
        progressText = (TextView) findViewById(R.id.tvProgress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set here and cleared in onStop, so progress callbacks reach this
        // activity only between resume and stop.
        app.setProgressListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        app.setProgressListener(null);

        // If the creation service is still running when the screen stops, the activity closes
        // itself instead of staying in the back stack.
        if (MyLunchApplication.isServiceRunning(this, CreateSlideshowVideoService.class))
            finish();
    }

    private void stopEditorsAndService() {

        // All steps run in order inside one try block, so an exception from any step skips the
        // steps after it and is only printed.
        try {
            PhotoEditorMainHinh.instance.finish();
            ChoosePhotoMainHinh.instance.finish();
            stopService(new Intent(this, CreateSlideshowVideoService.class));
            // Clearing both flags marks that no creation is running any more.
            PhotoSlideshowCreatorService.isRunning = false;
            MyLunchApplication.isCreatingVideo = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoCreated(String videoPath) {
        stopEditorsAndService();

        Intent intent = new Intent(getApplication(), VideoPlayerMainHinh.class);
        // NEW_TASK is set because the intent is started from the application context; CLEAR_TOP
        // removes activities above an existing player instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The player receives the finished video's path in the standard EXTRA_TEXT slot.
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        startActivity(intent);
        finish();
    }

    /** Back to the screen before, where the kept selection can be made into a video again. */
    @Override
    public void onVideoFailed() {
        MyLunchApplication.isCreatingVideo = false;
        Toast.makeText(this, "Video not created", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPrepareProgress(final float progress) {
        // Updates are posted to the UI thread because views may only be changed there. Nothing is
        // drawn until initViews has set the loader.
        if (circularLoader != null) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Maps 0–100 onto 0–25. For example, progress 60 gives 25*60/100 = 15, so the
                    // label reads "Preparing Video 15%".
                    int progress25 = (int) (25 * progress / 100);
                    circularLoader.setProgress(progress25);
                    progressText.setText(String.format(
                            "Preparing Video %02d%%",
                            progress25));
                    freshProgressView.updateProgress(progress25);
                }
            });
        }
    }

    @Override
    public void onCreateProgress(final float progress) {
        if (circularLoader != null) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Maps 0–100 onto 25–100, continuing from where preparation stopped. For
                    // example, progress 40 gives 25 + 75*40/100 = 55, and progress 100 gives
                    // exactly 100.
                    int progress75 = (int) (25 + 75 * progress / 100);
                    circularLoader.setProgress(progress75);
                    progressText.setText(String.format(
                            "Creating Video %02d%%",
                            progress75));
                    freshProgressView.updateProgress(progress75);
                }
            });
        }
    }

    /**
     * The empty body means the back key does nothing on this screen.
     */
    @Override
    // Disable back button while creating video
    public void onBackPressed() {
    }
}
