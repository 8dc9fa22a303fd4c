/*
 * Shows one of eleven bundled birthday GIFs, chosen by the integer extra "get", and lets the user
 * save it to a folder on external storage and then share it. The save tap also requests a
 * full-screen ad and, on Android 6.0 or later, asks for write permission before saveGIF copies the
 * raw resource to a timestamped file and asks the media scanner to index it. saveGIF sets the
 * shared state, the saved flag, the resource id and the file name, that every share path reads, so
 * sharing is refused with a toast until a save has run. Each share path writes the resource again
 * to a file in the storage root and sends it with an ACTION_SEND intent, either through a chooser
 * or to one fixed app package.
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

/**
 * Acts as the click listener for the three app-specific share buttons and as the listener for its
 * own interstitial ad.
 */
public class SharebdayActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    private GifImageView im;
    private ImageView facebook, home, more, whatsapp, hike, back, save;
    private TextView tv1;

    /**
     * Set true when saveGIF runs; all share buttons stay blocked with a toast until then.
     */
    private boolean saved = false;
    Drawable drawable;
    private File file;
    private InterstitialAd interstitialAd;
    /**
     * resID stays 0 until saveGIF maps j to a drawable; the share paths resolve their input from
     * it.
     */
    private int frmId, resID = 0;
    /**
     * filename holds the name chosen by the latest save, and the share paths reuse it for their
     * copy in the storage root.
     */
    private String ImagePath, filename;
    Button btn;
    Button btn1;
    /**
     * The same code is checked in onRequestPermissionsResult, so the two must match.
     */
    private static final int MY_REQUEST_CODE = 3;
    /**
     * Index of the chosen GIF, read once from the launching intent and used again by saveGIF.
     */
    int j;
    public static Uri URI;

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
            public void onClick(View view) {
                finish();
            }
        });



        // Creates the folder saveGIF writes into; saveGIF creates it again if it is missing.
        file = new File(Environment.getExternalStorageDirectory() + "/ANIMATIO_GIF");
        if (!file.exists()) {
            file.mkdirs();
        }


        Intent iin = getIntent();
        // Throws if the intent has no extras or if "get" is not an Integer, because the unboxing
        // cast needs an int value.
        j = (int) iin.getExtras().get("get");

        // Maps index 0..10 to birth1..birth11, so j = 3 shows birth4; any other value leaves the
        // view without an image.
        if (j == 0) {
            im.setImageResource(R.drawable.birth1);
        } else if (j == 1) {
            im.setImageResource(R.drawable.birth2);
        } else if (j == 2) {
            im.setImageResource(R.drawable.birth3);
        } else if (j == 3) {
            im.setImageResource(R.drawable.birth4);
        } else if (j == 4) {
            im.setImageResource(R.drawable.birth5);
        } else if (j == 5) {
            im.setImageResource(R.drawable.birth6);
        } else if (j == 6) {
            im.setImageResource(R.drawable.birth7);
        } else if (j == 7) {
            im.setImageResource(R.drawable.birth8);
        } else if (j == 8) {
            im.setImageResource(R.drawable.birth9);
        } else if (j == 9) {
            im.setImageResource(R.drawable.birth10);
        } else if (j == 10) {
            im.setImageResource(R.drawable.birth11);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ad is requested on every save tap, before the permission check and whatever
                // its result.
                ShowFBFullAds();

                // Before Android 6.0, storage permission is granted at install, so the save runs
                // directly; from 6.0 on, a missing grant starts a request whose answer arrives in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveGIF();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                } else {
                    saveGIF();
                }
            }
        });

        home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts NewActivity on top without finishing this screen.
                Intent i = new Intent(SharebdayActivity.this, NewActivity.class);
                startActivity(i);
            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system chooser through shareGif instead of sending to one fixed
                // package.
                if (saved) {
                    shareGif();
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // These three buttons go to this activity's onClick, which switches on the view id.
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
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before index 0 is read; a denial does nothing.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveGIF();
        }
    }

    private void saveGIF() {
        // The flag is set before the copy starts, so it stays true even if the copy below fails
        // and the method returns early.
        saved = true;
        Toast.makeText(getApplicationContext(), "Gif Save", Toast.LENGTH_LONG).show();

        // Empty until the target file is chosen; it is read again after the try block for the scan
        // broadcast and the toast.
        String savedPath = "";
        try

        {
            File filepath = Environment.getExternalStorageDirectory();
            File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "ANIMATIO_GIF");
            // mkdirs returns false when the folder already exists, and that result is ignored.
            myDir.mkdirs();

            // Same index mapping as in onCreate; for j outside 0..10, resID keeps its previous
            // value, which is 0 on the first save, and opening resource 0 throws into the catch
            // below.
            if (j == 0) {
                resID = R.drawable.birth1;
            } else if (j == 1) {
                resID = R.drawable.birth2;
            } else if (j == 2) {
                resID = R.drawable.birth3;
            } else if (j == 3) {
                resID = R.drawable.birth4;
            } else if (j == 4) {
                resID = R.drawable.birth5;
            } else if (j == 5) {
                resID = R.drawable.birth6;
            } else if (j == 6) {
                resID = R.drawable.birth7;
            } else if (j == 7) {
                resID = R.drawable.birth8;
            } else if (j == 8) {
                resID = R.drawable.birth9;
            } else if (j == 9) {
                resID = R.drawable.birth10;
            } else if (j == 10) {
                resID = R.drawable.birth11;
            }

            // A millisecond timestamp makes each save a new file, "GIF_ANIM" plus the current
            // milliseconds plus ".gif", instead of overwriting the last one.
            filename = "GIF_ANIM" + System.currentTimeMillis() + ".gif";
            File file = new File(myDir, filename);
            savedPath = file.getPath();

            InputStream is = getResources().openRawResource(resID);
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Reads one byte at a time through the buffered stream until read returns -1 at end of
            // stream, so the whole GIF is held in memory before it is written in a single call.
            while (true) {

                int current = bis.read();
                if (current == -1) {
                    break;
                }
                baos.write(current);
            }

            // Only the raw stream is closed here; the buffered wrapper holds no other resource.
            // try-with-resources closes the output stream even if the write throws.
            is.close();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }


        } catch (
                Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
            return;
        }

        // Asks the media scanner to index the new file so gallery apps can list it.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(savedPath);
        Uri imageUri = Uri.fromFile(f);
        mediaScanIntent.setData(imageUri);
        sendBroadcast(mediaScanIntent);

        Toast.makeText(this, "Image Saved Successfully" + savedPath, Toast.LENGTH_LONG).show();

    }

    /**
     * Sends the chosen GIF through the system share chooser. It does not reuse the saved file: it
     * copies the raw resource again to a file named after the last save, placed in the storage
     * root rather than in ANIMATIO_GIF, and overwrites any earlier copy of that name.
     */
    private void shareGif() {
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String fileName = filename;
        File sharingGifFile = new File(baseDir, fileName);
        try {
            byte[] readData = new byte[512000];
            // Turns resID into its full resource name and resolves that name as a drawable in this
            // package, which yields the same id for the same drawable.
            InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));
            FileOutputStream fos = new FileOutputStream(sharingGifFile);
            // Copies in chunks of up to 512000 bytes; each write uses only the count returned by
            // read, so a short final chunk is not padded.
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
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        Uri photoURI = Uri.fromFile(sharingGifFile);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        startActivity(Intent.createChooser(shareIntent, "Share Emoji"));
    }


    /**
     * Each case repeats the copy in shareGif, then restricts the intent to one package instead of
     * showing a chooser; only the package name and the toast text differ.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.whatsapp:
                if (saved) {
                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String fileName = filename;
                    File sharingGifFile = new File(baseDir, fileName);
                    try {
                        byte[] readData = new byte[512000];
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
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri photoURI = Uri.fromFile(sharingGifFile);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    try {
                        // setPackage sends the intent only to that package; when it is not
                        // installed, startActivity throws ActivityNotFoundException, which the
                        // broad catch turns into a toast.
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same steps as the case above, with a different target package.
            case R.id.hike:
                if (saved) {

                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String fileName = filename;
                    File sharingGifFile = new File(baseDir, fileName);
                    try {
                        byte[] readData = new byte[512000];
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
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri photoURI = Uri.fromFile(sharingGifFile);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    try {
                        shareIntent.setPackage("com.bsb.hike");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same steps again, aimed at a third package.
            case R.id.facebook:
                if (saved) {
                    String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String fileName = filename;
                    File sharingGifFile = new File(baseDir, fileName);
                    try {
                        byte[] readData = new byte[512000];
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
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri photoURI = Uri.fromFile(sharingGifFile);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

                    try {
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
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
     * Destroys any earlier ad before creating a new one, so at most one interstitial is held in
     * the field at a time. The load finishes asynchronously, so the check right after loadAd
     * usually finds nothing ready, and onAdLoaded shows the ad once it arrives.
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
     * Left empty; of the ad callbacks, only onAdLoaded acts.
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
     * Shows the ad as soon as loading completes; the isAdLoaded check guards against showing an ad
     * that is not ready.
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
        // The ad is destroyed before super.onDestroy, while the activity it was created with still
        // exists.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
