/*
 * Drives NewActivity under Robolectric. Each check opens a fresh activity and lets the main looper
 * run, then taps menu cells and inspects which grids are visible and what they hold. Menu position
 * i is checked against GRIDS[i], the i-th GIF list and the i-th share screen from Categories, so
 * the menu order and those arrays must agree.
 */
package elsadex.gifforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import pl.droidsonroids.gif.GifImageView;

/** The category menu and its grids. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewActivityTest {

    private static NewActivity open() {
        NewActivity activity = Robolectric.setupActivity(NewActivity.class);
        // Runs tasks posted with delays of up to one second before any view is inspected.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static void click(GridView grid, int position) {
        // Passes the laid-out cell as the clicked view along with its position.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    private static boolean shown(NewActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bannerShowsOnlineAndIsGoneOffline() {
        ViewGroup banner = open().findViewById(R.id.adViewContainer_Banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second open goes down the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        banner = open().findViewById(R.id.adViewContainer_Banner);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void menuShowsTheEightTitlesInOrderEachInItsOwnColour() {
        GridView menu = open().findViewById(R.id.gridView1);
        assertEquals(8, menu.getChildCount());
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            TextView cell = (TextView) menu.getChildAt(i);
            assertEquals(Categories.TITLES[i], cell.getText().toString());
            colours.add(((ColorDrawable) cell.getBackground()).getColor());
        }
        // Eight distinct values mean no two cells share a background colour.
        assertEquals(8, colours.size());
    }

    @Test
    public void titleShowsOnlyItsGridAndTheBackImageAndRequestsAnInterstitial() {
        for (int position = 0; position < 8; position++) {
            NewActivity activity = open();
            click(activity.findViewById(R.id.gridView1), position);
            assertTrue(shown(activity, Categories.GRIDS[position]));
            for (int other : Categories.GRIDS) {
                // True for the chosen grid itself; every other grid must be hidden.
                assertTrue(other == Categories.GRIDS[position] || !shown(activity, other));
            }
            assertFalse(shown(activity, R.id.gridView1));
            assertTrue(shown(activity, R.id.Iv_back_img));
            // Facebook on even positions; AdMob's interstitial on odd ones is held in a local.
            Object facebook = ReflectionHelpers.getField(activity, "interstitialAd");
            if (position % 2 == 0) {
                assertNotNull(facebook);
            } else {
                assertNull(facebook);
            }
        }
    }

    @Test
    public void backImageBringsTheMenuBack() {
        NewActivity activity = open();
        // Position 7 is the last category, so the back path starts from the end of the menu.
        click(activity.findViewById(R.id.gridView1), 7);
        activity.findViewById(R.id.Iv_back_img).performClick();
        assertTrue(shown(activity, R.id.gridView1));
        for (int grid : Categories.GRIDS) {
            assertFalse(shown(activity, grid));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.Iv_back_img).getVisibility());
    }

    @Test
    public void eachGridShowsItsListOneGifPerCell() {
        for (int category = 0; category < 8; category++) {
            NewActivity activity = open();
            click(activity.findViewById(R.id.gridView1), category);
            GridView grid = activity.findViewById(Categories.GRIDS[category]);
            String[] gifs = Categories.gifs(category);
            assertEquals(gifs.length, grid.getAdapter().getCount());
            for (int i = 0; i < gifs.length; i++) {
                // getView gets no recycled view, so each cell is inflated fresh and shows the i-th
                // resource.
                GifImageView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.image1);
                // The GIF name is the failure message, so a mismatch names the cell whose colour
                // differs.
                assertEquals(gifs[i], Categories.colourOf(gifs[i]), Categories.colourOf(cell.getDrawable()));
            }
        }
    }

    @Test
    public void pickingCellOpensItsShareScreenWithItsIndex() {
        for (int category = 0; category < 8; category++) {
            NewActivity activity = open();
            click(activity.findViewById(R.id.gridView1), category);
            GridView grid = activity.findViewById(Categories.GRIDS[category]);
            int last = Categories.gifs(category).length - 1;
            // Clicking the last index checks the top of the range, for example index 8 of the nine
            // Good Morning GIFs.
            grid.performItemClick(null, last, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Categories.SCREENS.get(category).getName(), started.getComponent().getClassName());
            // The extra is stored boxed, so it is compared with Integer.valueOf rather than a bare
            // int.
            assertEquals(Integer.valueOf(last), started.getExtras().get("get"));
        }
    }
}
