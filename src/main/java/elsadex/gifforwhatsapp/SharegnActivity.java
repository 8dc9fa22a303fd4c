/*
 * Shows one animated GIF chosen by the integer extra "get" and lets the user save it to external
 * storage and share it. A save tap first requests an interstitial ad. On API 23 and up it then
 * checks the storage permission and either calls saveGIF or waits for onRequestPermissionsResult
 * to call it. saveGIF is the only place that sets saved, resID and filename, and every share path
 * reads those three fields. shareGif and the three branches of onClick each copy the resource
 * again into a file at the storage root named filename, then send it as image/gif; before any
 * save, a share tap only shows a toast.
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

public class SharegnActivity extends AppCompatActivity implements View.OnClickListener,  InterstitialAdListener {
    private ImageView back;
    private ImageView whatsapp;
    private ImageView more;
    private ImageView hike;
    private ImageView facebook;
    private GifImageView im;
    private ImageView save;
    private int frmId;
    private String ImagePath;
    private ImageView home;
    private static final int MY_REQUEST_CODE = 3;
    public static Uri URI;
    private TextView tv1;
    Drawable drawable;
    Button btn;
    Button btn1;
    private File file;
    /**
     * Index of the GIF, read from the "get" extra in onCreate. onCreate and saveGIF map it through
     * the same index-to-drawable list.
     */
    int j;
    /**
     * Set only by saveGIF, to GIF_ANIM plus the current millisecond time. Every share path reuses
     * this name for its own copy at the storage root.
     */
    private String filename;
    /**
     * Stays 0 until saveGIF maps j to a drawable id; the share paths read it only behind the saved
     * check.
     */
    private int resID = 0;

    /**
     * Replaced on each save tap by ShowFBFullAds and released in onDestroy.
     */
    private InterstitialAd interstitialAd;

    /**
     * Set when saveGIF runs. The share buttons check it because filename and resID get their
     * values only in saveGIF.
     */
    private boolean saved=false;

    /**
     * Binds the views, shows the GIF picked by the extra and wires the click handlers; back
     * finishes the screen, while save, more and home get their own listeners.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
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
        // The save folder is created here at launch, and again by saveGIF if it is missing.
        file = new File(Environment.getExternalStorageDirectory() + "/ANIMATIO_GIF");
        if (!file.exists()) { file.mkdirs(); }
        Intent i = getIntent();
        // The launching intent must carry an integer "get" extra; with no extras bundle or no such
        // key, this line throws before any image is shown.
        j = (int) i.getExtras().get("get");
        // Index 0 maps to gn1, but the names skip gn10, so 8 maps to gn9, 9 to gn11 and 13 to
        // gn15. An index outside 0 to 13 leaves the view with no image.
        if (j == 0) {
            im.setImageResource(R.drawable.gn1);
        }else if (j == 1) {
            im.setImageResource(R.drawable.gn2);
        }else if (j == 2) {
            im.setImageResource(R.drawable.gn3);
        }else if (j == 3) {
            im.setImageResource(R.drawable.gn4);
        }else if (j == 4) {
            im.setImageResource(R.drawable.gn5);
        }else if (j == 5) {
            im.setImageResource(R.drawable.gn6);
        }else if (j == 6) {
            im.setImageResource(R.drawable.gn7);
        }else if (j == 7) {
            im.setImageResource(R.drawable.gn8);
        }else if (j == 8) {
            im.setImageResource(R.drawable.gn9);
        }else if (j == 9) {
            im.setImageResource(R.drawable.gn11);
        }else if (j == 10) {
            im.setImageResource(R.drawable.gn12);
        }else if (j == 11) {
            im.setImageResource(R.drawable.gn13);
        }else if (j == 12) {
            im.setImageResource(R.drawable.gn14);
        }else if (j == 13) {
            im.setImageResource(R.drawable.gn15);
        }
        // The ad request starts first, and the save follows either at once or after the permission
        // grant.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowFBFullAds();

                {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23, writing to external storage needs a runtime grant. Without it,
                    // this click only asks for permission, and the save waits for the grant.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveGIF();
                }
                    else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The request result arrives later in onRequestPermissionsResult, which
                        // calls saveGIF once it is granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);}}

        else {saveGIF();}}}});
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until saveGIF has run, filename is still null and there is nothing to
                // name the share copy.
                if(saved){
                    shareGif();}
                else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }}});
        home = findViewById(R.id.home);
        // Opens NewActivity without calling finish on this screen.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(SharegnActivity.this, NewActivity.class);
                startActivity(i);
            }
        });
        // These three buttons share through this activity's own onClick, which switches on the
        // view id.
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
        // Only the first result is checked because only one permission is requested. A denial, or
        // an empty result from a cancelled dialog, saves nothing and shows no message.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveGIF();
        }
    }

    /**
     * Copies the raw GIF bytes for the current index into ANIMATIO_GIF under a timestamped name.
     * It then asks the media scanner to index the file. A failed copy is toasted and not scanned.
     */
    private void saveGIF () {
        // Set before the copy starts, and the catch below does not reset it.
        saved=true;

        // This toast appears before the copy, whatever its outcome; the result toast comes at the
        // end.
        Toast.makeText(getApplicationContext(),"Gif Save",Toast.LENGTH_LONG).show();
        // Stays empty until the target file is built, and it is only read after the try has
        // completed without error.
        String savedPath= "";
        try {
            File filepath = Environment.getExternalStorageDirectory();
            File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "ANIMATIO_GIF");
            // mkdirs returns false when the folder already exists, and that result is ignored.
            myDir.mkdirs();
            // Same mapping as onCreate. If j is outside 0 to 13, resID stays 0, so openRawResource
            // below throws and the catch reports Image Not Saved.
            if (j == 0) {
                resID = R.drawable.gn1;}
            else if (j == 1) {
                resID = R.drawable.gn2;}
            else if (j == 2) {
                resID = R.drawable.gn3;}
            else if (j == 3) {
                resID = R.drawable.gn4;}
            else if (j == 4) {
                resID = R.drawable.gn5;}
            else if (j == 5) {
                resID = R.drawable.gn6;}
            else if (j == 6) {
                resID = R.drawable.gn7;}
            else if (j == 7) {
                resID = R.drawable.gn8;}
            else if (j == 8) {
                resID = R.drawable.gn9;}
            else if (j == 9) {
                resID = R.drawable.gn11;}
            else if (j == 10) {
                resID = R.drawable.gn12;}
            else if (j == 11) {
                resID = R.drawable.gn13;}
            else if (j == 12) {
                resID = R.drawable.gn14;}
            else if (j == 13) {
                resID = R.drawable.gn15;}
            // For example, a clock reading of 1234 ms gives GIF_ANIM1234.gif. Each save gets a new
            // name, so repeated saves add files instead of overwriting one.
            filename = "GIF_ANIM"+System.currentTimeMillis()+".gif";
            File file = new File(myDir,filename);
            savedPath = file.getPath();
            // Reading the raw resource copies the file's encoded bytes unchanged.
            InputStream is = getResources().openRawResource(resID);
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads one byte at a time through the buffered stream. The whole GIF is held in
            // memory before the file is opened, so a read failure leaves no partial file.
            int current = 0;
            while ((current = bis.read()) != -1) {
                baos.write(current);}

            is.close();
            // try-with-resources closes the output even when the write throws; the exception then
            // reaches the outer catch.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }
        } catch (Exception e) {
            // Any failure in the try ends here: a missing resource, a denied permission or a
            // folder that cannot be written. The media scan and the success toast are then
            // skipped.
            e.printStackTrace();
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(savedPath)));
        sendBroadcast(mediaScanIntent);
        Toast.makeText(this,"Image Saved Successfully...."+savedPath,Toast.LENGTH_LONG).show();
    }


    /**
     * Writes a second copy of the saved GIF, under the same name but in the external storage root,
     * and offers it through the system chooser.
     */
    private void shareGif() {
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName =  filename;
        File sharingGifFile = new File(baseDir, fileName);
        try {
            // Reads in chunks of 512,000 bytes, so a GIF larger than that needs several passes of
            // the loop below.
            byte[] readData = new byte[512 * 1000];
            // Turns resID into its resource name and back into an id of type drawable in this
            // package, which reaches the same raw resource that saveGIF copied.
            InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));
            // If a file with this name already exists at the storage root, it is overwritten.
            FileOutputStream fos = new FileOutputStream(sharingGifFile);
            int i = fis.read(readData);

            // read returns -1 at the end of the stream, and each pass writes only the i bytes that
            // were actually read.
            while (i != -1){
                fos.write(readData,0, i);
                i = fis.read(readData);
            }
            fis.close();
            fos.close();
        }catch (IOException io){
            Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
            return;
        }

        System.out.println("===sharing file=="+ sharingGifFile);
        // Create the new Intent using the 'Send' action.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        shareIntent.setType("image/gif");
        // A plain file URI into shared storage, so the receiving app opens the file by its path.
        Uri uri = Uri.fromFile(sharingGifFile);

        final String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";

        // The store link travels as text alongside the GIF stream.
        shareIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
        shareIntent.putExtra( Intent.EXTRA_STREAM, uri );

        // The chooser lists every installed app that accepts image/gif sends.
        startActivity(Intent.createChooser(shareIntent, "Share Emoji"));
    }

    /**
     * Each branch repeats shareGif's copy and intent. It then pins the intent to one app's package
     * and starts it directly, without a chooser.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.whatsapp:
                if(saved) {
                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName = filename;
                    File sharingGifFile = new File(baseDir, fileName);
                    try {
                        byte[] readData = new byte[512 * 1000];
                        InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);
                        int i = fis.read(readData);

                        while (i != -1) {
                            fos.write(readData, 0, i);
                            i = fis.read(readData);
                        }
                        fis.close();
                        fos.close();
                    } catch (IOException io) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }

                    System.out.println("===sharing file==" + sharingGifFile);
                    // Create the new Intent using the 'Send' action.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                    // Set the MIME type
                    shareIntent.setType("image/gif");
                    final String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        // With a package set and that app missing, startActivity throws
                        // ActivityNotFoundException, and the catch turns it into a toast.
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.hike:
                // Same steps as the branch above, pinned to a different package.
                if(saved)
                {
                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName = filename;
                    File sharingGifFile = new File(baseDir, fileName);
                    try {
                        byte[] readData = new byte[512 * 1000];
                        InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);
                        int i = fis.read(readData);
                        while (i != -1) {
                            fos.write(readData, 0, i);
                            i = fis.read(readData);}
                        fis.close();
                        fos.close();}
                    catch (IOException io) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }
                    System.out.println("===sharing file==" + sharingGifFile);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                    // Set the MIME type
                    shareIntent.setType("image/gif");
                    final String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        shareIntent.setPackage("com.bsb.hike");
                        startActivity(shareIntent);}
                    catch (Exception e) {
                        Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();}}
                else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();}
                break;
            case R.id.facebook:
                // Same steps again, pinned to a third package.
                if(saved){
                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName =  filename;
                    File sharingGifFile = new File(baseDir, fileName);
                    try {
                        byte[] readData = new byte[512 * 1000];
                        InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);
                        int i = fis.read(readData);
                        while (i != -1){
                            fos.write(readData,0, i);
                            i = fis.read(readData);
                        }
                        fis.close();
                        fos.close();}
                    catch (IOException io){
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }
                    System.out.println("===sharing file=="+ sharingGifFile);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                    shareIntent.setType("image/gif");
                    final String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";

                    shareIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    shareIntent.putExtra( Intent.EXTRA_STREAM, uri );
                    try {
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    }catch (Exception e) {
                        Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }}
                else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Destroys any earlier interstitial, then creates a fresh one with this activity as its
     * listener and starts loading it.
     */
    private void ShowFBFullAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(this);
        // Load the interstitial ad
        interstitialAd.loadAd();
        // If the ad is not ready yet, onAdLoaded shows it once loading finishes.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    /**
     * Display, dismissal and load errors need no action. When an error occurs, no ad appears and
     * the save goes on as before.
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
     * Because each save tap replaces interstitialAd, this shows the ad from the latest tap.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
    /**
     * Ad clicks need no handling.
     */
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
