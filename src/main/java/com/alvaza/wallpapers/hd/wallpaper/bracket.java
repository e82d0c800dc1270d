/*
 * Shows a horizontal gallery of bundled wallpaper thumbnails and, each time the selection settles,
 * decodes the matching full-size image on a background task into a preview ImageView. Three
 * buttons act on the selected position: one sets it as wallpaper (directly before Android N,
 * through a home/lock/both dialog from N on), one shares it through the media store, and one
 * writes it as a JPEG into the public Downloads folder. Thumbnail and wallpaper resource ids are
 * resolved by name in onCreate into two lists indexed by gallery position. Settings such as JPEG
 * quality, resource type and file-name parts come from one SharedPreferences file, where counters
 * are also bumped after each wallpaper action before another activity starts. Ads are loaded on
 * later resumes and shown after a number of thumbnail views, through AdManager.
 */
package com.alvaza.wallpapers.hd.wallpaper;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper picker's Activity.
 * Contains
 * Wallpaper Gallery
 * Wallpaper image preview
 * Take gallery image as wallpaper.
 */


public class bracket extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener { AppCompatActivity activity;
    /**
     * Read from the preferences file in onCreate; every default is the empty string except
     * viewpoint's, and viewpoint's own value is the fallback for the JPEG quality setting.
     */
    String viewpoint; SharedPreferences prefs; SharedPreferences.Editor prefsEditor; String insured; String itself;
    /**
     * adViewCounter counts thumbnail getView calls since the last ad was shown; onResume and each
     * ad shown reset it to zero.
     */
    int adViewCounter; String resourceType; String emptyString;
    String decisive;
    /**
     * The three slot keys go to AdManager paired with fields of the parsed AdConfig;
     * vitaminNoSpaces is vitamin with spaces removed and starts every saved file name.
     */
    String slotKey3,slotKey2, slotKey1, vitamin, vitaminNoSpaces;
    /**
     * Passed to Bitmap.compress by both sharing and saving, where it is read as a 0 to 100
     * quality.
     */
    int jpegQuality;
    /**
     * adPromptCount counts ads shown from getView and lowers the view threshold once non-zero;
     * resumeCount lets onResume skip its first call, which follows onCreate.
     */
    long adPromptCount, resumeCount;

