/*
 * Runs every check once per share screen. screens() yields pairs of a category index and a class
 * name, and the constructor uses the index to pick that category's screen class and GIF names from
 * Categories. Each screen is opened with an index in the "get" extra and driven through its
 * buttons. Results are read from files under external storage, broadcasts, toasts and the next
 * started activity. openAndSave empties the save folder first, so saved() then lists only the file
 * from that save.
 */
package elsadex.gifforwhatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/** The eight share screens, each screen being its own code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreensTest {
    /**
     * Rows line up with APP_BUTTONS by index: the target package, then the name used in the
     * missing-app toast.
     */
    private static final String[][] APPS = {{"com.whatsapp", "WhatsApp"}, {"com.bsb.hike", "Hike"},
            {"com.facebook.katana", "Facebook"}};
    private static final int[] APP_BUTTONS = {R.id.whatsapp, R.id.hike, R.id.facebook};

    private final Class<? extends Activity> screen;
    private final String[] gifs;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * {1} is the simple class name, so each run is labelled by its screen.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> screens() {
        List<Object[]> screens = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            screens.add(new Object[]{i, Categories.SCREENS.get(i).getSimpleName()});
        }
        return screens;
    }

    public ShareScreensTest(int category, String name) {
        screen = Categories.SCREENS.get(category);
        gifs = Categories.gifs(category);
    }

    private Activity open(int index) {
        // setup runs create, start and resume, so by the time this returns onCreate has read the
        // extra and set the image.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("get", index)).setup().get();
    }

    /**
     * Saves with the permission granted, after removing ANIMATIO_GIF and earlier saves, as when
     * onCreate's mkdirs ran before the permission was granted.
     */
    private Activity openAndSave(int index) {
        // Granting the permission first makes the save click write at once instead of prompting.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = open(index);
        for (File old : saved()) {
            old.delete();
        }
        // delete succeeds only on an empty folder, which the loop above ensures; the assert also
        // shows that onCreate made the folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ANIMATIO_GIF").delete());
        activity.findViewById(R.id.save).performClick();
        return activity;
    }

    private byte[] bytesOf(String gif) throws IOException {
        try (InputStream in = app.getResources().openRawResource(Categories.drawable(gif))) {
            // Reads the same raw resource copyGif reads, so a byte match shows an exact copy.
            return in.readAllBytes();
        }
    }

    private static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "ANIMATIO_GIF").listFiles();
        // listFiles returns null when the folder is missing, which is counted here as no saves.
        return files == null ? new File[0] : files;
    }

    @Test
    public void showsTheGifForEachIndex() {
        for (int i = 0; i < gifs.length; i++) {
            GifImageView im = open(i).findViewById(R.id.im);
            assertEquals(gifs[i], Categories.colourOf(gifs[i]), Categories.colourOf(im.getDrawable()));
        }
    }

    @Test
    public void saveWithPermissionCopiesTheGifAndAsksForAScan() throws IOException {
        for (int i = 0; i < gifs.length; i++) {
            openAndSave(i);
            File[] files = saved();
            assertEquals(1, files.length);
            // The name must be GIF_ANIM, then digits, then .gif, for example GIF_ANIM42.gif.
            assertTrue(files[0].getName().matches("GIF_ANIM\\d+\\.gif"));
            assertArrayEquals(gifs[i], bytesOf(gifs[i]), Files.readAllBytes(files[0].toPath()));
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            // Only the last broadcast is checked, as it is the scan sent by this save.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(Uri.fromFile(files[0]), scan.getData());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Saved Successfully"));
        }
    }

    @Test
    public void saveWithoutPermissionAsksForItAndSavesOnlyOnceItIsGranted() throws IOException {
        Activity activity = open(0);
        activity.findViewById(R.id.save).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Asking for the permission writes nothing on its own.
        assertEquals(0, saved().length);

        // Taking the recorded dialog here means the null checks below concern only the share
        // buttons.
        shadowOf(activity).getNextStartedActivity(); // the permission dialog
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(3, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, saved().length);
        // Granting now without a result callback shows the share buttons wait for a save, not for
        // the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int button : new int[]{R.id.more, R.id.whatsapp}) {
            activity.findViewById(button).performClick();
            assertEquals("Please First Save Image", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // Only a granted result with request code 3 triggers the save.
        activity.onRequestPermissionsResult(3, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, saved().length);
        assertArrayEquals(bytesOf(gifs[0]), Files.readAllBytes(saved()[0].toPath()));
    }

    @Test
    public void aSaveThatCannotWriteIsToldAndNotScanned() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = open(0);
        File folder = new File(Environment.getExternalStorageDirectory(), "ANIMATIO_GIF");
        assertTrue(folder.delete());
        // With a plain file in its place the folder cannot be made, so opening the output stream
        // fails and the save takes the error path.
        Files.write(folder.toPath(), new byte[0]); // a file where the save folder goes
        activity.findViewById(R.id.save).performClick();
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        // There are no broadcasts at all, because the failed save returns before the scan.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void moreSharesTheSavedGifThroughAChooser() throws IOException {
        Activity activity = open(0);
        activity.findViewById(R.id.more).performClick();
        assertEquals("Please First Save Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        int last = gifs.length - 1;
        // The last index checks the end of each list.
        activity = openAndSave(last);
        activity.findViewById(R.id.more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertSendsSavedGif(send, gifs[last]);
    }

    @Test
    public void appButtonsSendToTheirAppOrSayItIsMissing() throws Exception {
        for (int b = 0; b < 3; b++) {
            Activity activity = open(0);
            activity.findViewById(APP_BUTTONS[b]).performClick();
            assertEquals("Please First Save Image", ShadowToast.getTextOfLatestToast());
        }
        // With activity checks on, starting an intent that no activity resolves throws, as it
        // would on a device without the app.
        shadowOf(app).checkActivities(true);
        int last = gifs.length - 1;
        for (int b = 0; b < 3; b++) {
            Activity activity = openAndSave(last);
            activity.findViewById(APP_BUTTONS[b]).performClick();
            assertEquals(APPS[b][1] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Registering a share activity in the target package lets the same click resolve and
            // be recorded.
            ComponentName target = new ComponentName(APPS[b][0], APPS[b][0] + ".Share");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/gif");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
            activity.findViewById(APP_BUTTONS[b]).performClick();
            Intent send = shadowOf(activity).getNextStartedActivity();
            // The intent must be restricted to the button's own package.
            assertEquals(APPS[b][0], send.getPackage());
            assertSendsSavedGif(send, gifs[last]);
        }
    }

    private void assertSendsSavedGif(Intent send, String gif) throws IOException {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en",
                send.getStringExtra(Intent.EXTRA_TEXT));
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared copy sits at the storage root, outside ANIMATIO_GIF, and reuses the saved
        // file's name.
        assertEquals(Environment.getExternalStorageDirectory(), shared.getParentFile());
        assertEquals(saved()[0].getName(), shared.getName());
        assertArrayEquals(bytesOf(gif), Files.readAllBytes(shared.toPath()));
    }

    @Test
    public void homeOpensTheMenuAndBackFinishes() {
        Activity activity = open(0);
        activity.findViewById(R.id.home).performClick();
        assertEquals(NewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
