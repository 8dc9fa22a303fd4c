/*
 * Shows one animated GIF chosen by the integer extra "get", and on the save tap writes a byte copy
 * of that raw resource into an ANIMATIO_GIF folder on external storage. Saving goes through a
 * runtime storage-permission check on API 23 and later. It also sets the saved flag, the
 * timestamped filename and resID, which every share path reads afterwards, so a share needs a save
 * first in the same screen instance. Each share copies the resource again into a file in the
 * storage root under that filename and attaches it as a file Uri, through a chooser or a fixed
 * target package. Each save tap also builds a full-screen ad, and its listener shows the ad once
 * it loads.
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

public class ShareActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    /**
     * Position taken from the "get" extra; values 0 to 12 select love1 through love13, both for
     * display here and for the copy made in saveGIF.
     */
    int imageIndex;
    Drawable drawable;
    private InterstitialAd interstitialAd;
    private TextView tv1;
    private GifImageView im;
    private ImageView back, save, home, more, whatsapp, hike, facebook;
    /**
     * Drawable id picked in saveGIF; it stays 0 until the first save, and every share path
     * rebuilds its input stream from it.
     */
    private int resID = 0;
    private String ImagePath;
    Button btn, btn1;
    /**
     * Ties the storage request made on the save tap to its answer in onRequestPermissionsResult.
     */
    private static final int MY_REQUEST_CODE = 3;
    /**
     * Name made by the latest save, for example GIF_ANIM plus the millisecond clock plus .gif; the
     * share paths reuse it for their own copy in the storage root.
     */
    private String filename;
    /**
     * Gate checked by every share button; only saveGIF sets it.
     */
    private boolean saved = false;
    /**
     * Handle to the ANIMATIO_GIF folder made in onCreate; saveGIF builds its own local File for
     * the same path.
     */
    private File file;
    private int frmId;
    public static Uri URI;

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
        home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts NewActivity without finishing, so this screen stays on the back
                // stack beneath it.
                Intent i = new Intent(ShareActivity.this, NewActivity.class);
                startActivity(i);
            }
        });


        // Creating the folder here means it already exists before any save; mkdirs also creates
        // missing parents, and its result is ignored.
        file = new File(Environment.getExternalStorageDirectory()
                + "/ANIMATIO_GIF");
        if (!file.exists()) {

            file.mkdirs();
        }

        Intent intent = getIntent();
        // The launching intent must carry "get" as an Integer, since the value is cast and unboxed
        // straight away.
        imageIndex = (Integer) intent.getExtras().get("get");

        // The same index-to-drawable mapping is repeated in saveGIF, so both chains must change
        // together when GIFs are added or reordered.
        if (imageIndex == 0) {
            im.setImageResource(R.drawable.love1);

        } else if (imageIndex == 1) {
            im.setImageResource(R.drawable.love2);
        } else if (imageIndex == 2) {
            im.setImageResource(R.drawable.love3);
        } else if (imageIndex == 3) {
            im.setImageResource(R.drawable.love4);
        } else if (imageIndex == 4) {
            im.setImageResource(R.drawable.love5);
        } else if (imageIndex == 5) {
            im.setImageResource(R.drawable.love6);
        } else if (imageIndex == 6) {
            im.setImageResource(R.drawable.love7);
        } else if (imageIndex == 7) {
            im.setImageResource(R.drawable.love8);
        } else if (imageIndex == 8) {
            im.setImageResource(R.drawable.love9);
        } else if (imageIndex == 9) {
            im.setImageResource(R.drawable.love10);
        } else if (imageIndex == 10) {
            im.setImageResource(R.drawable.love11);
        } else if (imageIndex == 11) {
            im.setImageResource(R.drawable.love12);
        } else if (imageIndex == 12) {
            im.setImageResource(R.drawable.love13);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad request goes out before the permission check, so every save tap builds a
                // new interstitial even when the permission is then refused.
                ShowFBFullAds();
                // Below API 23 the storage permission is granted at install time, so the save runs
                // directly in the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        saveGIF();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The answer arrives asynchronously, tagged with MY_REQUEST_CODE (3), and
                        // onRequestPermissionsResult saves once it is granted.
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

                // saved becomes true only inside saveGIF, which is also where filename and resID
                // get the values shareGif needs.
                if (saved) {
                    shareGif();

                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }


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
        // grantResults can be empty when the permission dialog is cancelled, so the length check
        // comes before index 0 is read.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveGIF();
        }
    }

    /**
     * Copies the raw bytes of the selected GIF into a new timestamped file under ANIMATIO_GIF,
     * then asks the media scanner to index that file.
     */
    private void saveGIF() {
        // Setting the flag first unlocks every share button for the rest of this screen's life;
        // nothing in this class resets it.
        saved = true;

        Toast.makeText(getApplicationContext(), "Gif Save", Toast.LENGTH_LONG).show();

        String savedPath = "";
        try {
            File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "ANIMATIO_GIF");
            myDir.mkdirs();

            if (imageIndex == 0) {
                resID = R.drawable.love1;

            } else if (imageIndex == 1) {
                resID = R.drawable.love2;

            } else if (imageIndex == 2) {
                resID = R.drawable.love3;

            } else if (imageIndex == 3) {
                resID = R.drawable.love4;

            } else if (imageIndex == 4) {
                resID = R.drawable.love5;

            } else if (imageIndex == 5) {
                resID = R.drawable.love6;

            } else if (imageIndex == 6) {
                resID = R.drawable.love7;

            } else if (imageIndex == 7) {
                resID = R.drawable.love8;

            } else if (imageIndex == 8) {
                resID = R.drawable.love9;

            } else if (imageIndex == 9) {
                resID = R.drawable.love10;

            } else if (imageIndex == 10) {
                resID = R.drawable.love11;

            } else if (imageIndex == 11) {
                resID = R.drawable.love12;

            } else if (imageIndex == 12) {
                resID = R.drawable.love13;

            }
            // Example: a clock reading of 1500000000000 gives GIF_ANIM1500000000000.gif, so each
            // save makes a new file rather than overwriting an earlier one.
            filename = "GIF_ANIM" + System.currentTimeMillis() + ".gif";
            File file = new File(myDir, filename);
            savedPath = file.getPath();

            // openRawResource returns the packaged bytes undecoded, so the file is an exact copy
            // of the animated GIF rather than a re-encoded frame.
            InputStream is = getResources().openRawResource(resID);
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int current = 0;
            // Reads one byte per call through the buffer and keeps the whole GIF in memory before
            // any of it is written.
            while ((current = bis.read()) != -1) {
                baos.write(current);
            }
            is.close();
            // try-with-resources closes fos even if the write throws; that exception then reaches
            // the outer catch.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
            // Returning here skips the scan broadcast and the success message when the copy fails.
            return;
        }

        // A scan request with a file Uri makes the media store index the new GIF, so apps that
        // list images can find it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(savedPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);


        // savedPath is appended with no separator, so the message ends with the full file path.
        Toast.makeText(this, "Image Saved Successfully" + savedPath, Toast.LENGTH_LONG).show();
    }


    /**
     * Writes a second copy of the GIF, named by filename, into the storage root rather than the
     * ANIMATIO_GIF folder, then offers it through a system chooser.
     */
    private void shareGif() {

        final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String FILE_NAME = filename;

        File sharingGifFile = new File(BASE_DIR, FILE_NAME);

        // Copy the selected GIF resource to external storage so it can be attached
        try {

            // 1024 * 500 = 512000 bytes per read; read returns how many bytes it filled, and only
            // that many are written, so the last partial chunk comes out exact.
            byte[] readData = new byte[1024 * 500];
            // The resource name of resID is turned back into an id under the drawable type, which
            // resolves to the same id; resID must have been set by a save before this runs.
            InputStream fis = getResources().openRawResource(getResources().getIdentifier(getResources().getResourceName(resID), "drawable", getPackageName()));

            FileOutputStream fos = new FileOutputStream(sharingGifFile);
            int i = fis.read(readData);

            // read returns -1 only at end of stream, which ends the copy loop.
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
        Intent share = new Intent(Intent.ACTION_SEND);

        final String mimeType = "image/gif";
        share.setType(mimeType);

        // The file Uri points the receiving app at the root copy, which is rewritten on every
        // share tap.
        Uri uri = Uri.fromFile(sharingGifFile);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");

        // The chooser lists the apps that accept image/gif sends, with "Share Emoji" as its title.
        startActivity(Intent.createChooser(share, "Share Emoji"));
    }


    /**
     * Handles the three fixed-target share buttons; each branch repeats shareGif's copy and
     * intent, and they differ only in the package set and the failure message.
     */
    @Override
    public void onClick(View v) {
        Intent shareIntent;
        switch (v.getId()) {
            case R.id.whatsapp:
                if (saved) {

                    final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
                    final String FILE_NAME = filename;

                    File sharingGifFile = new File(BASE_DIR, FILE_NAME);

                    try {

                        byte[] readData = new byte[1024 * 500];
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
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        // setPackage limits the send to that one package; if it is not installed,
                        // startActivity throws ActivityNotFoundException, and the catch turns it
                        // into a message.
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } catch (Exception ex) {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.hike:
                if (saved) {

                    final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
                    final String FILE_NAME = filename;

                    File sharingGifFile = new File(BASE_DIR, FILE_NAME);

                    try {

                        byte[] readData = new byte[1024 * 500];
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
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        shareIntent.setPackage("com.bsb.hike");
                        startActivity(shareIntent);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    }
                    // This break leaves the switch from the saved path; the break after the else
                    // covers the unsaved path.
                    break;
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.facebook:
                if (saved) {

                    final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
                    final String FILE_NAME = filename;

                    File sharingGifFile = new File(BASE_DIR, FILE_NAME);

                    try {

                        byte[] readData = new byte[1024 * 500];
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
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(sharingGifFile);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=elsadex.gifforwhatsapp&hl=en");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                    // As the last case, this branch needs no trailing break after the else.
                    break;
                } else {
                    Toast.makeText(getApplicationContext(), "Please First Save Image", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * Each call destroys the previous interstitial, builds a new one and replaces the reference.
     * The ad unit id comes from the fb_interstitial string resource.
     */
    private void ShowFBFullAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);

        // loadAd returns before the ad arrives; when loading finishes, onAdLoaded shows it.
        interstitialAd.loadAd();

        // This check shows an ad only if it is already loaded at this moment.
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

    /**
     * Load errors are ignored, and saving never waits on the ad, so a failed load just means no ad
     * appears.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Runs on the ad's listener once loading completes; the loaded state is checked again
        // right before show.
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
