/*
 * Shows one of ten bundled GIF drawables, picked by the integer extra "get", and lets the user
 * save it to external storage or send it to other apps. The index j chooses the drawable in
 * onCreate and again in saveGIF, which stores the matching resource id in resID, builds a
 * timestamped file name and sets saved. The share paths use resID and filename and refuse to run
 * until saved is true. On Android M and later, a save without storage permission goes through
 * onRequestPermissionsResult before saveGIF runs, and each share rewrites the resource bytes to a
 * file under the external storage root before sending it with ACTION_SEND.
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

public class SharebcongoActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    public static  Uri URI;
    Drawable drawable;
    Button btn,btn1;
    /**
     * Index of the chosen GIF, read once from the launching intent; values 0 to 9 map to drawables
     * c1 to c10.
     */
    int j;
    private String ImagePath;
    private TextView tv1;
    private GifImageView im;
    /**
     * Name of the last saved file, set only by saveGIF; the share paths reuse it to name their own
     * copy, which is why they wait for saved.
     */
    private String filename;
    private int frmId;
    private File file;
    private InterstitialAd interstitialAd;

    private ImageView back,home,save,more,whatsapp,hike,facebook;
    private static final int MY_REQUEST_CODE = 3;  // storage permission request code
    /**
     * Becomes true on the first saveGIF call and never goes back to false, so every share button
     * stays blocked until save has been tapped at least once.
     */
    private boolean saved = false;
  /**
   * Drawable id chosen by the last saveGIF call, read later by every share path. It starts at 0,
   * and an index outside 0 to 9 leaves whatever value it already held.
   */
  private   int resID=0;
    /**
     * Wires up the views, makes sure the output folder exists, shows the drawable chosen by the
     * intent index, and attaches the click handlers.
     */
    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        im=findViewById(R.id.im);
        back=findViewById(R.id.back);

        home=findViewById(R.id.home);
        save=findViewById(R.id.save);
        more=findViewById(R.id.more);
        whatsapp=findViewById(R.id.whatsapp);
        hike=findViewById(R.id.hike);
        facebook=findViewById(R.id.facebook);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Creates the same folder that saveGIF writes into; saveGIF also calls mkdirs itself, so a
        // save still works if this step fails.
        file = new File(Environment.getExternalStorageDirectory() + "/ANIMATIO_GIF");
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent iin= getIntent();
        // The extras bundle must be present and must hold an Integer under "get"; if it is
        // missing, the cast unboxes null and onCreate throws.
        j= (int) iin.getExtras().get("get");
        // An index outside 0 to 9 matches no branch, so the image view keeps its layout default.
        if(j==0)
        {
            im.setImageResource(R.drawable.c1);
        }
        else if(j==1)
        {
            im.setImageResource(R.drawable.c2);

        }else if(j==2)
        {
            im.setImageResource(R.drawable.c3);
        }
        else if(j==3)
        {
            im.setImageResource(R.drawable.c4);

        }
        else if(j==4)
        {
            im.setImageResource(R.drawable.c5);

        } else if(j==5)
        {
            im.setImageResource(R.drawable.c6);

        } else if(j==6)
        {
            im.setImageResource(R.drawable.c7);

        }
        else if(j==7)
        {
            im.setImageResource(R.drawable.c8);

        } else if(j==8)
        {
            im.setImageResource(R.drawable.c9);
        }
        else if(j==9)
        {
            im.setImageResource(R.drawable.c10);

        }



        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts NewActivity on top of the stack without finishing this activity,
                // unlike back.
                Intent i=new Intent(SharebcongoActivity.this,NewActivity.class);
                startActivity(i);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad is requested on every save tap, before the permission check and whether or
                // not the save ends up running.
                ShowFBFullAds();
                // Runtime permission checks exist only from Android M; older versions grant
                // storage access at install time, so they save straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveGIF();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The save does not happen here; it runs later in
                        // onRequestPermissionsResult, and only if the user grants access.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                } else {
                    saveGIF();

                }

            }

        });
        // The generic share sends to whatever app the user picks in the chooser, and it is gated
        // on saved like the three app-specific buttons.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saved) {

                    shareGif();
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // These three buttons share the activity's own onClick, which tells them apart by view id.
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
        // Only the first result is checked because exactly one permission was requested; an empty
        // array, which happens when the dialog is cancelled, means nothing is saved.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveGIF();
        }
    }

    /**
     * Copies the selected GIF resource byte for byte into ANIMATIO_GIF under a new name, then asks
     * the media scanner to index it. Any exception shows a failure toast and returns before the
     * scan.
     */
    private void saveGIF() {
        // Set before any work is done, so both the share gate and the "Gif Save" toast are already
        // in place even if the copy below fails.
        saved=true;

        Toast.makeText(getApplicationContext(),"Gif Save",Toast.LENGTH_LONG).show();

        String savedPath ="";
        try {
            File filepath = Environment.getExternalStorageDirectory();

            File myDir = new File(Environment.getExternalStorageDirectory().toString()+
                    "/" +"ANIMATIO_GIF");
            myDir.mkdirs();




                // Repeats the index-to-drawable mapping from onCreate and keeps the result in
                // resID, so the share paths can read the same resource again without looking at j.
                if(j==0)
                {
                    resID= R.drawable.c1;
                }
                else if(j==1)
                {
                    resID= R.drawable.c2;

                }else if(j==2)
                {
                    resID= R.drawable.c3;
                }
                else if(j==3)
                {
                    resID= R.drawable.c4;

                }
                else if(j==4)
                {
                    resID= R.drawable.c5;

                } else if(j==5)
                {
                    resID= R.drawable.c6;

                } else if(j==6)
                {
                    resID= R.drawable.c7;

                }
                else if(j==7)
                {
                    resID=  R.drawable.c8;

                } else if(j==8)
                {
                    resID= R.drawable.c9;
                }
                else if(j==9)
                {
                    resID =   R.drawable.c10;

                }

            // The millisecond timestamp gives each save a new name, for example
            // GIF_ANIM1700000000000.gif, so earlier saves are never overwritten.
            this.filename = "GIF_ANIM" + System.currentTimeMillis() + ".gif";

            File file = new File(myDir, filename);
            savedPath=file.getPath();
            // openRawResource returns the file's stored bytes without decoding, so the GIF keeps
            // its animation frames. A resID of 0 has no resource and throws, which the catch below
            // handles.
            InputStream is = getResources().openRawResource(resID);
            BufferedInputStream bis = new BufferedInputStream(is);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int current = 0;
            // Reads one byte per call into memory; the whole GIF is held in baos before the output
            // file is opened.
            while ((current = bis.read()) != -1) {
                baos.write(current);
            }

            // close the input stream
            is.close();

            // Create a FileOutputStream for the file
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
            return;
        }
        // Broadcasting the scan request with the file's URI makes the new GIF show up in gallery
        // apps without waiting for a later media scan.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(Uri.fromFile(new File(savedPath)));
        sendBroadcast(mediaScanIntent);
        Toast.makeText(this,"Image Saved Successfully"+savedPath,Toast.LENGTH_LONG).show();



    }






    /**
     * Writes a fresh copy of the saved resource under the external storage root with the same file
     * name as the save, then offers it through the system chooser with ACTION_SEND, the image/gif
     * type and a store link as text.
     */
    private void shareGif() {

        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = this.filename;
        // The copy goes to the storage root, not to ANIMATIO_GIF, so it is a second file next to
        // the one saveGIF wrote.
        File sharingGifFile = new File(baseDir, fileName);

        // Copy the selected GIF resource to external storage so it can be shared
        try {
            // The 512000-byte buffer is reused on each read; write only passes the bytesRead bytes
            // that were actually filled in.
            byte[] data = new byte[512000];
            // Converting resID to its full name and back with getIdentifier gives the same id for
            // any existing drawable, so the stream opens the resource saveGIF used.
            String galleryImagePath = getResources().getResourceName(resID);
            int resource_id = getResources().getIdentifier(galleryImagePath, "drawable", getPackageName());

            int bytesRead;
            InputStream fis = getResources().openRawResource(resource_id);
            FileOutputStream fos = new FileOutputStream(sharingGifFile);
            while ((bytesRead = fis.read(data)) != -1) {
                fos.write(data, 0, bytesRead);
            }
            fis.close();
            fos.close();
        } catch (IOException e1) {
            Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
            return;
        }

        System.out.println("===sharing file==" + sharingGifFile);
        String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/gif");
        Uri uri = Uri.fromFile(sharingGifFile);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick any app that accepts image/gif, so this path needs no
        // check for a specific app.
        startActivity(Intent.createChooser(sharingIntent, "Share Emoji"));




    }



    /**
     * Handles the three app-specific share buttons. Each one copies the file the same way shareGif
     * does, then limits the intent to one package with setPackage.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.whatsapp:
                if (saved) {

                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // filename comes from the last save, so sharing after several saves sends the
                    // most recent one.
                    String fileName = this.filename;
                    File sharingGifFile = new File(baseDir,fileName);

                    try {
                        byte[] data = new byte[512000];
                        String galleryImagePath = getResources().getResourceName(resID);
                        int resource_id = getResources().getIdentifier(galleryImagePath, "drawable", getPackageName());

                        int bytesRead;
                        InputStream fis = getResources().openRawResource(resource_id);
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);
                        while ((bytesRead = fis.read(data)) != -1) {
                            fos.write(data, 0, bytesRead);
                        }
                        fis.close();
                        fos.close();
                    } catch (IOException e1) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }
                    System.out.println("===sharing file==" + sharingGifFile);
                    String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                     sharingIntent.setType("image/gif");

                    sharingIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        // With setPackage set, startActivity throws ActivityNotFoundException when
                        // that app is not installed, and the catch turns this into a toast instead
                        // of a crash.
                        sharingIntent.setPackage("com.whatsapp");
                        startActivity(sharingIntent);
                    } catch (Exception e) {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same copy and intent as the case above; only the target package and the toast text
            // change.
            case R.id.hike:
                if (saved) {
                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName = this.filename;
                    File sharingGifFile = new File(baseDir,fileName);

                    try {
                        byte[] data = new byte[512000];
                        String galleryImagePath = getResources().getResourceName(resID);
                        int resource_id = getResources().getIdentifier(galleryImagePath, "drawable", getPackageName());

                        int bytesRead;
                        InputStream fis = getResources().openRawResource(resource_id);
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);
                        while ((bytesRead = fis.read(data)) != -1) {
                            fos.write(data, 0, bytesRead);
                        }
                        fis.close();
                        fos.close();
                    } catch (IOException e1) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }

                    System.out.println("===sharing file==" + sharingGifFile);
                    String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                    sharingIntent.setType("image/gif");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);


                    try {
                        sharingIntent.setPackage("com.bsb.hike");
                        startActivity(sharingIntent);
                    } catch (Exception e) {
                        Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same copy and intent as the cases above, aimed at a third package.
            case R.id.facebook:
                if (saved) {

                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName = this.filename;
                    File sharingGifFile = new File(baseDir,fileName);

                    try {
                        byte[] data = new byte[512000];
                        String galleryImagePath = getResources().getResourceName(resID);
                        int resource_id = getResources().getIdentifier(galleryImagePath, "drawable", getPackageName());

                        int bytesRead;
                        InputStream fis = getResources().openRawResource(resource_id);
                        FileOutputStream fos = new FileOutputStream(sharingGifFile);
                        while ((bytesRead = fis.read(data)) != -1) {
                            fos.write(data, 0, bytesRead);
                        }
                        fis.close();
                        fos.close();
                    } catch (IOException e1) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }

                    System.out.println("===sharing file==" + sharingGifFile);
                    String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                    sharingIntent.setType("image/gif");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);


                    try {
                        sharingIntent.setPackage("com.facebook.katana");
                        startActivity(sharingIntent);
                    } catch (Exception e) {
                        Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * Destroys any previous interstitial before making a new one, so repeated save taps leave only
     * one ad object alive. This requests a new ad on every call.
     */
    private void ShowFBFullAds() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);
        // Loading runs asynchronously, so isAdLoaded is normally still false right after this
        // call, and the ad is usually shown later from onAdLoaded.
        interstitialAd.loadAd();
        // This check only shows the ad when it is already loaded at this point.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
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

    /**
     * Called when loading finishes; the ad is shown here if the field still holds a loaded ad,
     * since a later save tap may have replaced it.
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
     * Releases the last interstitial when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        // Ad objects are not released by the activity lifecycle on their own, so the last one is
        // destroyed here before the activity itself is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
