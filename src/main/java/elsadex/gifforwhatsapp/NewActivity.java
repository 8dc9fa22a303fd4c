/*
 * Shows a grid of eight greeting categories and, when one is tapped, hides that grid and reveals a
 * second grid of images for the chosen category while requesting a full-screen ad from Facebook or
 * AdMob. Tapping an image in a category grid starts that category's share activity, passing the
 * tapped index as the "get" extra and also storing it in the static result field. A back image
 * returns from any category grid to the top grid. onCreate must build the lists in prepareList and
 * prepareGifLists before it creates the adapters that wrap them, and it adds a Facebook banner
 * only when a network is active. The Facebook interstitial lives in a field that ShowFBFullAds
 * replaces, onAdLoaded shows and onDestroy releases.
 */
package elsadex.gifforwhatsapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

/**
 * The activity is its own Facebook interstitial listener. Every Facebook interstitial created in
 * ShowFBFullAds reports to the callbacks below, and onAdLoaded is the only one of them that acts.
 */
public class NewActivity extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Each category grid's click listener sets this to the tapped position just before starting a
     * share activity. Because it is static, it keeps the last value across instances of this
     * activity and can be read without holding one.
     */
    public static int result;
    public static int pos;
    public static String _url;
    public static Bitmap bmp;
    public static Bitmap bm;
    public static Bitmap finalEditedBitmapImage;
    private GridviewAdapter mAdapter;
    private LoveviewAdapter lAdapter;
    private BirthdayviewAdapter bAdapter;
    private GmviewAdapter gAdapter;
    private GnviewAdapter nAdapter;
    private MuviewAdapter uAdapter;
    private SryviewAdapter sAdapter;
    private CongoviewAdapter cAdapter;
    private ThnkuviewAdapter tAdapter;
    private GridView gridView;
    /**
     * The click handlers make one of these category grids VISIBLE and set the others INVISIBLE.
     * INVISIBLE hides a view but, unlike GONE, keeps its layout space.
     */
    GridView love, birthday, gm, gn, missu, sry, congo, thnku;
    /**
     * Love images are kept as the decimal text of their drawable ids, unlike the Integer lists
     * below, so LoveviewAdapter is given Strings rather than ids.
     */
    private ArrayList<String> listlove;
    private ArrayList<Integer> listbirthday;
    private ArrayList<Integer> listgm;
    private ArrayList<Integer> listgn;
    private ArrayList<Integer> listmu;
    private ArrayList<Integer> listsry;
    private ArrayList<Integer> listcongo;
    private ArrayList<Integer> listthnku;
    /**
     * Titles for the top grid. Their order fixes which category each position in the grid click
     * handler stands for.
     */
    private ArrayList<String> listName;
    private ImageView Iv_back_creation;

    /**
     * Created only when isOnline is true, so it stays null when the activity starts offline.
     */
    private AdView adViewfb;
    private com.google.android.gms.ads.AdView mAdView;

    /**
     * Holds the latest Facebook interstitial; each even-position category tap replaces it.
     */
    private InterstitialAd interstitialAd;

    private Bitmap bitmap;

    public class Category {
        int image;
        String title;

        Category(int i, String s) {
            image = i;
            title = s;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        // Must run after setContentView, because showBannerAd looks up its container in the
        // inflated layout.
        showBannerAd();

        Iv_back_creation = findViewById(R.id.Iv_back_img);
        // Returns from any category grid to the top grid. The top grid becomes VISIBLE, all eight
        // category grids become INVISIBLE, and the back image becomes GONE so it takes no space
        // until a category is chosen again.
        Iv_back_creation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gridView.setVisibility(View.VISIBLE);
                love.setVisibility(View.INVISIBLE);
                congo.setVisibility(View.INVISIBLE);
                birthday.setVisibility(View.INVISIBLE);
                gm.setVisibility(View.INVISIBLE);
                gn.setVisibility(View.INVISIBLE);
                missu.setVisibility(View.INVISIBLE);
                sry.setVisibility(View.INVISIBLE);
                thnku.setVisibility(View.INVISIBLE);
                Iv_back_creation.setVisibility(View.GONE);
            }
        });

        // The lists are created in prepareList and prepareGifLists, so these calls must come
        // before the adapters are built from them. Otherwise an adapter would receive a list field
        // that is still null.
        prepareList();
        // prepareList has just filled listName and listlove, so these two adapters can be built
        // now. The love grid gets its adapter before prepareGifLists runs because it needs only
        // listlove.
        mAdapter = new GridviewAdapter(NewActivity.this, listName);
        lAdapter = new LoveviewAdapter(NewActivity.this, listlove);
        gridView = findViewById(R.id.gridView1);
        gridView.setAdapter(mAdapter);
        love = findViewById(R.id.love);
        love.setAdapter(lAdapter);

        // Fills the seven Integer lists that the adapters below wrap.
        prepareGifLists();
        birthday = findViewById(R.id.birthday);
        bAdapter = new BirthdayviewAdapter(NewActivity.this, listbirthday);
        birthday.setAdapter(bAdapter);

        gn = findViewById(R.id.gn);
        nAdapter = new GnviewAdapter(NewActivity.this, listgn);
        gn.setAdapter(nAdapter);

        gm = findViewById(R.id.gm);
        gAdapter = new GmviewAdapter(NewActivity.this, listgm);
        gm.setAdapter(gAdapter);

        missu = findViewById(R.id.missu);
        uAdapter = new MuviewAdapter(NewActivity.this, listmu);
        missu.setAdapter(uAdapter);

        sry = findViewById(R.id.sry);
        sAdapter = new SryviewAdapter(NewActivity.this, listsry);
        sry.setAdapter(sAdapter);

        congo = findViewById(R.id.congo);
        cAdapter = new CongoviewAdapter(NewActivity.this, listcongo);
        congo.setAdapter(cAdapter);

        thnku = findViewById(R.id.thnku);
        tAdapter = new ThnkuviewAdapter(NewActivity.this, listthnku);
        thnku.setAdapter(tAdapter);


        // Maps each top-grid position to a category grid in listName's order: 0 Good Morning to
        // gm, 1 Good Night to gn, 2 Love to love, 3 Birthday to birthday, 4 Miss You to missu, 5
        // Sorry to sry, 6 Thank You to thnku, 7 Congratulation to congo. Even positions request a
        // Facebook interstitial and odd positions an AdMob one. A position outside 0 to 7 changes
        // nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The ad call comes first but only starts a load, so the grid switch below happens
                // at once. The ad is shown later from its load callback.
                if (position == 0) {
                    ShowFBFullAds();
                    Iv_back_creation.setVisibility(View.VISIBLE);
                    love.setVisibility(View.INVISIBLE);
                    thnku.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    birthday.setVisibility(View.INVISIBLE);
                    gm.setVisibility(View.VISIBLE);
                    gn.setVisibility(View.INVISIBLE);
                    missu.setVisibility(View.INVISIBLE);
                    sry.setVisibility(View.INVISIBLE);
                }
                else if (position == 1) {
                    showAdMobFull();
                    Iv_back_creation.setVisibility(View.VISIBLE);
                    thnku.setVisibility(View.INVISIBLE);
                    birthday.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    love.setVisibility(View.INVISIBLE);
                    gm.setVisibility(View.INVISIBLE);
                    gn.setVisibility(View.VISIBLE);
                    missu.setVisibility(View.INVISIBLE);
                    sry.setVisibility(View.INVISIBLE);
                }
                else if (position == 2) {
                    ShowFBFullAds();
                    Iv_back_creation.setVisibility(View.VISIBLE);
                    thnku.setVisibility(View.INVISIBLE);
                    gm.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    gn.setVisibility(View.INVISIBLE);
                    birthday.setVisibility(View.INVISIBLE);
                    love.setVisibility(View.VISIBLE);
                    missu.setVisibility(View.INVISIBLE);
                    sry.setVisibility(View.INVISIBLE);
                }
                else if (position == 3) {
                    showAdMobFull();
                    Iv_back_creation.setVisibility(View.VISIBLE);
                    thnku.setVisibility(View.INVISIBLE);
                    gn.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    gm.setVisibility(View.INVISIBLE);
                    birthday.setVisibility(View.VISIBLE);
                    love.setVisibility(View.INVISIBLE);
                    missu.setVisibility(View.INVISIBLE);
                    sry.setVisibility(View.INVISIBLE);
                }
                else if (position == 4) {
                    ShowFBFullAds();
                    Iv_back_creation.setVisibility(View.VISIBLE);
                    thnku.setVisibility(View.INVISIBLE);
                    missu.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    gn.setVisibility(View.INVISIBLE);
                    gm.setVisibility(View.INVISIBLE);
                    birthday.setVisibility(View.INVISIBLE);
                    love.setVisibility(View.INVISIBLE);
                    sry.setVisibility(View.INVISIBLE);
                }
                else if (position == 5) {
                    showAdMobFull();
                    Iv_back_creation.setVisibility(View.VISIBLE);
                    thnku.setVisibility(View.INVISIBLE);
                    sry.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    missu.setVisibility(View.INVISIBLE);
                    gn.setVisibility(View.INVISIBLE);
                    gm.setVisibility(View.INVISIBLE);
                    birthday.setVisibility(View.INVISIBLE);
                    love.setVisibility(View.INVISIBLE);
                }
                else if (position == 6) {
                    ShowFBFullAds();
                    Iv_back_creation.setVisibility(View.VISIBLE);
                    thnku.setVisibility(View.VISIBLE);
                    congo.setVisibility(View.INVISIBLE);
                    sry.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    missu.setVisibility(View.INVISIBLE);
                    gn.setVisibility(View.INVISIBLE);
                    gm.setVisibility(View.INVISIBLE);
                    birthday.setVisibility(View.INVISIBLE);
                    love.setVisibility(View.INVISIBLE);
                }
                else if (position == 7) {
                    showAdMobFull();
                    Iv_back_creation.setVisibility(View.VISIBLE);
                    thnku.setVisibility(View.INVISIBLE);
                    congo.setVisibility(View.VISIBLE);
                    sry.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    missu.setVisibility(View.INVISIBLE);
                    gn.setVisibility(View.INVISIBLE);
                    gm.setVisibility(View.INVISIBLE);
                    birthday.setVisibility(View.INVISIBLE);
                    love.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Every category grid has a listener of this shape. It stores the tapped position in
        // result and sends it as the "get" extra to that category's share activity. The index is
        // the position in the list behind this grid's adapter, so tapping the third love image
        // sends 2.
        love.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NewActivity.this, ShareActivity.class);
                result = position;
                i.putExtra("get", result);
                startActivity(i);
            }
        });
        // Good Morning taps go to SharegmActivity; the index counts into listgm.
        gm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NewActivity.this, SharegmActivity.class);
                result = position;
                i.putExtra("get", result);
                startActivity(i);
            }
        });
        // Good Night taps go to SharegnActivity; the index counts into listgn.
        gn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NewActivity.this, SharegnActivity.class);
                result = position;
                i.putExtra("get", result);
                startActivity(i);
            }
        });
        birthday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NewActivity.this, SharebdayActivity.class);
                result = position;
                i.putExtra("get", result);
                startActivity(i);
            }
        });
        // The remaining grids follow the same pattern, each with its own share activity and the
        // index of its own list.
        missu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NewActivity.this, SharebmissuActivity.class);
                result = position;
                i.putExtra("get", result);
                startActivity(i);
            }
        });
        sry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NewActivity.this, SharebsryActivity.class);
                result = position;
                i.putExtra("get", result);
                startActivity(i);
            }
        });
        congo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NewActivity.this, SharebcongoActivity.class);
                result = position;
                i.putExtra("get", result);
                startActivity(i);
            }
        });
        thnku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NewActivity.this, SharebthnkuActivity.class);
                result = position;
                i.putExtra("get", result);
                startActivity(i);
            }
        });
    }


    /**
     * Adds a 320 by 50 Facebook banner to the container and starts loading it when a network is
     * active. Offline, the container is set to GONE so it leaves no empty space. The banner is
     * kept in adViewfb so that onDestroy can release it.
     */
    private void showBannerAd() {
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer_Banner);
        if (isOnline()) {
            adViewContainer.setVisibility(View.VISIBLE);
            adViewfb = new AdView(this, getString(R.string.fb_Banner), AdSize.BANNER_320_50);
            adViewContainer.addView(adViewfb);
            adViewfb.loadAd();
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or still connecting.
     * getActiveNetworkInfo returns null when no network is active, and the null check turns that
     * case into false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The lists hold 11 birthday, 9 good morning, 14 good night, 10 miss you, 10 sorry, 10
     * congratulation and 9 thank you ids. Adding an image to a category needs a line in the
     * matching list here.
     */
    private void prepareGifLists() {
        listbirthday = new ArrayList<Integer>();
        listbirthday.add(R.drawable.birth1);
        listbirthday.add(R.drawable.birth2);
        listbirthday.add(R.drawable.birth3);
        listbirthday.add(R.drawable.birth4);
        listbirthday.add(R.drawable.birth5);
        listbirthday.add(R.drawable.birth6);
        listbirthday.add(R.drawable.birth7);
        listbirthday.add(R.drawable.birth8);
        listbirthday.add(R.drawable.birth9);
        listbirthday.add(R.drawable.birth10);
        listbirthday.add(R.drawable.birth11);

        // Every Integer category list is built here. Each list's order is the order its grid shows
        // and the index its share activity receives.
        listgm = new ArrayList<Integer>();
        listgm.add(R.drawable.gm1);
        listgm.add(R.drawable.gm2);
        listgm.add(R.drawable.gm3);
        listgm.add(R.drawable.gm4);
        listgm.add(R.drawable.gm5);
        listgm.add(R.drawable.gm6);
        listgm.add(R.drawable.gm7);
        listgm.add(R.drawable.gm8);
        listgm.add(R.drawable.gm9);

        // Indexes follow the order of the add calls, not the number in the resource name. For
        // example, gn11 sits at index 9 here.
        listgn = new ArrayList<Integer>();
        listgn.add(R.drawable.gn1);
        listgn.add(R.drawable.gn2);
        listgn.add(R.drawable.gn3);
        listgn.add(R.drawable.gn4);
        listgn.add(R.drawable.gn5);
        listgn.add(R.drawable.gn6);
        listgn.add(R.drawable.gn7);
        listgn.add(R.drawable.gn8);
        listgn.add(R.drawable.gn9);
        listgn.add(R.drawable.gn11);
        listgn.add(R.drawable.gn12);
        listgn.add(R.drawable.gn13);
        listgn.add(R.drawable.gn14);
        listgn.add(R.drawable.gn15);

        listmu = new ArrayList<Integer>();
        listmu.add(R.drawable.m1);
        listmu.add(R.drawable.m2);
        listmu.add(R.drawable.m3);
        listmu.add(R.drawable.m4);
        listmu.add(R.drawable.m5);
        listmu.add(R.drawable.m6);
        listmu.add(R.drawable.m7);
        listmu.add(R.drawable.m8);
        listmu.add(R.drawable.m9);
        listmu.add(R.drawable.m10);

        listsry = new ArrayList<Integer>();
        listsry.add(R.drawable.s1);
        listsry.add(R.drawable.s2);
        listsry.add(R.drawable.s3);
        listsry.add(R.drawable.s4);
        listsry.add(R.drawable.s5);
        listsry.add(R.drawable.s6);
        listsry.add(R.drawable.s7);
        listsry.add(R.drawable.s8);
        listsry.add(R.drawable.s9);
        listsry.add(R.drawable.s10);

        listcongo = new ArrayList<Integer>();
        listcongo.add(R.drawable.c1);
        listcongo.add(R.drawable.c2);
        listcongo.add(R.drawable.c3);
        listcongo.add(R.drawable.c4);
        listcongo.add(R.drawable.c5);
        listcongo.add(R.drawable.c6);
        listcongo.add(R.drawable.c7);
        listcongo.add(R.drawable.c8);
        listcongo.add(R.drawable.c9);
        listcongo.add(R.drawable.c10);

        // For the same reason, th8 sits at index 6 in this list.
        listthnku = new ArrayList<Integer>();
        listthnku.add(R.drawable.th1);
        listthnku.add(R.drawable.th2);
        listthnku.add(R.drawable.th3);
        listthnku.add(R.drawable.th4);
        listthnku.add(R.drawable.th5);
        listthnku.add(R.drawable.th6);
        listthnku.add(R.drawable.th8);
        listthnku.add(R.drawable.th9);
        listthnku.add(R.drawable.th10);

    }

    /**
     * Builds the eight top-grid titles and the love list. Reordering or adding a title needs a
     * matching change to the position branches in the top grid's click handler.
     */
    private void prepareList() {
        listName = new ArrayList<>();

            listName.add("Good Morning");
            listName.add("Good Night");
            listName.add("Love");
            listName.add("Birthday");
            listName.add("Miss You");
            listName.add("Sorry");
            listName.add("Thank You");
            listName.add("Congratulation");

        listlove = new ArrayList<>();
        // String.valueOf turns each drawable id into its decimal text, so getting the image back
        // from an entry means parsing that text to an int.
        listlove.add(String.valueOf(R.drawable.love1));
        listlove.add(String.valueOf(R.drawable.love2));
        listlove.add(String.valueOf(R.drawable.love3));
        listlove.add(String.valueOf(R.drawable.love4));
        listlove.add(String.valueOf(R.drawable.love5));
        listlove.add(String.valueOf(R.drawable.love6));
        listlove.add(String.valueOf(R.drawable.love7));
        listlove.add(String.valueOf(R.drawable.love8));
        listlove.add(String.valueOf(R.drawable.love9));
        listlove.add(String.valueOf(R.drawable.love10));
        listlove.add(String.valueOf(R.drawable.love11));
        listlove.add(String.valueOf(R.drawable.love12));
        listlove.add(String.valueOf(R.drawable.love13));
    }

    /**
     * Each call destroys the previous Facebook interstitial, creates a new one and replaces the
     * field. loadAd works in the background, so the check right after it seldom finds a loaded ad.
     * The ad is normally shown from onAdLoaded, which acts on whichever interstitial the field
     * holds at that moment.
     */
    private void ShowFBFullAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * This callback and the other empty ones below do nothing. A failed load leads to no retry and
     * no message; no ad is shown and the category grid stays as it is.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * The isAdLoaded check keeps show from being called on an interstitial that is not ready. That
     * case can arise if the field was replaced by a newer, still-loading ad after this one's load
     * began.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
    /**
     * Builds a new AdMob interstitial on every odd-position tap. This local variable has the same
     * name as the Facebook field and hides it inside this method. The request marks the emulator
     * as a test device.
     */
    private void showAdMobFull() {
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_full_screen));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.loadAd(adRequest);
        // Right after loadAd the ad is normally not loaded yet, so this check usually fails. In
        // that case the listener's onAdLoaded shows the ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Shows the ad once it has loaded. A failed load is ignored, so that tap gets no ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Releases the banner and the last interstitial when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        // adViewfb is null when the activity started offline, hence the check.
        if (adViewfb != null) {
            adViewfb.destroy();
        }
        // Only the Facebook interstitial field is released here. Each AdMob interstitial exists
        // only as the local variable in showAdMobFull and its listener.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
