/*
 * Shows one of nine bundled GIF drawables, picked by an integer index in the launching intent, and
 * lets the user save and share it. A save tap first starts an interstitial ad. Once the storage
 * permission is held, saveGIF copies the raw GIF bytes to a timestamped file in ANIMATIO_GIF and
 * records its resource ID and file name. The share buttons depend on that state: they copy the
 * same resource again to a file of that name at the storage root and send it with an ACTION_SEND
 * intent, either through a chooser or aimed at one app's package. The ad listener callbacks show
 * the ad when it finishes loading.
 */
package elsadex.gifforwhatsapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

public class SharebthnkuActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    private ImageView back;
    private GifImageView im;
    /**
     * Raw resource of the chosen GIF. It stays 0 until saveGIF maps j to a drawable, and every
     * share path reads its input from it.
     */
    private int resID = 0;
    Drawable drawable;
    private int frmId;
    /**
     * Set true when saveGIF runs and never reset; the more, WhatsApp, Hike and Facebook
     * buttons check it before sharing.
     */
    private boolean saved =false;
    Button btn , btn1;
    /**
     * Most recent interstitial. A save tap replaces it, and onDestroy destroys it.
     */
    private InterstitialAd interstitialAd;

    private ImageView save;
    private ImageView more, hike, facebook;
    private ImageView whatsapp;
    private TextView tv1;
    /**
     * filename is set by saveGIF to the timestamped name. The share paths reuse it to name their
     * copy, so they only have a name after a save has run.
     */
    private String filename, ImagePath;
    public static Uri URI;
    /**
     * Identifies the storage permission request made by the save tap; onRequestPermissionsResult
     * matches on it.
     */
    private final static int MY_REQUEST_CODE = 3;
    /**
     * Index read from the intent extra "get". Values 0 to 8 pick th1 to th6, th8, th9 and th10,
     * both in onCreate and in saveGIF, so the two mappings must stay in step.
     */
    int j;
    private ImageView home;
    private File file;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        im = findViewById(R.id.im);
        back = findViewById(R.id.back);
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
        // Makes sure the ANIMATIO_GIF folder under external storage exists. saveGIF calls mkdirs
        // again, so a folder removed after this point is still recreated at save time.
        file = new File(Environment.getExternalStorageDirectory() + "/ANIMATIO_GIF");
        if (!file.exists())
        {
            file.mkdirs();
        }

        Intent iin = getIntent();
        Bundle b = iin.getExtras();
        // The launching intent must carry an int extra under "get". The cast unboxes an Integer,
        // so a missing extra or a value of another type throws here.
        j = (int) b.get("get");
        // Only 0 to 8 set an image; any other index leaves the view as the layout defines it.
        if (j == 0) {
            im.setImageResource(R.drawable.th1);

        } else if (j == 1) {
            im.setImageResource(R.drawable.th2);

        } else if (j == 2) {
            im.setImageResource(R.drawable.th3);

        } else if (j == 3) {
            im.setImageResource(R.drawable.th4);

        } else if (j == 4) {
            im.setImageResource(R.drawable.th5);

        } else if (j == 5) {
            im.setImageResource(R.drawable.th6);

        } else if (j == 6) {
            im.setImageResource(R.drawable.th8);

        } else if (j == 7) {
            im.setImageResource(R.drawable.th9);

        } else if (j == 8) {
            im.setImageResource(R.drawable.th10);
        }


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each save tap replaces any earlier ad and starts a new load, whether or not the
                // save that follows succeeds.
                ShowFBFullAds();

                // On API 23 and later, writing external storage needs a runtime grant. If it is
                // missing, the request is made and onRequestPermissionsResult calls saveGIF once
                // it is granted. Earlier versions rely on the grant given at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        saveGIF();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                } else {
                    saveGIF();
                }
            }
        });

        // The generic share button goes through shareGif and a chooser, gated on the same saved
        // flag as the app-specific buttons.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saved) {
                    shareGif();

                }else {
                    Toast.makeText(getApplicationContext(),"Please First Save Image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts NewActivity on top without finishing this screen, so pressing back
                // returns here.
                Intent i = new Intent (SharebthnkuActivity.this , NewActivity.class);
                startActivity(i);
            }
        });

        // The three app-specific share buttons go through this activity's own onClick, which
        // switches on the view ID.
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
        // Only the first result is checked, because the request asks for one permission. A denial,
        // or an empty result from a cancelled dialog, does nothing.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveGIF();
        }
    }

    private void saveGIF() {
        saved = true;
        Toast.makeText(getApplicationContext(),"Gif Save",Toast.LENGTH_LONG).show();
        String savedPath = "";
        try {
            File filepath = Environment.getExternalStorageDirectory();
            File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "ANIMATIO_GIF");
            myDir.mkdirs();


            // Same j-to-drawable mapping as onCreate. The resID chosen here is what the share
            // paths later copy from.
            if (j==0){
                resID = R.drawable.th1;
            }
            else if (j==1){
                resID = R.drawable.th2;
            }
            else if (j==2){
                resID = R.drawable.th3;
            }
            else if (j==3){
                resID = R.drawable.th4;
            }
            else if (j==4){
                resID = R.drawable.th5;
            }
            else if (j==5){
                resID = R.drawable.th6;
            }
            else if (j==6){
                resID = R.drawable.th8;
            }
            else if (j==7){
                resID = R.drawable.th9;
            }
            else if (j==8){
                resID = R.drawable.th10;
            }



            // The timestamp keeps each save distinct. For example, a save at millisecond 123456
            // writes GIF_ANIM123456.gif, and that name is kept in filename for sharing.
            filename = "GIF_ANIM" + System.currentTimeMillis() + ".gif";
            File file = new File(myDir, filename);
            savedPath = file.getPath();
            // The GIF is opened as a raw resource, so its bytes are copied unchanged, every frame
            // included, rather than decoded into a bitmap.
            InputStream is = getResources().openRawResource(resID);
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int current = 0;
            // Reads one byte per call from the buffered stream and collects the whole file in
            // memory before anything is written.
            while ((current = bis.read()) != -1) {
                baos.write(current);
            }
            is.close();
            // try-with-resources closes the output even if the write throws; that exception then
            // falls to the catch below.
            try (FileOutputStream fos1 = new FileOutputStream(file)) {
                fos1.write(baos.toByteArray());
                fos1.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a resID that names no resource, shows this toast and returns
            // before the media scan.
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only after a successful write. The broadcast asks the media scanner to index the
        // new file so gallery apps list it.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(Uri.fromFile(new File(savedPath)));
        sendBroadcast(mediaScanIntent);

        // The path is appended straight after the message text, with no separator.
        Toast.makeText(this, "Image Saved Successfully"+savedPath, Toast.LENGTH_LONG).show();
    }



    private void shareGif() {
        // The shared copy goes to the storage root, not ANIMATIO_GIF, under the last saved name.
        // It overwrites any earlier file of that name.
        File sharingGifFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);

        try {

            byte[] readData = new byte[512000];
            // The resource name is looked up and resolved back to an ID in this package, which
            // gives resID again. The bytes are then copied in chunks of up to 512000, and each
            // write uses only the count that read returned.
            InputStream fis = getResources().openRawResource(
                    getResources().getIdentifier(this.getResources().getResourceName(resID), "drawable",
                            getPackageName()));  //getting your file as  Stream
            FileOutputStream fos = new FileOutputStream(sharingGifFile);

            for (int i = fis.read(readData); i != -1; i = fis.read(readData)) {
                fos.write(readData, 0, i);
            }
            fis.close();
            fos.close(); // closing streams
        } catch (IOException io) {
            // On a read or write failure the share is abandoned with a toast.
            Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
            return;
        }

        System.out.println("===sharing file==" + sharingGifFile); //check generated File

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");

        // A file URI of the copy goes in EXTRA_STREAM, with a store link to the app as EXTRA_TEXT.
        Uri uri = Uri.fromFile(sharingGifFile);

        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp" + "&hl=en");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick any app that accepts image/gif.
        startActivity(Intent.createChooser(shareIntent, "Share Emoji"));
    }

    @Override
    public void onClick(View v) {
        // Each case repeats shareGif's copy and intent and differs only in the target package and
        // its toast text.
        switch (v.getId()) {
            case R.id.whatsapp:
                if (saved) {


                    File sharingGifFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);

                    try {

                        byte[] readData = new byte[512000];
                        InputStream fis = getResources().openRawResource(
                                getResources().getIdentifier(this.getResources().getResourceName(resID), "drawable",
                                        getPackageName()));  //getting your file as  Stream
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);

                        for (int i = fis.read(readData); i != -1; i = fis.read(readData)) {
                            fos.write(readData, 0, i);
                        }
                        fis.close();
                        fos.close(); // closing streams
                    } catch (IOException io) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }

                    System.out.println("===sharing file==" + sharingGifFile); //check generated File

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    Uri uri = Uri.fromFile(sharingGifFile);

                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp" + "&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        // setPackage limits the intent to one app. If that app is not installed,
                        // startActivity throws ActivityNotFoundException, which the catch turns
                        // into a toast.
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } catch (Exception ex) {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }else {
                        Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                    }
                    break;

            case R.id.hike:
                if (saved) {

                    File sharingGifFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);

                    try {

                        byte[] readData = new byte[512000];
                        InputStream fis = getResources().openRawResource(
                                getResources().getIdentifier(this.getResources().getResourceName(resID), "drawable",
                                        getPackageName()));  //getting your file as  Stream
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);

                        for (int i = fis.read(readData); i != -1; i = fis.read(readData)) {
                            fos.write(readData, 0, i);
                        }
                        fis.close();
                        fos.close(); // closing streams
                    } catch (IOException io) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }

                    System.out.println("===sharing file==" + sharingGifFile); //check generated File

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    Uri uri = Uri.fromFile(sharingGifFile);

                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp" + "&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        // Same flow as the case above, aimed at a different package.
                        shareIntent.setPackage("com.bsb.hike");
                        startActivity(shareIntent);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Please First Save Image", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.facebook:
                if (saved) {

                    File sharingGifFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);

                    try {

                        byte[] readData = new byte[512000];
                        InputStream fis = getResources().openRawResource(
                                getResources().getIdentifier(this.getResources().getResourceName(resID), "drawable",
                                        getPackageName()));  //getting your file as  Stream
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);

                        for (int i = fis.read(readData); i != -1; i = fis.read(readData)) {
                            fos.write(readData, 0, i);
                        }
                        fis.close();
                        fos.close(); // closing streams
                    } catch (IOException io) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }

                    System.out.println("===sharing file==" + sharingGifFile); //check generated File

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    Uri uri = Uri.fromFile(sharingGifFile);

                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp" + "&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        // Same flow again, with its own target package.
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Please First Save Image", Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }
    /**
     * Creates a fresh interstitial on each call and destroys the previous one first, so only one
     * is held. loadAd returns before the ad arrives, so the immediate isAdLoaded check is normally
     * false, and onAdLoaded is where the ad is usually shown.
     */
    private void ShowFBFullAds() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
        if ((interstitialAd != null) && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Load errors are ignored, so a failed ad never blocks the save.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Runs when the load started by ShowFBFullAds finishes. The ad is shown only if it is
        // still the current instance and reports itself loaded.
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
