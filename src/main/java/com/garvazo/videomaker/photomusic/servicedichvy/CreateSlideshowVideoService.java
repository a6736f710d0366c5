/*
 * Builds the slideshow video in the background with two chained FFmpeg jobs. onHandleIntent sets
 * the target length and calls joinAudio, which writes a concat list repeating the chosen track
 * until it covers that length and joins the copies into audio.mp3. Only when that job succeeds
 * does encodeVideo run: it waits for the image frames, lists them and encodes them, adding the
 * audio when music is set and a frame overlay when one is chosen. On success the service registers
 * the file with MediaStore, notifies, resets the selection and tells the progress listener on the
 * main thread; if either job fails, showFailure runs instead. The notification objects,
 * application, audio files and totalDuration are set before the jobs start and are read by their
 * callbacks.
 */
package com.garvazo.videomaker.photomusic.servicedichvy;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.utils.BitmapUtils;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.VideoPlayerMainHinh;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateSlideshowVideoService extends IntentService {
    int ready = 0;
    /**
     * The joined soundtrack in the output directory; joinAudio writes it and the encoder reads it
     * as an input.
     */
    private File audioFile;
    /**
     * The concat list of track copies, kept in the temp directory.
     */
    private File audioListFile;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private MyLunchApplication application;
    /**
     * Target video length; it is also the -t limit and, times 1000, the MediaStore duration.
     */
    private float totalDuration;
    private String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

    /**
     * No-argument constructor so the system can create the service; the name passed on names
     * IntentService's worker thread.
     */
    public CreateSlideshowVideoService() {
        this(CreateSlideshowVideoService.class.getName());
    }

    public CreateSlideshowVideoService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        application = MyLunchApplication.getInstance();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentTitle("Creating Video").setContentText("Making in progress").setSmallIcon(R.drawable.icon_app_defaul);
        // One less than imageDuration times the image count: 10 images at duration 2 give 19.
        totalDuration = (application.getImageDuration() * application.getSelectedImages().size()) - 1;
        // onHandleIntent returns once the audio job has started; the remaining steps run in FFmpeg
        // callbacks.
        joinAudio();
    }

    private void encodeVideo() {
        final long startTime = System.currentTimeMillis();
        Log.e("createVideo", "Start..." + PhotoSlideshowCreatorService.isImageComplete + " isBreak: " + MyLunchApplication.isBreak);
        // wait until the image frames have been written
        while (true) if (PhotoSlideshowCreatorService.isImageComplete) break;
        // Removes the previous list so the appends below start from an empty file.
        new File(SaveDirectory.tempDir, "video.txt").delete();
        // One concat line per frame path, in list order, which is the order the frames take in the
        // video.
        for (int i = 0; i < application.videoImages.size(); i++) {
            String imagePath = application.videoImages.get(i);
            appendVideoEntry(String.format("file '%s'", imagePath));
        }
        final File videoOnly = new File(SaveDirectory.tempDir, "video.txt");
        Log.e("createVideo =====>>>>", "File video: " + videoOnly.getTotalSpace());
        final String outputPath = new File(SaveDirectory.outputDir, createOutputFileName()).getAbsolutePath();
        int argumentIndex = 0;
        String[] inputCode = null;
        // Without music, the only input is the image list, and there is no -t limit or -safe
        // option.
        if (application.getMusicData() == null) {
            // The list is read at 30 / imageDuration frames per second and the output is resampled
            // to 30 fps; duration 2 gives an input rate of 15.
            inputCode = new String[]{
                    "-r", String.valueOf(30f / application.getImageDuration()),
                    "-f", "concat",
                    "-i", videoOnly.getAbsolutePath(),
                    "-r", "30",
                    "-c:v", "mpeg4",
                    "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                    outputPath
            };
        } else {
            // A frame value of -1 means no overlay: video plus audio, cut to totalDuration, in two
            // channels.
            if (application.getFrame() == -1) {
                inputCode = new String[]{
                        "-r", String.valueOf(30f / application.getImageDuration()),
                        "-f", "concat", "-safe", "0",
                        "-i", videoOnly.getAbsolutePath(),
                        "-i", audioFile.getAbsolutePath(),
                        "-strict", "experimental",
                        "-r", "30",
                        "-t", String.valueOf(totalDuration),
                        "-c:v", "mpeg4",
                        "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                        "-ac", "2",
                        outputPath};

            } else {
                // The frame image is decoded from the resource, scaled to the canvas size when it
                // differs, and saved as PNG only when the file does not already exist; errors
                // while writing are ignored.
                if (!SaveDirectory.frameFile.exists()) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), application.getFrame());
                        if (bitmap.getWidth() != MyLunchApplication.canvasWidth || bitmap.getHeight() != MyLunchApplication.canvasHeight) {
                            bitmap = BitmapUtils.resizeBitmap(bitmap, MyLunchApplication.canvasWidth, MyLunchApplication.canvasHeight);
                        }
                        FileOutputStream out = new FileOutputStream(SaveDirectory.frameFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                        out.flush();
                        out.close();
                        bitmap.recycle();
                        System.gc();
                    } catch (Exception ignored) {

                    }
                }
                // The frame image is the second input and is laid over the video at its top-left
                // corner; the audio is the third input.
                inputCode = new String[]{
                        "-r", String.valueOf(30f / application.getImageDuration()),
                        "-f", "concat", "-safe", "0",
                        "-i", videoOnly.getAbsolutePath(),
                        "-i", SaveDirectory.frameFile.getAbsolutePath(),
                        "-i", audioFile.getAbsolutePath(),
                        "-filter_complex", "overlay= 0:0",
                        "-strict", "experimental",
                        "-r", "30",
                        "-t", String.valueOf(totalDuration),
                        "-c:v", "mpeg4",
                        "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                        "-ac", "2",

                        outputPath};

            }
        }
        Log.e("inputCode", "Start Logger: ");
        for (String argument : inputCode) {
            Log.e("inputCode", "[" + (argumentIndex++) + "]= " + argument);
        }
        Log.e("inputCode", "End Logger: ");
        System.gc();
        setupFFmpegLog();
        // Runs the encode off this thread; the callback treats return code 0 as success.
        FFmpeg.executeAsync(inputCode, new ExecuteCallback() {

            @Override
            public void apply(long executionId, int returnCode) {
                Log.d("TAG-1", String.format("FFmpeg process exited with rc %d.", returnCode));
                Log.d("TAG-1", "FFmpeg process output:");

                Config.printLastCommandOutput(Log.INFO);
                if (returnCode != 0) {
                    Log.d("TAG-1", String.format("Encode failed with rc=%d.", returnCode));
                    showFailure();
                    return;
                }

                // Zero progress values with indeterminate false remove the progress bar from
                // notification 1.
                notificationBuilder.setContentText("Video created :" + SaveDirectory.formatElapsedTime(System.currentTimeMillis() - startTime)).setProgress(0, 0, false);
                notificationManager.notify(1, notificationBuilder.build());


                // Registers the file in the media store with its path, size, type, artist text and
                // duration in milliseconds. A failure here is ignored and does not stop the
                // remaining steps.
                try {
                    File file = new File(outputPath);
                    long fileSize = file.length();
                    String artist = getResources().getText(R.string.str_artist_name).toString();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, outputPath);
                    values.put(MediaStore.MediaColumns.SIZE, fileSize);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.MediaColumns.ARTIST, artist);
                    values.put(MediaStore.MediaColumns.DURATION, (totalDuration * 1000));
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception ignored) {

                }
                try {
                    // Also asks the media scanner to index the file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                application.resetSelection();

                showCompletionNotification(outputPath);
                // Posted to the main looper so the listener runs on the main thread, first
                // reporting 100% and then the output path.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressListener progressListener = application.getProgressListener();
                        if (progressListener != null) {
                            progressListener.onCreateProgress(100.0F);
                            progressListener.onVideoCreated(outputPath);
                        }
                    }
                });
                // Clears the frame choice so the next video starts without an overlay.
                application.setFrame(-1);
                stopSelf();
                // A failed encode has returned above, before any completion step.
                Log.d("TAG-1", "Encode completed successfully; playing video.");
            }
        });

    }

    /**
     * Registers a log callback that does nothing with each message.
     */
    public void setupFFmpegLog() {

        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(LogMessage message) {
            }
        });
    }

    /**
     * Replaces notification 1 with one that opens the player on the output path, which is passed
     * as EXTRA_TEXT. FLAG_CANCEL_CURRENT drops any earlier pending intent for it, and DEFAULT_ALL
     * adds the default sound, vibration and lights.
     */
    private void showCompletionNotification(String outputPath) {
        Intent notificationIntent = new Intent(this, VideoPlayerMainHinh.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra(Intent.EXTRA_TEXT, outputPath);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Resources res = this.getResources();
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentIntent(intent)
                .setSmallIcon(R.drawable.icon_app_defaul)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon_app_defaul))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Created");
        Notification n = builder.build();
        n.defaults |= Notification.DEFAULT_ALL;
        notificationManager.notify(1, n);

    }

    /**
     * No video was made: the notification says so and the progress screen hears it on the main
     * thread. The selection is kept for another try.
     */
    private void showFailure() {
        notificationBuilder.setContentText("Video not created").setProgress(0, 0, false);
        notificationManager.notify(1, notificationBuilder.build());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ProgressListener progressListener = application.getProgressListener();
                if (progressListener != null) {
                    progressListener.onVideoFailed();
                }
            }
        });
        stopSelf();
    }

    /**
     * Both files are deleted first so the list starts empty, since entries are only appended, and
     * the previous output is cleared.
     */
    private void joinAudio() {
        Log.e("joinAudio", "Start");
        audioListFile = new File(SaveDirectory.tempDir, "audio.txt");
        audioFile = new File(SaveDirectory.outputDir, "audio.mp3");
        audioFile.delete();
        audioListFile.delete();
        Log.e("joinAudio", "Beginning...");
        // repeat the track until it covers the whole video
        for (int i = 0; ;i++) {
            appendAudioEntry(String.format("file '%s'", application.getMusicData().trackPath));
            Log.e("audio", i + " is D  " + totalDuration * 1000 + "___" + application.getMusicData().trackDuration * i);
            // The check follows the append, so the list holds i + 1 copies when it passes. For a
            // target of 19000 and a track of 8000, it passes at i = 3 with four copies, 32000 in
            // total; the -t limit in the encode trims the excess.
            if ((totalDuration * 1000) <= (application.getMusicData().trackDuration * i)) {
                // Stream copy joins the copies without re-encoding them.
                String[] input = {"-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", audioFile.getAbsolutePath()};
                FFmpeg.executeAsync(input, new ExecuteCallback() {
                    @Override
                    public void apply(long executionId, int returnCode) {
                        Log.d("TAG", String.format("FFmpeg process exited with rc %d.", returnCode));
                        Log.d("TAG", "FFmpeg process output:");
                        Config.printLastCommandOutput(Log.INFO);

                        if (returnCode == 0) {
                            Log.d("TAG", "Encode completed successfully; createVideo.");
                            encodeVideo();
                        } else {
                            Log.d("TAG", String.format("Encode failed with rc=%d.", returnCode));
                            showFailure();
                        }
                    }
                });
                // Returns right after starting the job; encodeVideo or showFailure carries on from
                // its callback.
                return;
            }
        }


    }


    /**
     * Names the output from the current time to the second, with an English month abbreviation;
     * two encodes in the same second would get the same name.
     */
    private String createOutputFileName() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        String strDate = sdfDate.format(new Date());
        return "video_" + strDate + ".mp4";
    }

    /**
     * Appends one line to video.txt in the temp directory, creating the directory and file when
     * absent. The file is opened and closed on each call, and write errors are only printed.
     */
    public static void appendVideoEntry(String entry) {
        if (!SaveDirectory.tempDir.exists()) {
            SaveDirectory.tempDir.mkdirs();
        }
        final File listFile = new File(SaveDirectory.tempDir, "video.txt");
        Log.d("FFMPEG", "File append " + entry);
        if (!listFile.exists()) {
            try {
                listFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            final BufferedWriter writer = new BufferedWriter(new FileWriter(listFile, true));
            writer.append(entry);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like appendVideoEntry but writes to audio.txt and does not log each entry.
     */
    public static void appendAudioEntry(String entry) {
        if (!SaveDirectory.tempDir.exists()) {
            SaveDirectory.tempDir.mkdirs();
        }
        final File listFile = new File(SaveDirectory.tempDir, "audio.txt");
        if (!listFile.exists()) {
            try {
                listFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            final BufferedWriter writer = new BufferedWriter(new FileWriter(listFile, true));
            writer.append(entry);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
