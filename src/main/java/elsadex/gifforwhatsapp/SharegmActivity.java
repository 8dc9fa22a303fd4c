/*
 * Displays the GIF chosen by the "get" extra and lets the user save it and share it. The index
 * read in onCreate selects from gifs(), which subclasses override, so display, save and share
 * always use the same list. A save tap first starts an interstitial load, then either saves at
 * once or asks for the storage permission and saves in onRequestPermissionsResult. saveGIF sets
 * resID and filename, which copyGif and sendIntent read later, so sharing depends on a save having
 * run. Each share writes a fresh copy under that name at the storage root and sends it by file
 * URI.
 */
package elsadex.gifforwhatsapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

/**
 * Screen for one Good Morning GIF. It can save a copy to external storage, share it to any app or
 * a fixed app, and shows an interstitial ad on save.
 */
public class SharegmActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    /**
     * Request code for the storage prompt; onRequestPermissionsResult saves only when this code
     * comes back.
     */
    private static final int MY_REQUEST_CODE = 3;
    private ImageView back, home, save, more, whatsapp, hike, facebook;
    private GifImageView im;
    private InterstitialAd interstitialAd;
    /**
     * Set when saveGIF runs. The share buttons check it because filename and resID get their
     * values only in saveGIF.
     */
    private boolean saved = false;
    private String filename;
    /**
     * Starts at 0 and keeps it when a save runs with an out-of-range index; openRawResource then
     * throws for id 0, and saveGIF shows its not-saved toast.
     */
    private int resID = 0;
    /**
     * Set once in onCreate from the extra; saveGIF reads it again to pick the resource.
     */
    int imageIndex;

    /**
     * The GIFs in the order of NewActivity's listgm, so the "get" extra indexes them.
     */
    protected int[] gifs() {
        return new int[]{R.drawable.gm1, R.drawable.gm2, R.drawable.gm3, R.drawable.gm4,
                R.drawable.gm5, R.drawable.gm6, R.drawable.gm7, R.drawable.gm8, R.drawable.gm9};
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        im = findViewById(R.id.im);
        back = findViewById(R.id.back);
        home = findViewById(R.id.home);
        save = findViewById(R.id.save);
        more = findViewById(R.id.more);
        whatsapp = findViewById(R.id.whatsapp);
        hike = findViewById(R.id.hike);
        facebook = findViewById(R.id.facebook);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save folder is created here at launch, and again by saveGIF if it is missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/ANIMATIO_GIF");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The extra must be present and hold an Integer: getExtras() is null when there are no
        // extras, and the cast throws for any other type.
        imageIndex = (int) getIntent().getExtras().get("get");
        // An index outside the list leaves the view without an image, as in the other screens.
        if (imageIndex >= 0 && imageIndex < gifs().length) {
            im.setImageResource(gifs()[imageIndex]);
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad load starts before the permission check, so it runs on every tap,
                // including one that only brings up the prompt.
                ShowFBFullAds();
                // From API 23 the storage permission is granted at runtime. Without it this click
                // only asks for it, and onRequestPermissionsResult saves once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveGIF();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                } else {
                    saveGIF();
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saved) {
                    Intent shareIntent = sendIntent();
                    if (shareIntent != null) {
                        startActivity(Intent.createChooser(shareIntent, "Share Emoji"));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new menu screen without finishing this one, so this screen stays in the
                // back stack.
                Intent i = new Intent(SharegmActivity.this, NewActivity.class);
                startActivity(i);
            }
        });
        whatsapp.setOnClickListener(this);
        hike.setOnClickListener(this);
        facebook.setOnClickListener(this);
    }

    /**
     * The answer to the save tap's storage request: once it is granted, the save goes ahead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before index 0 is read.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveGIF();
        }
    }

    /**
     * Copies the raw GIF bytes for the current index into ANIMATIO_GIF under a timestamped name.
     * It then asks the media scanner to index the file. A failed copy is toasted and not scanned.
     */
    private void saveGIF() {
        // The flag is set before the copy is tried, so it is also true after a failed copy.
        saved = true;
        // This toast appears before the outcome is known; a success or failure toast follows it.
        Toast.makeText(getApplicationContext(), "Gif Save", Toast.LENGTH_LONG).show();
        String savedPath = "";
        try {
            if (imageIndex >= 0 && imageIndex < gifs().length) {
                resID = gifs()[imageIndex];
            }
            // The name is GIF_ANIM followed by the current millisecond count, for example
            // GIF_ANIM123456.gif, so repeated saves get different names.
            filename = "GIF_ANIM" + System.currentTimeMillis() + ".gif";
            File myDir = new File(Environment.getExternalStorageDirectory() + "/ANIMATIO_GIF");
            // mkdirs returns false when the folder already exists, and that result is ignored. If
            // the folder cannot be made, the FileOutputStream in copyGif fails and the catch
            // handles it.
            myDir.mkdirs();
            File file = new File(myDir, filename);
            // The path is kept outside the try so the scan and the success toast can use it after
            // the copy.
            savedPath = file.getPath();
            copyGif(file);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only after copyGif returns normally, because the catch returns.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(savedPath)));
        sendBroadcast(mediaScanIntent);
        Toast.makeText(this, "Image Saved Successfully" + savedPath, Toast.LENGTH_LONG).show();
    }

    private void copyGif(File file) throws IOException {
        // try-with-resources closes both streams even when a read or write throws, and the
        // IOException then goes to the caller.
        try (InputStream is = getResources().openRawResource(resID);
             FileOutputStream fos = new FileOutputStream(file)) {
            // Reads up to 512000 bytes per pass. read returns the count it filled and -1 only at
            // end of stream, so only the bytes actually read are written.
            byte[] readData = new byte[512000];
            for (int i = is.read(readData); i != -1; i = is.read(readData)) {
                fos.write(readData, 0, i);
            }
        }
    }

    /**
     * Writes a second copy of the GIF to the external storage root under the last saved filename,
     * and returns an image/gif send intent for it with the link text, or null when the copy fails.
     */
    private Intent sendIntent() {
        // Uses the name from the latest save, so sharing again after one save overwrites the same
        // root file rather than adding a new one.
        File sharingGifFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);
        try {
            copyGif(sharingGifFile);
        } catch (IOException io) {
            Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
            return null;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");
        // Attached as a file URI to the root copy, not to the copy in ANIMATIO_GIF.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharingGifFile));
        return shareIntent;
    }

    /**
     * Handles the three fixed-target buttons: each sends the share copy to a single app package.
     */
    @Override
    public void onClick(View v) {
        // Ids other than these three match no case and do nothing.
        switch (v.getId()) {
            case R.id.whatsapp:
                shareTo("com.whatsapp", "WhatsApp");
                break;
            case R.id.hike:
                shareTo("com.bsb.hike", "Hike");
                break;
            case R.id.facebook:
                shareTo("com.facebook.katana", "Facebook");
                break;
        }
    }

    private void shareTo(String packageName, String appName) {
        if (saved) {
            Intent shareIntent = sendIntent();
            if (shareIntent == null) {
                return;
            }
            try {
                // With a package set, Android delivers only to that app. If it is not installed,
                // startActivity throws and the toast is shown instead.
                shareIntent.setPackage(packageName);
                startActivity(shareIntent);
            } catch (Exception e) {
                Toast.makeText(this, appName + " doesn't installed", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts loading a fresh interstitial. loadAd returns before loading ends, so the ad is
     * normally shown from onAdLoaded.
     */
    private void ShowFBFullAds() {
        // Destroying the previous ad first keeps only one interstitial held at a time across
        // repeated save taps.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad held in the field, which is always the most recently created one, once it
        // has loaded.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    /**
     * Releases the last interstitial when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
