/*
 * Fills every source the home screen reads, then presses its four buttons in turn. Each press is
 * checked for the activity it starts and the shared data it loads. Two images go into the media
 * store under two album names, one project row is written through ProjectDatabase, and the output
 * directory gets one video file and one text file. Robolectric records started activities in order
 * and nextStarted takes the oldest, so each press must be followed by exactly one check.
 */
package com.garvazo.videomaker.photomusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.dulieu.ProjectDatabase;
import com.garvazo.videomaker.photomusic.dulieu.ProjectEntry;
import com.garvazo.videomaker.photomusic.mainhinhchinh.AlbumVideoMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.ChoosePhotoMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.HomeActivityMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.ProjectVideosMainHinh;
import com.miroria.PurchaseItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Home opens each of its four choices with the data that choice shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeOpensEachChoiceWithItsData() throws Exception {
        TestHost.FakeMediaStore media = TestHost.start();
        media.addImage(TestHost.photo("a.jpg", 64, 48, 0xFFFF0000, 0xFF0000FF), "Camera");
        media.addImage(TestHost.photo("b.jpg", 64, 48, 0xFF00FF00, 0xFF000000), "Trips");
        // The database is opened, written and closed before home is built, so the row is on disk
        // when the projects button loads MyLunchApplication.projects.
        ProjectDatabase database = new ProjectDatabase(MyLunchApplication.getInstance(), "dataProjectVideo.sqlite");
        database.open();
        // The entry is made of an id, its image paths, an audio path and a JSON settings string;
        // the test later reads back the id and the paths.
        database.insertProject(new ProjectEntry("1700000000000", new ArrayList<>(Arrays.asList("/x/1.jpg", "/x/2.jpg")),
                "/x/1700000000000.mp3", "{\"theme\":\"Love\"}"));
        database.close();
        new File(SaveDirectory.outputDir, "video_one.mp4").createNewFile();
        // The text file is there to show that the video list keeps only the .mp4, since the list
        // must come back with exactly one entry.
        new File(SaveDirectory.outputDir, "notes.txt").createNewFile();

        HomeActivityMainHinh home = Robolectric.buildActivity(HomeActivityMainHinh.class).setup().get();

        home.findViewById(R.id.buttonCreateSlideshow).performClick();
        assertEquals(ChoosePhotoMainHinh.class.getName(), nextStarted(home).getComponent().getClassName());
        // The album names must come back as Trips then Camera, the reverse of the order they were
        // added in.
        assertEquals(Arrays.asList("Trips", "Camera"), MyLunchApplication.getInstance().getAlbumNames());

        home.findViewById(R.id.buttonMyProjects).performClick();
        assertEquals(ProjectVideosMainHinh.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("1700000000000", MyLunchApplication.projects.get(0).getId());
        // The image paths must come back as a list equal to the stored one, in the same order.
        assertEquals(Arrays.asList("/x/1.jpg", "/x/2.jpg"), MyLunchApplication.projects.get(0).getImagePaths());

        home.findViewById(R.id.buttonMyVideos).performClick();
        assertEquals(AlbumVideoMainHinh.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(1, AlbumVideoMainHinh.videoList.size());
        assertEquals("video_one.mp4", AlbumVideoMainHinh.videoList.get(0).videoName);

        home.findViewById(R.id.buttonPremium).performClick();
        assertEquals(PurchaseItemActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    private static Intent nextStarted(HomeActivityMainHinh home) {
        // Takes the oldest started intent not yet taken, so with one call per press it is the
        // intent that press started.
        return shadowOf(home).getNextStartedActivity();
    }
}
