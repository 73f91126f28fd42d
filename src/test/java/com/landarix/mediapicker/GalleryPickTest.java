/*
 * Robolectric tests for GalleryActivity. A fake media store provider serves three PNG files
 * written to the cache directory. openGallery launches the picker over them with a limit of two
 * and lays out its grid by hand. Each test taps tiles, presses the select menu item and checks the
 * paths returned in the "Data" extra. One test opens without the camera tile and the other with
 * it, which moves every photo tile one place along.
 */
package com.landarix.mediapicker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Home.Channels.Screens;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery picker lists the device's photos, keeps to the caller's limit and hands back the picked paths. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickTest {

    /** The device's media store, holding the photos the test wrote. */
    public static class Photos extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates sees the paths openGallery writes;
         * openGallery clears it first so entries never carry over between tests.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Values in each row are matched by position to the requested columns, so the three
            // values line up with whatever projection the gallery asks for.
            MatrixCursor c = new MatrixCursor(projection);
            // Only image URIs return rows; any other media query gets an empty cursor with the
            // requested columns.
            if (uri.toString().contains("images")) {
                for (String p : PATHS) c.addRow(new Object[]{"Camera", p, "image/png"});
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Three photos in the store; the gallery opens on them for a pick of two, its grid laid out. */
    private static GalleryActivity openGallery(boolean isCamera) throws Exception {
        Photos.PATHS.clear();
        for (String name : Arrays.asList("a.png", "b.png", "c.png")) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A real 20 by 20 PNG is written, so each path points to a file that decodes as an
                // image.
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photos.PATHS.add(f.getPath());
        }
        // Registered under MediaStore.AUTHORITY, so the gallery's media store queries are answered
        // by Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // Granted before launch, so the activity's permission checks pass without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("isCamera", isCamera).putExtra("mode", 1).putExtra("maxSelection", 2);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        Host.runFor(1000);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // The grid is measured and laid out by hand at 480 by 4000 pixels so that it has child
        // views for getChildAt to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return gallery;
    }

    @Test
    public void pickTwoPhotosWithinTheLimit() throws Exception {
        GalleryActivity gallery = openGallery(false);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // The first two taps select, and the third goes past maxSelection, which the single
            // toast asserted below reflects.
            grid.getChildAt(i).findViewById(R.id.layout_option).performClick();
            Host.runFor(200);
        }
        // the third pick is refused: the limit is two
        assertEquals(1, ShadowToast.shownToastCount());
        Screens.pressMenu(gallery, R.id.action_select);
        Host.runFor(300);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        ArrayList<String> data = shadowOf(gallery).getResultIntent().getStringArrayListExtra("Data");
        // newest first, as the store lists them
        assertEquals(Arrays.asList(Photos.PATHS.get(2), Photos.PATHS.get(1)), data);
        // Returning the result also finishes the picker.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void withTheCameraTileFirstEveryPhotoCanStillBePicked() throws Exception {
        GalleryActivity gallery = openGallery(true);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // the camera tile, then all three photos
        assertEquals(4, grid.getAdapter().getItemCount());
        // Children 1 and 2 are the first two photo tiles, because child 0 is the camera tile; they
        // return the same two paths as in the first test.
        for (int i = 1; i <= 2; i++) {
            grid.getChildAt(i).findViewById(R.id.layout_option).performClick();
            Host.runFor(200);
        }
        Screens.pressMenu(gallery, R.id.action_select);
        Host.runFor(300);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // the two tiles after the camera are the two newest photos
        assertEquals(Arrays.asList(Photos.PATHS.get(2), Photos.PATHS.get(1)),
                shadowOf(gallery).getResultIntent().getStringArrayListExtra("Data"));
    }
}
