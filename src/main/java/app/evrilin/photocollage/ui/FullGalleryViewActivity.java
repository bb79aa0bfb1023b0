/*
 * Shows every file in the app's folder on external storage as a swipeable, zoomable gallery that
 * opens at the page passed in the launching intent. onCreate builds the path list, wraps each path
 * in a gallery item, sets up the gallery and toolbar, and adds a banner ad only when the saved ad
 * type asks for one. Page changes update mPosition. Delete and share, from either the options menu
 * or the buttons, act on the file at that index. A successful delete closes the screen. Sharing
 * first inserts a copy of the image into MediaStore and sends the resulting content URI.
 */
package app.evrilin.photocollage.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.evrilin.photocollage.R;
import app.evrilin.photocollage.utils.Const;
import app.evrilin.photocollage.utils.PicassoImageLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that the btnDelete and btnShare views run the same delete and
 * share actions as the menu items.
 */
public class FullGalleryViewActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext;
    Toolbar toolbar;
    /**
     * Absolute paths of the folder's files. Index i here, index i in mInfo and gallery page i all
     * refer to the same file, which is why mPosition can index this list.
     */
    ArrayList<String> listImages = new ArrayList<>();
    /**
     * One gallery item per path in listImages, kept in the same order.
     */
    List<MediaInfo> mInfo = new ArrayList<>();
    private ScrollGalleryView scrollGalleryView;
    /**
     * Index of the page on screen. It starts from the "POS" extra and is then updated by
     * onPageSelected.
     */
    private int mPosition = 0;
    /**
     * Assigned in onCreate before loadGoogleBannerAds reads "bannerKey" from it.
     */
    SharedPreferences pre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullview);
        mContext = this;
        scrollGalleryView = findViewById(R.id.scroll_gallery_view);

        // If the intent has no "POS" extra, the gallery opens on the first image.
        mPosition = getIntent().getIntExtra("POS", 0);
        // This must run before setImageSlider, which hands mInfo to the gallery; built later, the
        // gallery would get an empty list.
        prepareImageList();
        setImageSlider(mPosition);
        setupToolbar();

        // Ad settings are read only after the gallery is set up. Only typeAds == 2 shows a banner.
        pre = getSharedPreferences("configAds", Context.MODE_PRIVATE);
        int adType = pre.getInt("typeAds", 0);

        if (adType == 2) {
            loadGoogleBannerAds();
        }

    }

    /**
     * Adds a banner to the R.id.adm container, stretched across the width and pinned to the
     * bottom. The ad unit id comes from the saved "bannerKey", falling back to the string resource
     * when none is stored.
     */
    private void loadGoogleBannerAds() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        String bannerKey = pre.getString("bannerKey", getResources().getString(R.string.google_banner_ads_1));
        RelativeLayout adViewContainer = findViewById(R.id.adm);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerKey);

        adView.setLayoutParams(params);
        adViewContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch, and any unmatched id, ends at return true, so the selection always counts
        // as handled.
        switch (item.getItemId()) {

            case R.id.menu_delete:

                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setIcon(android.R.drawable.ic_menu_delete)
                        .setTitle("Delete")
                        .setMessage("Are you sure you want delete this?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The short-circuit skips the delete when there are no images, so
                                // an empty folder leads to the "Image Not Delete" toast. On
                                // success the activity finishes rather than rebuilding the gallery
                                // without the removed file.
                                boolean deleted = !listImages.isEmpty() && new File(listImages.get(mPosition)).delete();
                                if (deleted) {
                                    Toast.makeText(getApplicationContext(), "Delete SuccessFully....", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Image Not Delete", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .create()
                        .show();

                break;

            case R.id.menu_share:
                // decodeFile gives null for a file that is not a readable image. A null bitmap
                // makes getImageUri return null, which leads to the failure toast.
                Bitmap bm = listImages.isEmpty() ? null : BitmapFactory.decodeFile(listImages.get(mPosition));
                // getImageUri inserts a new MediaStore entry, so each share adds another copy of
                // the image to the device's media store.
                Uri bmpUri = getImageUri(getApplicationContext(), bm);
                if (bmpUri == null) {
                    Toast.makeText(getApplicationContext(), "Image Not Share", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The app link travels as text alongside the image stream, for targets that accept
                // both.
                share.putExtra(Intent.EXTRA_TEXT, Const.APP_URL);
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(share, "Share Image"));
                break;
            // The home id comes from the up arrow enabled in setupToolbar.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
    }

    private void setImageSlider(int pos) {

        // The fragment manager is needed because the gallery builds its pages as fragments. With
        // an empty mInfo the gallery has no pages.
        scrollGalleryView
                .setThumbnailSize(100)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager())
                .addMedia(mInfo)
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps mPosition in step with the visible page, so delete and share act
                        // on the image being shown.
                        mPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        scrollGalleryView.invalidate();
        // Runs after addMedia so the page exists. For example, POS = 3 opens the fourth file of
        // listImages.
        scrollGalleryView.setCurrentItem(pos);
    }

    private void prepareImageList() {
        // The folder is named after Const.APP_NAME and sits at the root of external storage.
        File f = new File(Environment.getExternalStorageDirectory(), Const.APP_NAME);

        listImages.clear();
        // When the folder is missing or is not a directory, listImages stays empty and the gallery
        // gets no pages.
        if (f.isDirectory()) {
            File[] listImgFiles = f.listFiles();
            // listFiles returns null on an I/O error, which the loop condition treats like an
            // empty folder. Every entry is added without filtering by type, in the order listFiles
            // returns them.
            for (int i = 0; listImgFiles != null && i < listImgFiles.length; i++) {

                // Get the path of the image file
                listImages.add(listImgFiles[i].getAbsolutePath());
            }

        }
        // mInfo is rebuilt only when files were found. Otherwise it keeps its earlier contents,
        // which are empty on first creation.
        if (listImages.size() > 0) {
            mInfo.clear();
            for (String url : listImages) {
                mInfo.add(MediaInfo.mediaLoader(new PicassoImageLoader(url)));
            }
        }

    }

    /**
     * Returns a content URI for a new MediaStore image titled "Title", created from the bitmap, or
     * null when there is no bitmap or MediaStore refuses the insert.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // No bitmap means there is nothing to publish, and callers treat null as a failed share.
        if (inImage == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new entry's content URI as a string, or null when the insert
        // fails. The null is passed on rather than parsed.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Same confirm-then-delete flow as the menu_delete case, using the current mPosition.
        if (v.getId() == R.id.btnDelete) {

            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setIcon(android.R.drawable.ic_menu_delete)
                    .setTitle("Delete")
                    .setMessage("Are you sure you want delete this?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            boolean deleted = !listImages.isEmpty() && new File(listImages.get(mPosition)).delete();
                            if (deleted) {
                                Toast.makeText(getApplicationContext(), "Delete SuccessFully....", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Image Not Delete", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .create()
                    .show();
        }
        // Same share flow as the menu_share case. Here an early return replaces the switch's
        // break.
        if (v.getId() == R.id.btnShare){
            Bitmap bm = listImages.isEmpty() ? null : BitmapFactory.decodeFile(listImages.get(mPosition));
            Uri bmpUri = getImageUri(getApplicationContext(), bm);
            if (bmpUri == null) {
                Toast.makeText(getApplicationContext(), "Image Not Share", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, Const.APP_URL);
            share.putExtra(Intent.EXTRA_STREAM, bmpUri);
            startActivity(Intent.createChooser(share, "Share Image"));
        }
    }

}