    /**
     * Inserts an empty image row in the media store, writes the bitmap into it as JPEG, then
     * offers the row's uri through a share chooser. Any exception while opening or writing the
     * stream prints the error and returns before the chooser is shown.
     */
    private void shareImage(Bitmap bitmapImage) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, "title");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        OutputStream outstream;
        try {
            outstream = getContentResolver().openOutputStream(uri);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Latest decode task started by a selection; cleared when its result is displayed or when
     * onDestroy cancels it.
     */
    private LoadPreviewTask previewTask;
    /**
     * Bitmap shown in previewView, kept so it can be recycled when a newer preview replaces it.
     */
    private Bitmap currentBitmap;
    private ImageView previewView;

    private Gallery gallery;

    /**
     * The gallery shows thumbnailIds, while every button looks up wallpaperIds with the same
     * position, so both name arrays must resolve to equal counts in matching order.
     */
    private ArrayList<Integer> wallpaperIds;
    private ArrayList<Integer> thumbnailIds;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling an unfinished task keeps its result from being delivered to a destroyed
        // activity.
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    /**
     * Cancels any running decode before starting one for the new position, so only the most recent
     * selection can reach the preview.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        LoadPreviewTask task = previewTask;
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancelDecode();
        }

        if (!previewsDisabled) {
            previewTask = (LoadPreviewTask) new LoadPreviewTask(this).execute((Integer) position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Decodes the full wallpaper for one gallery position off the UI thread, at full ARGB_8888
     * colour with dithering off during the decode.
     */
    class LoadPreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        bracket owner;
        BitmapFactory.Options decodeOptions;

        LoadPreviewTask(bracket owner) {
            this.owner = owner;
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a decode already in progress to stop early, and cancel(true)
         * marks the task cancelled so its result is dropped.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... args) {
            // A task cancelled before it began skips the decode entirely.
            if (isCancelled()) {
                return null;
            }

            try {
                return BitmapFactory.decodeResource(
                        owner.getResources(), owner.wallpaperIds.get(args[0]),
                        decodeOptions);
            } catch (OutOfMemoryError e) {
                // Running out of memory on a large image yields null, leaving the current preview
                // in place.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // Null comes from a skipped, failed or aborted decode; nothing is shown or recycled.
            if (b == null) {
                return;
            }

            // A bitmap whose decode was asked to cancel is recycled rather than shown, because a
            // newer selection already owns the preview.
            if (!isCancelled() && !decodeOptions.mCancel) {
                // The old preview bitmap is recycled to release its pixel memory as the new one
                // takes its place.
                if (owner.currentBitmap != null) {
                    owner.currentBitmap.recycle();
                }

                ImageView view = owner.previewView;
                view.setImageBitmap(b);
                owner.currentBitmap = b;

                // Filtering and dithering on the drawable smooth the full-size image as the view
                // scales it.
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();
                // Clearing the field lets the next selection skip cancelling a task that has
                // already finished.
                owner.previewTask = null;
            } else {
                b.recycle();
            }
        }
    }
 boolean previewsDisabled;

    /**
     * Order matters here: resourceType must be read before loadResourceIds uses it, and both id
     * lists must be filled before the adapter is set, since getCount reads thumbnailIds.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        activity = bracket.this; adPromptCount = 0; resumeCount = 0;
        AdManager.loadBundledSettings(
                activity); AdManager.initAds(activity);
        AdManager.initAdsAndSyncConfig(
                activity, false);
        prefs = getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE); prefsEditor = prefs.edit();
        emptyString = ""; viewpoint = prefs.getString("viewpoint", "");
        insured = prefs.getString("insured", emptyString); itself = prefs.getString("itself", emptyString); adViewCounter = 0; slotKey3 = prefs.getString("encouraged", emptyString); slotKey2 = prefs.getString("hustler", emptyString);
        slotKey1 = prefs.getString("longitude", emptyString);
        vitamin = prefs.getString("vitamin", emptyString);
        vitaminNoSpaces = vitamin.replace(" ", "");
        // parseInt throws NumberFormatException if the stored text is not an integer, which ends
        // onCreate.
        jpegQuality = Integer.parseInt(prefs.getString("beethoven", viewpoint));
        decisive = prefs.getString("decisive", emptyString);
        resourceType = prefs.getString("sinha", emptyString);
        // Copies decisive into "assistant" and raises the "apparent" count by one for each
        // creation; apply writes to disk in the background.
        prefsEditor = prefs.edit(); prefsEditor.putString("assistant", decisive); prefsEditor.putLong("apparent",prefs.getLong("apparent", 0)+1); prefsEditor.apply();
        prefs = getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
        // The capacity of 24 is only a starting size; the list grows to however many names
        // resolve.
        wallpaperIds = new ArrayList<Integer>(24);

        setContentView(R.layout.weapon);

        String packageName = getApplication().getPackageName();

        Resources resources = getResources();

        // Populate the thumb gallery.
        thumbnailIds = new ArrayList<Integer>(24);

        AdView mAdView = findViewById(R.id.faulty);
        AdRequest adRequestBanner = new AdRequest.Builder()
                .build();
        // The banner loads with a default request, independent of the waterfall ads driven through
        // AdManager.
        mAdView.loadAd(adRequestBanner);


        // By parameter order, vibhishan supplies the wallpaper names and perl the thumbnail names.
        loadResourceIds(resources, packageName,
                R.array.vibhishan,
                R.array.perl);




        gallery = findViewById(R.id.equine);

        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, selection fires only once a fling settles, so a fast scroll
        // starts one decode instead of one per item passed.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.formally).setOnClickListener(this);
        findViewById(R.id.respect).setOnClickListener(this);
        findViewById(R.id.emailed).setOnClickListener(this);

        previewView = findViewById(R.id.granting);
    }

    public void onClick(View v) {
        int position;
        int resId;
        switch (v.getId()) {
            case R.id.emailed:
                // Below API 24 the whole-stream setWallpaper replaces the system wallpaper
                // directly; setBitmap with home or lock flags exists only from API 24, hence the
                // dialog there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    position = gallery.getSelectedItemPosition();
                    try {
                        setWallpaper(getResources().openRawResource(wallpaperIds.get(position)));
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Log.e("devamadana", e.getMessage());
                    }
                    // Runs whether setWallpaper succeeded or threw: "ligand" takes the value of
                    // "yadavesvara", and "yield" and "lunar" each rise by one.
                    prefsEditor = prefs.edit(); prefsEditor.putString("ligand", prefs.getString("yadavesvara", emptyString)); prefsEditor.putLong("yield",prefs.getLong("yield", 0)+1); prefsEditor.putLong("lunar",prefs.getLong("lunar", 0)+1); prefsEditor.apply();
                        prefs = getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
                        startActivity(new Intent(bracket.this, classes.class));

                } else {
                    showSetWallpaperDialog();
                }
                return;

            case R.id.formally:

                 position = gallery.getSelectedItemPosition();
                 resId = wallpaperIds.get(position);

                // The bitmap is decoded on the UI thread before the permission check so the
                // listener can capture it.
                Bitmap bitmap = BitmapFactory.decodeStream(activity.getResources().openRawResource(resId));

                // Sharing runs only when both storage permissions are granted; any denial silently
                // does nothing.
                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {

                                    shareImage(bitmap);

                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the request lets the system prompt appear again
                                // without showing an explanation first.
                                token.continuePermissionRequest();
                            }
                        }).check();

                    break;


            case R.id.respect:

                 position = gallery.getSelectedItemPosition();
                 resId = wallpaperIds.get(position);
               // Name is vitaminNoSpaces, then "directx", the wallpaper's raw name at this
               // position, then "fungi"; with vitamin "My App", "_", "sunset" and ".jpg" it gives
               // "MyApp_sunset.jpg". Indexing the raw array by gallery position matches only while
               // every name in it resolved.
               String fileName = vitaminNoSpaces + prefs.getString("directx", emptyString) +
                        getResources().getStringArray(R.array.vibhishan)[position] + prefs.getString("fungi", emptyString);

                Bitmap wallpaperBitmap = BitmapFactory.decodeStream(activity.getResources().openRawResource(resId));

                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {

                                    // An empty folder name keeps the file directly in Downloads.
                                    saveBitmap(wallpaperBitmap, fileName, "");
                                    // "ligand" stores the "raza" value followed by the saved
                                    // file's name before the next activity starts.
                                    activity.getSharedPreferences("freewaypredicts", MODE_PRIVATE)
                                            .edit()
                                            .putString("ligand",
                                                    prefs.getString("raza", emptyString) + fileName)
                                            .apply();

                                    activity.startActivity(new Intent(activity, classes.class));

                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();

break;
        }
    }

    /**
     * Builds a titleless dialog with a transparent window so the layout's own shape shows; each of
     * the three buttons applies one wallpaper target and dismisses, while the close icon, back or
     * an outside touch just dismisses.
     */
    private void showSetWallpaperDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.deepesh);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        ImageView closeDialog = dialog.findViewById(R.id.wherein);
        Button setWallpaperLockScreen = dialog.findViewById(R.id.nelly);
        Button setWallpaperHomeAndLockScreen = dialog.findViewById(R.id.salads);
        Button setWallpaperHomeScreen = dialog.findViewById(R.id.hentai);


        setWallpaperHomeAndLockScreen.setOnClickListener(v -> {
            applyWallpaper("home_and_lock");
            dialog.dismiss();
        });

        closeDialog.setOnClickListener(v -> dialog.dismiss());

        setWallpaperLockScreen.setOnClickListener(v -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });

        setWallpaperHomeScreen.setOnClickListener(v -> {
            applyWallpaper("home");
            dialog.dismiss();
        });

    }

    /**
     * Looks up each name with getIdentifier under resourceType in this package. Names returning 0
     * do not resolve and are skipped, so a list can end up shorter than its array; surviving ids
     * keep array order.
     */
    private void loadResourceIds(Resources res, String pkg, int wallpapersNameResId, int thumbsNameResId) {
        //add thumb
        String[] thumbs = res.getStringArray(thumbsNameResId);
        for (String thumb : thumbs) {
            int res2 = res.getIdentifier(thumb, resourceType, pkg);

            if (res2 != 0) {
                thumbnailIds.add(res2);
            }
        }

        //add wallpaper
        String[] wallpapers = res.getStringArray(wallpapersNameResId);
        for (String wall : wallpapers) {
            int wallRes = res.getIdentifier(wall, resourceType, pkg);

            if (wallRes != 0) {
                wallpaperIds.add(wallRes);
            }
        }
    }

