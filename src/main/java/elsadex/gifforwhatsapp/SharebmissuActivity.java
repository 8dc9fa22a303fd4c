/*
 * Only the GIF array changes here. onCreate, saveGIF and the share paths in SharegmActivity all
 * read gifs(), so they run over these ten Miss You GIFs.
 */
package elsadex.gifforwhatsapp;

/**
 * Screen for one Miss You GIF: the same save and share flows as SharegmActivity, over its own
 * GIFs.
 */
public class SharebmissuActivity extends SharegmActivity {

    /**
     * The GIFs in the order of NewActivity's listmu, so the "get" extra indexes them.
     */
    @Override
    protected int[] gifs() {
        return new int[]{R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5,
                R.drawable.m6, R.drawable.m7, R.drawable.m8, R.drawable.m9, R.drawable.m10};
    }
}
