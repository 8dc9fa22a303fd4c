/*
 * Shows one of ten bundled GIF drawables, chosen by an integer extra, and lets the user copy it
 * into a folder on external storage, then send it through a share chooser or straight to one chat
 * or social app. onCreate wires the buttons. A save tap first starts loading an interstitial ad,
 * then runs saveGIF once write permission is held, or later from onRequestPermissionsResult once
 * it is granted. saveGIF sets resID, filename and the saved flag. Each share path checks saved and
 * reads resID and filename, so sharing works only after a save in the same activity instance.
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

public class SharebsryActivity  extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener

{

    /**
     * Request code that links the storage request in the save tap to the check in
     * onRequestPermissionsResult.
     */
    private static final int MY_REQUEST_CODE = 3;
    private ImageView back;
    private ImageView more, facebook,whatsapp,hike,save,home;
    private TextView tv1;

    /**
     * filename is set by saveGIF to a timestamped name. The share paths reuse it as the name of
     * their own copy at the storage root.
     */
    private String ImagePath,filename;
    private GifImageView im;
    Drawable drawable;
    private int frmId;
    /**
     * Index read from the launching intent. Values 0 to 9 select drawables s1 to s10, both for
     * display and for saving.
     */
    int j;
    public static Uri URI;
    /**
     * Stays 0 until saveGIF assigns a drawable. The share paths resolve their raw stream from it.
     */
    private int resID = 0;
    Button btn,btn1;
    /**
     * Gate for every share button. Only saveGIF sets it, and it is never reset.
     */
    private boolean saved = false;

    private File file;
    /**
     * The interstitial currently in play. It is replaced on each save tap and released in
     * onDestroy.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)

    {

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


        // Created once per launch; saveGIF creates it again if it is missing.
        file = new File(Environment.getExternalStorageDirectory() + "/ANIMATIO_GIF");
        if (!file.exists()) {
            file.mkdirs();
        }




        Intent iin= getIntent();

        Bundle extras = iin.getExtras();

        // Precondition: the intent must carry an Integer extra under "get". Missing extras, or a
        // non-Integer value, throw here.
        j = (int) extras.get("get");

        // j maps one-to-one to a drawable, so j = 4 shows s5. A value outside 0 to 9 leaves
        // whatever image the layout gives.
        if (j == 0) {
            im.setImageResource(R.drawable.s1);
        } else if (j == 1) {
            im.setImageResource(R.drawable.s2);
        } else if (j == 2) {
            im.setImageResource(R.drawable.s3);
        } else if (j == 3) {
            im.setImageResource(R.drawable.s4);
        } else if (j == 4) {
            im.setImageResource(R.drawable.s5);
        } else if (j == 5) {
            im.setImageResource(R.drawable.s6);
        } else if (j == 6) {
            im.setImageResource(R.drawable.s7);
        } else if (j == 7) {
            im.setImageResource(R.drawable.s8);
        } else if (j == 8) {
            im.setImageResource(R.drawable.s9);
        } else if (j == 9) {
            im.setImageResource(R.drawable.s10);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad load starts before the permission check, so each save tap requests an ad
                // whether or not the save goes ahead.
                ShowFBFullAds();

                // Below API 23, storage permission is granted at install time, so the save runs
                // directly on the else branch.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

                    {
                        saveGIF();
                    }


                    else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {

                        // On this path saveGIF runs from onRequestPermissionsResult once the result
                        // comes back under MY_REQUEST_CODE.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);

                    }

                }

                else {
                    saveGIF();
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // shareGif needs the resID and filename that only saveGIF sets, so sharing waits
                // for a save.
                if(saved) {
                    shareGif();
                }

                else
                {
                    Toast.makeText(getApplicationContext(),"Please First Save Image",Toast.LENGTH_SHORT).show();
                }

            }        });

        home=findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // NewActivity opens without finishing this one, so this screen stays on the back
                // stack beneath it.
                Intent i = new Intent(SharebsryActivity.this,NewActivity.class);

                startActivity(i);

            }
        });

        // These three buttons go through the activity's own onClick switch rather than anonymous
        // listeners.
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
        // grantResults can be empty when the request is interrupted. Index 0 is checked because
        // only one permission was asked for.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveGIF();
        }
    }

    private void saveGIF() {
        // saved is set before the copy is attempted, so it stays true even when the catch below
        // reports a failure.
        saved = true;

        Toast.makeText(getApplicationContext(),"Gif Save",Toast.LENGTH_LONG).show();

        String savedPath="";

            try {
                File filepath = Environment.getExternalStorageDirectory();
                File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "ANIMATIO_GIF");

                // mkdirs returns false when the folder already exists, and that result is not
                // needed here.
                myDir.mkdirs();


                // This uses the same mapping as onCreate. For j outside 0 to 9, resID keeps its
                // earlier value, which is 0 on a first save. openRawResource then throws, and the
                // catch shows "Image Not Saved".
                if(j==0)
                {
                    resID = R.drawable.s1;
                }

                else if(j==1)
                {
                    resID = R.drawable.s2;
                }

                else if(j==2)
                {
                    resID = R.drawable.s3;
                }

                else if(j==3)
                {
                    resID = R.drawable.s4;
                }

                else if(j==4)
                {
                    resID = R.drawable.s5;
                }

                else if(j==5)
                {
                    resID = R.drawable.s6;
                }

                else if(j==6)
                {
                    resID = R.drawable.s7;
                }

                else if(j==7)
                {
                    resID = R.drawable.s8;
                }

                else if(j==8)
                {
                    resID = R.drawable.s9;
                }

                else if(j==9)
                {
                    resID = R.drawable.s10;
                }



                // The millisecond timestamp gives each save its own file name. Repeated saves of
                // the same GIF therefore add files rather than overwrite one.
                filename= "GIF_ANIM" + System.currentTimeMillis() + ".gif";

                File file = new File(myDir, filename);

                savedPath=file.getPath();

                // Copy the raw GIF resource byte by byte into the target file
                InputStream is = getResources().openRawResource(resID);
                BufferedInputStream bis = new BufferedInputStream(is);
                int current = 0;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole resource is collected in memory one byte at a time through the
                // buffered stream, then written out with a single write call.
                while ((current = bis.read()) != -1) {
                    baos.write(current);
                }
                is.close();
                // try-with-resources closes fos even when the write throws. The exception then
                // reaches the outer catch.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(baos.toByteArray());
                    fos.flush();
                }




            }catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
                return;
            }

        // The catch returns, so the broadcast and the success toast run only when the copy
        // succeeded.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(savedPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        // The media-scanner broadcast asks the system to index the new file so gallery apps can
        // list it.
        sendBroadcast(mediaScanIntent);

        Toast.makeText(  this, "Image Saved Successfully"+savedPath, Toast.LENGTH_LONG).show();

    }

    /**
     * Writes a fresh copy of the saved drawable to the external storage root under the saved
     * filename, then offers it through a system chooser. The stream Uri and a store-listing text
     * travel together in one ACTION_SEND intent.
     */
    private void shareGif()
    {

        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = filename;
        File file = new File(baseDir, fileName);


        try
        {
            byte[] readData = new byte[512000];

            // resID is turned into its full resource name and then looked up again as a drawable,
            // which yields the same id that saveGIF chose.
            InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));

            FileOutputStream fos = new FileOutputStream(file);
            // The copy runs in chunks of up to 512000 bytes. Only i bytes are written each time,
            // because the last read can be partial. For a 600000-byte resource the reads return
            // 512000, then 88000, then -1.
            int i = fis.read(readData);
            while (i != -1)
            {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
            fis.close();
            fos.close();
        }
        catch (IOException io)
        {
            Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
            return;
        }

        System.out.println("===sharing file==" + file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        // A file-scheme Uri pointing at the root-level copy is what the receiving app gets.
        Uri uri = Uri.fromFile(file);
        String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
        shareIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Emoji"));

    }

    @Override
    public void onClick(View v)

    {

        // Handles the three direct-share buttons. Each case repeats shareGif's copy, but sends the
        // intent to one fixed package instead of a chooser.
        switch (v.getId()) {

            case R.id.whatsapp:

                if(saved) {

                    // This is the same root-level copy as shareGif, rewritten on every tap.
                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName = filename;
                    File file = new File(baseDir, fileName);

                    try {
                        byte[] readData = new byte[512000];

                        InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));

                        FileOutputStream fos = new FileOutputStream(file);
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

                    System.out.println("===sharing file==" + file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(file);
                    shareIntent.setType("image/gif");

                    String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";

                    shareIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // setPackage limits delivery to a single app. When that app is absent,
                    // startActivity throws, and the catch turns this into a toast.
                    try {
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } catch (Exception w) {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }

                }

                else
                {
                    Toast.makeText(getApplicationContext(),"Please First Save Image",Toast.LENGTH_SHORT).show();
                }

                break;

            // This case is identical to the one above apart from the target package and the toast
            // text.
            case R.id.hike:

                if(saved){
                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName = filename;
                    File file = new File(baseDir, fileName);

                    try {
                        byte[] readData = new byte[512000];
                        InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));

                        FileOutputStream fos = new FileOutputStream(file);
                        int i = fis.read(readData);
                        while (i != -1)
                        {
                            fos.write(readData, 0, i);
                            i = fis.read(readData);
                        }
                        fis.close();
                        fos.close();
                    } catch (IOException io) {
                        Toast.makeText(this, "Image Not Shared", Toast.LENGTH_LONG).show();
                        return;
                    }

                    System.out.println("===sharing file==" + file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(file);
                    shareIntent.setType("image/gif");
                    String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        shareIntent.setPackage("com.bsb.hike");
                        startActivity(shareIntent);
                    } catch (Exception x) {
                        Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    }

                }

                else
                {
                    Toast.makeText(getApplicationContext(),"Please First Save Image",Toast.LENGTH_SHORT).show();
                }

                break;

            // This case is identical again, with its own target package and toast text.
            case R.id.facebook:

                if(saved) {

                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileName = filename;
                    File file = new File(baseDir, fileName);

                    try {
                        byte[] readData = new byte[512000];
                        InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));

                        FileOutputStream fos = new FileOutputStream(file);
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

                    System.out.println("===sharing file==" + file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(file);
                    shareIntent.setType("image/gif");

                    String PlayStoreUrl = "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, PlayStoreUrl);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    } catch (Exception x) {
                        Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }

                }

                else
                {
                    Toast.makeText(getApplicationContext(),"Please First Save Image",Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    /**
     * Builds a new interstitial on each call, destroying and replacing the previous one. loadAd is
     * asynchronous, so right after it isAdLoaded is normally false and the ad is shown from
     * onAdLoaded instead.
     */
    private void ShowFBFullAds()
    {

        // The previous ad is destroyed before being replaced, so only one interstitial is held at
        // a time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        interstitialAd.setAdListener(this);

        interstitialAd.loadAd();

        // Right after loadAd this check normally fails and returns. The show then happens in
        // onAdLoaded.
        if (interstitialAd == null || !interstitialAd.isAdLoaded())
        {
            return;
        }

        else {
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
     * Load and display errors are ignored, so a failed ad simply never shows and the save flow is
     * not affected.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // The listener checks the current interstitialAd field, not the ad argument. A callback
        // from an ad that has since been replaced therefore acts on the newest one.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }

        else {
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
        // The ad is released before super.onDestroy, so it is not left holding this activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
