/*
 * Per-category data as parallel arrays indexed 0 to 7 in menu order, so index i of TITLES, GRIDS,
 * SCREENS and GIFS describes one category. GIF names are resolved to drawable ids at run time by
 * name. A GIF is identified by the colour of its top-left pixel.
 */
package elsadex.gifforwhatsapp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The eight categories in menu order: grid, share screen and GIFs. Each
 * placeholder GIF has a colour of its own, so a shown GIF is known by its colour.
 */
final class Categories {
    static final String[] TITLES = {"Good Morning", "Good Night", "Love", "Birthday", "Miss You",
            "Sorry", "Thank You", "Congratulation"};
    static final int[] GRIDS = {R.id.gm, R.id.gn, R.id.love, R.id.birthday, R.id.missu, R.id.sry,
            R.id.thnku, R.id.congo};
    static final List<Class<? extends Activity>> SCREENS = List.of(SharegmActivity.class,
            SharegnActivity.class, ShareActivity.class, SharebdayActivity.class,
            SharebmissuActivity.class, SharebsryActivity.class, SharebthnkuActivity.class,
            SharebcongoActivity.class);
    /**
     * Each string lists names separated by spaces, in list order. Gaps in the numbering are kept
     * as they are, so in the Good Night entry index 9 is gn11, and in Thank You index 6 is th8.
     */
    static final String[] GIFS = {
            "gm1 gm2 gm3 gm4 gm5 gm6 gm7 gm8 gm9",
            "gn1 gn2 gn3 gn4 gn5 gn6 gn7 gn8 gn9 gn11 gn12 gn13 gn14 gn15",
            "love1 love2 love3 love4 love5 love6 love7 love8 love9 love10 love11 love12 love13",
            "birth1 birth2 birth3 birth4 birth5 birth6 birth7 birth8 birth9 birth10 birth11",
            "m1 m2 m3 m4 m5 m6 m7 m8 m9 m10",
            "s1 s2 s3 s4 s5 s6 s7 s8 s9 s10",
            "th1 th2 th3 th4 th5 th6 th8 th9 th10",
            "c1 c2 c3 c4 c5 c6 c7 c8 c9 c10"};

    /**
     * Splitting on one space gives one name per GIF, so the length equals the category's GIF
     * count, for example 9 for Good Morning.
     */
    static String[] gifs(int category) {
        return GIFS[category].split(" ");
    }

    /**
     * getIdentifier returns 0 for a name with no drawable in the app's package.
     */
    static int drawable(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName());
    }

    static int colourOf(String gif) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                drawable(gif)).getPixel(0, 0);
    }

    static int colourOf(Drawable shown) {
        // The cast holds only for a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) shown).getBitmap().getPixel(0, 0);
    }
}
