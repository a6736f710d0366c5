/*
 * Stands in for the device under Robolectric. start brings up Picasso's provider, grants storage
 * permissions and installs FakeMediaStore under the MediaStore authority; it must run before any
 * screen queries photos. photo writes two-colour JPEGs into the external cache's DCIM folder, and
 * FakeMediaStore lists them and opens them by row id. pixel and near compare decoded colours
 * channel by channel, and idleUntil advances the main looper while background threads run in real
 * time.
 */
package com.garvazo.videomaker.photomusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The device's part under Robolectric: the content providers a device starts from the manifest
 * (Picasso's) or holds itself (MediaStore), granted permissions, photos on storage, and waiting
 * for the main looper.
 */
public final class TestHost {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private TestHost() {
    }

    /** What a device does before the app's first screen: providers up, storage permission granted. */
    public static FakeMediaStore start() {
        Application app = RuntimeEnvironment.getApplication();
        // Picasso's manifest provider is created by hand because Picasso takes its context from
        // it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under MediaStore.AUTHORITY, so MediaStore URIs reach this instance; images
        // added to the returned object are seen by the app.
        return Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    /** Writes a JPEG photo of w x h: the left half in one colour, the right half in another. */
    public static File photo(String name, int w, int h, int left, int right) throws IOException {
        // mkdirs does nothing if the folder already exists.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        // The right half starts at w / 2; a 320-wide photo has its right colour from x = 160 to
        // 320.
        canvas.drawRect(w / 2f, 0, w, h, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, or fails after about 20 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Each round advances the paused looper clock by 50 ms and then sleeps 50 ms of real time
        // for background threads; 400 rounds make the limit.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    public static int pixel(File jpeg, int x, int y) {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(jpeg.getAbsolutePath());
        return bitmap.getPixel(x, y);
    }

    public static boolean near(int a, int b, int tolerance) {
        // Alpha is ignored, and the tolerance is inclusive: red 215 against 255 passes at 40.
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance
                && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }

    /** The device's media database: rows of images, queried by column name; files opened by row. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Row index i holds the image whose _ID is i + 1.
         */
        private final ArrayList<ContentValues> rows = new ArrayList<>();

        /** Adds a photo as the media scanner would, in the given album. */
        public void addImage(File file, String album) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
            // DATE_ADDED is the insertion index, so later images have larger values.
            values.put(MediaStore.Images.Media.DATE_ADDED, rows.size());
            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Selection and sort order are ignored; every row is returned, newest first, with null
            // for a column the row lacks.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // The id is the 1-based position, and the returned URI carries the same number.
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The id is mapped back to list index id - 1; an id outside 1 to size throws from the
            // list.
            int id = (int) ContentUris.parseId(uri);
            File file = new File(rows.get(id - 1).getAsString(MediaStore.Images.Media.DATA));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deleting and updating change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