/**
 * Decodes the selected full image and sets it with a null crop hint, meaning the whole image, and
 * backup off. The "home_and_lock" case calls setBitmap once per flag. An IOException shows its
 * message in a toast and skips the counter updates and activity start, and an unknown option sets
 * nothing.
 */
private void applyWallpaper(String option) {
        Bitmap bitmap = null;
        WallpaperManager manager = WallpaperManager.getInstance(this);

        int position = gallery.getSelectedItemPosition();

        bitmap = BitmapFactory.decodeStream(getResources().openRawResource(wallpaperIds.get(position)));

        try {

            switch (option) {
                case "home":
                    // FLAG_SYSTEM targets the home screen only.
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    prefsEditor = prefs.edit(); prefsEditor.putLong("lunar",prefs.getLong("lunar", 0)+1); prefsEditor.putLong("yield",prefs.getLong("yield", 0)+1); prefsEditor.putString("ligand", prefs.getString("yadavesvara", emptyString)); prefsEditor.apply();
                    prefs = getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
                    startActivity(new Intent(bracket.this, classes.class));
                    break;
                case "lock":
                    // FLAG_LOCK targets the lock screen only.
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    prefsEditor = prefs.edit(); prefsEditor.putLong("lunar",prefs.getLong("lunar", 0)+1);
                    prefsEditor.putString("ligand", prefs.getString("yadavesvara", emptyString)); prefsEditor.putLong("yield",prefs.getLong("yield", 0)+1); prefsEditor.apply();
                    prefs = getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
                    startActivity(new Intent(bracket.this, classes.class));
                    break;
                case "home_and_lock":
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);

                    prefsEditor = prefs.edit(); prefsEditor.putLong("lunar",prefs.getLong("lunar", 0)+1);
                    prefsEditor.putString("ligand", prefs.getString("yadavesvara", emptyString)); prefsEditor.putLong("yield",prefs.getLong("yield", 0)+1); prefsEditor.apply();
                    prefs = getSharedPreferences("freewaypredicts", Context.MODE_PRIVATE);
                    startActivity(new Intent(bracket.this, classes.class));

                    break;
            }


        } catch (IOException ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a JPEG into public Downloads, or a subfolder of it when folderName is
     * not blank. Directory creation and file write failures are only printed, so the caller cannot
     * tell whether the file was written.
     */
    private void saveBitmap(Bitmap bitmap, String fileName, String folderName) {
        //The directory where the picture will be Stored
        String extrPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        String Path = extrPath;
        //If in case you want to save the picture to a different folder.
        if (folderName != null && !folderName.equals("") && !folderName.trim().equals(""))
            Path = extrPath + "/" + folderName;

        File wallpaperDirectory = new File(Path);
        try {
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            File f = new File(wallpaperDirectory, fileName);
            // An existing file with the same name is deleted first so the new image replaces it.
            if (f.exists()) f.delete();
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the first resume, which directly follows onCreate; later resumes reset the view
     * counter and reload the waterfall ads using AdConfig parsed from the JSON stored under
     * "grace".
     */
    @Override
    protected void onResume() { super.onResume(); adViewCounter = 0; resumeCount ++; if (resumeCount>1)  {   String languageToLoad = "";
        SharedPreferences prefe = getSharedPreferences("freewaypredicts", MODE_PRIVATE);
        languageToLoad = prefe.getString("assistant", "");
        Gson gson = new Gson(); AdConfig adConfig = gson.fromJson(prefe.getString("grace", ""), AdConfig.class);
        AdManager.loadWaterfall(activity,  slotKey1, adConfig.satyanarayan11, slotKey2, adConfig.satyanarayan12, slotKey3, adConfig.satyanarayan13, false);  }
    }

    /**
     * Supplies thumbnails by position; getItem and getItemId both return the position itself.
     */
    private class ImageAdapter extends BaseAdapter { bracket owner;
        ImageAdapter(bracket wallpaperSetterActivity) {
            owner = wallpaperSetterActivity;
            inflater = wallpaperSetterActivity.getLayoutInflater();
        }

        public int getCount() {
            return owner.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // adViewCounter and owner.adViewCounter are the same activity field, since the adapter
            // is built with the activity itself.
            adViewCounter++;
            // The counter is raised before the test, so the first ad fires on the 33rd view (33 >
            // 32) and each later one on the 26th view after the reset (26 > 25).
            if (adPromptCount == 0 && owner.adViewCounter > 32 || (adPromptCount != 0 && owner.adViewCounter > 25)) {
                SharedPreferences prefe = getSharedPreferences("freewaypredicts", MODE_PRIVATE);
                Gson gson = new Gson(); AdConfig adConfig = gson.fromJson(prefe.getString("grace", ""), AdConfig.class);
                adPromptCount++;  AdManager.showWaterfall(activity,  slotKey1, adConfig.satyanarayan11, slotKey2, adConfig.satyanarayan12, slotKey3, adConfig.satyanarayan13);   owner.adViewCounter=0;}
            View v;
            // Recycled views are reused instead of inflated again; the layout's root must be an
            // ImageView for the cast below.
            if (convertView == null) {
                v = inflater.inflate(R.layout.force, parent, false);
            } else {
                v = convertView;
            }

            int thumbRes = owner.thumbnailIds.get(position);
            ImageView image = (ImageView) v;
            image.setImageResource(thumbRes);

            Drawable thumbDrawable = image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                // Logged when the thumbnail resource gives no drawable, so no dithering can be
                // set.
                Log.e("ticket",
                        String.format("emerge", thumbRes, position));
            }

            return v;
        }

        /**
         * Taken from the activity once in the constructor and reused for every new thumbnail view.
         */
        private LayoutInflater inflater;
    }
}
