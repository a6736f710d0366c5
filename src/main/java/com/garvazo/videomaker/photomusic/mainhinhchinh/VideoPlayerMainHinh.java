/*
 * Plays one video file, whose path arrives as the Intent.EXTRA_TEXT extra, with a fading
 * play/pause button, a seek bar, time labels, share buttons and a banner ad. onCreate binds the
 * views, reads the path, registers listeners and then builds the ads, so every lifecycle callback
 * can rely on those fields. A Handler reposts ProgressRunnable every 100 ms to copy the playback
 * position into the labels and the seek bar, until the completed flag stops it. The custom view's
 * play/pause callbacks control that polling: showControls stops it and hideControls restarts it,
 * and each also fades the button.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.storage.SaveDirectory;
import com.net.config.AdsManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.utils.ShareHelper;
import com.garvazo.videomaker.photomusic.utils.ToolbarTitleStyler;
import com.garvazo.videomaker.photomusic.viewcustook.VideoViewCustom;

import java.io.File;

public class VideoPlayerMainHinh extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoViewCustom.OnPlayPauseListener {
    private AdsManager adHelper;
    /**
     * Set by the completion listener and cleared when playback restarts from onClick; while true,
     * ProgressRunnable neither updates the views nor reposts itself.
     */
    private boolean completed;
    /**
     * Grows by 100 on each progress tick.
     */
    private Long elapsedTime = Long.valueOf(0);
    /**
     * Created while the activity is constructed, so posted runnables run on the UI thread and may
     * touch views.
     */
    private Handler handler = new Handler();
    private Activity activity = this;
    private Toolbar toolbar;
    private Runnable progressRunnable = new ProgressRunnable();
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView durationView,currentTimeView;
    private File videoFile;
    private String videoPath;
    private VideoViewCustom videoView;
    /**
     * Last position in milliseconds from ProgressRunnable, or the value computeSeekPosition
     * returns after a drag ends.
     */
    private int currentProgress;


    /**
     * adHelper is assigned only here, and onResume, onPause and onDestroy all dereference it, so
     * this must run in onCreate before those callbacks.
     */
    private void setupAds() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.rootAdsView);
        adHelper = new AdsManager(activity);
        adHelper.showBanner(adContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);
        HomeActivityMainHinh.resetState();
        // The view fields must be bound first, because initData and setupListeners both use them.
        bindViews();
        initData();
        setupListeners();
        setupAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.onResumeAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping playback and removing the pending runnable prevents a later tick from updating
        // views of a destroyed activity.
        videoView.stopPlayback();
        handler.removeCallbacks(progressRunnable);
        adHelper.onDestroyAds();
    }

    public void onPause() {
        super.onPause();
        adHelper.onPauseAds();
        videoView.pause();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        videoView = findViewById(R.id.videoView);
        currentTimeView = findViewById(R.id.tvDuration1);
        durationView = findViewById(R.id.tvDuration);
        playPauseButton = findViewById(R.id.ivPlayPause);
        seekBar = findViewById(R.id.sbVideo);
    }

    private void initData() {
        setSupportActionBar(toolbar);
        // If the extra is missing, videoPath is null and new File(null) throws
        // NullPointerException.
        videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(videoPath);
        videoView.setVideoPath(videoPath);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.str_my_slideshow));
        // The built-in title is hidden so that only the styled custom TextView shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ToolbarTitleStyler.applyStyle(this, toolbar_title);
    }

    private void setupListeners() {
        videoView.setOnPlayPauseListner(this);
        videoView.setOnPreparedListener(new PreparedListener());
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        videoView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        videoView.setOnCompletionListener(new CompletionListener());
    }

    @Override
    public void showControls() {
        if (!(handler == null || progressRunnable == null)) {
            handler.removeCallbacks(progressRunnable);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // With fill-after, the button keeps full opacity once the 500 ms fade ends.
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        playPauseButton.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new ShowOnStartListener());
    }

    @Override
    public void hideControls() {
        scheduleProgressUpdate();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        playPauseButton.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new HideOnEndListener());
    }

    /**
     * Removing any queued copy first keeps at most one polling chain alive; the first tick runs
     * 100 ms later.
     */
    public void scheduleProgressUpdate() {
        try {
            handler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(progressRunnable, 100);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFacebook:
                ShareHelper.shareToFacebook(activity, "Share via Facebook", videoFile.getAbsolutePath());
                return;
            case R.id.imgInstagram:
                ShareHelper.shareToInstagram(activity, "Share via Instagram", videoFile.getAbsolutePath());
                return;
            case R.id.imgShare:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
                return;
            case R.id.imgWhatsApp:
                ShareHelper.shareToWhatsApp(activity, "Share via WhatsApp", videoFile.getAbsolutePath());
                return;
            // Any of these three views toggles playback; clearing completed lets ProgressRunnable
            // keep reposting once it is scheduled again.
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    return;
                } else {
                    videoView.start();
                    completed = false;
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Polling stops before the seek so a pending tick cannot move the thumb back, and resumes only
     * if the video is still playing.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        currentProgress = computeSeekPosition(seekBar.getProgress(), videoView.getDuration());
        // The seek bar's max is set to the duration in milliseconds in PreparedListener, so the
        // raw progress is already a position in milliseconds.
        videoView.seekTo(seekBar.getProgress());
        if (videoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    // Treats progress as a percentage of the duration, rounded down to whole seconds, in milliseconds
    public int computeSeekPosition(int progress, int duration) {
        double percent = progress;
        // Integer division drops the leftover milliseconds first: progress 50 and duration 90500
        // give seconds 90, then 0.5 times 90 is 45, returned as 45000.
        double seconds = duration / 1000;
        return (int) ((percent / 100.0d) * seconds) * 1000;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow runs the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty, so dragging does not seek; the seek happens only when the touch is released.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Polling stops during the drag so ticks do not fight the user's thumb.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Keeps the button visible while it fades out and makes it invisible once the fade ends.
     */
    class HideOnEndListener implements Animation.AnimationListener {
        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
            playPauseButton.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animation animation) {
            playPauseButton.setVisibility(View.INVISIBLE);
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {

        /**
         * Only makes the button visible when the fade-in starts; it stays visible afterwards.
         */
        class CompletionAnimationListener implements Animation.AnimationListener {
            CompletionAnimationListener() {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                playPauseButton.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }
        }

        CompletionListener() {
        }

        /**
         * At the end, both labels show the full duration, polling stops, and the button fades back
         * in so the user can replay.
         */
        public void onCompletion(MediaPlayer mp) {
            completed = true;
            handler.removeCallbacks(progressRunnable);

            currentTimeView.setText(SaveDirectory.formatDuration(mp.getDuration()));
            durationView.setText(SaveDirectory.formatDuration(mp.getDuration()));

            if ((handler == null || progressRunnable == null)) {
            } else {
                handler.removeCallbacks(progressRunnable);
            }
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            playPauseButton.startAnimation(animation);
            animation.setAnimationListener(new CompletionAnimationListener());
        }
    }

    /**
     * super.onBackPressed finishes this screen, then the album screen is started with CLEAR_TOP,
     * which removes activities above an existing album instance, plus a flag telling it the user
     * came from the player.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, AlbumVideoMainHinh.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM_VIDEO", true);
        startActivity(intent);
    }

    /**
     * Runs once the video is prepared and sizes the seek bar, so seek bar progress and player
     * positions share millisecond units.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        PreparedListener() {
        }

        public void onPrepared(MediaPlayer mp) {
            try {
                // Seeking to 100 ms before playback starts shows a frame instead of a blank view.
                mp.seekTo(100);
                seekBar.setMax(mp.getDuration());
                computeSeekPosition(mp.getDuration(), mp.getDuration());
                currentTimeView.setText(SaveDirectory.formatDuration(mp.getCurrentPosition()));
                durationView.setText(SaveDirectory.formatDuration(mp.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each tick reads the position in milliseconds, writes both labels and the seek bar, and
     * reposts itself 100 ms later; once completed is set, the chain ends.
     */
    class ProgressRunnable implements Runnable {
        public void run() {
            if (!completed) {
                currentProgress = videoView.getCurrentPosition();
                elapsedTime = Long.valueOf(elapsedTime.longValue() + 100);
                currentTimeView.setText(SaveDirectory.formatDuration(videoView.getCurrentPosition()));
                durationView.setText(SaveDirectory.formatDuration(videoView.getDuration()));
                seekBar.setProgress(currentProgress);
                handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Makes the button visible as soon as the fade-in starts, so the button is shown for the whole
     * 500 ms fade.
     */
    class ShowOnStartListener implements Animation.AnimationListener {
        public void onAnimationRepeat(Animation animation) {
        }

        ShowOnStartListener() {
        }

        public void onAnimationStart(Animation animation) {
            playPauseButton.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animation animation) {
        }
    }
}
