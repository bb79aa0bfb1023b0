/*
 * Robolectric tests of the full-screen gallery activity, which pages through the image files in
 * the app's external folder and starts at the page given by the POS extra. Each test writes PNG
 * files with writeImages and opens the activity with open. It then drives the buttons, the menu
 * items and the delete confirmation, and checks the toasts, the files on disk, the chooser started
 * and whether the activity finishes. In the gallery view, child 0 is the pager and child 1 the
 * thumbnail strip.
 */
package app.evrilin.photocollage.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.evrilin.photocollage.R;
import app.evrilin.photocollage.utils.Const;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullGalleryViewActivityTest {

    /**
     * Writes count 8×8 PNGs named image0, image1, … into the Const.APP_NAME folder on external
     * storage; mkdirs creates the folder when missing, so a test that never calls this opens with
     * no folder at all.
     */
    private File[] writeImages(int count) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), Const.APP_NAME);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "image" + i + ".png"))) {
                // The quality of 100 is ignored for PNG, which is lossless.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The activity pages through the files in this same order.
        return dir.listFiles();
    }

    /**
     * setup runs the activity through create, start and resume, and idling the main looper then
     * runs whatever it posted while starting, before the test looks at its views.
     */
    private FullGalleryViewActivity open(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullGalleryViewActivity.class);
        FullGalleryViewActivity activity = Robolectric.buildActivity(FullGalleryViewActivity.class,
                intent.putExtra("POS", pos)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private ViewGroup gallery(FullGalleryViewActivity activity) {
        return activity.findViewById(R.id.scroll_gallery_view);
    }

    /**
     * Checks that the latest dialog is the delete confirmation, presses the given button and idles
     * so work the click posts has run; the dialog is returned so a caller can check it was
     * dismissed.
     */
    private AlertDialog confirmDelete(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want delete this?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void opensOnPageFromPosAndDrawsIt() throws Exception {
        writeImages(3);
        FullGalleryViewActivity activity = open(1);
        ViewPager pager = (ViewPager) gallery(activity).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Gallery", activity.getSupportActionBar().getTitle());

        // For the current page, instantiateItem hands back the fragment the pager already holds,
        // whose view is the ImageView the loader draws into.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        ImageView image = (ImageView) page.getView();
        // Picasso decodes on its own threads and delivers on the main looper after a delay.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            // Sleeping gives Picasso's worker time to decode, and idleFor runs the delivery it
            // posted; after 100 rounds, about two seconds of sleep, the loop gives up and the
            // assert reports it.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void opensWithNoPagesWithoutTheFolderWhereDeleteAndShareFail() {
        // No writeImages call, so there is neither folder nor page: with nothing to act on, delete
        // and share only report failure by toast and start nothing.
        FullGalleryViewActivity activity = open(0);
        assertEquals(0, ((ViewPager) gallery(activity).getChildAt(0)).getAdapter().getCount());
        activity.findViewById(R.id.btnDelete).performClick();
        confirmDelete(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Image Not Delete", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertEquals("Image Not Share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void yesDeletesTheFileOfTheTappedThumbnailAndCloses() throws Exception {
        File[] files = writeImages(3);
        FullGalleryViewActivity activity = open(0);
        // Child 1 of the gallery is the scroll strip and its child 0 the row of thumbnails, one
        // per file in order; tapping the third moves the pager to page 2, so the delete hits
        // files[2] although the activity opened at 0.
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) gallery(activity).getChildAt(1)).getChildAt(0);
        thumbnails.getChildAt(2).performClick();

        // The menu item leads to the same confirmation as the delete button used in the other
        // tests.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        confirmDelete(DialogInterface.BUTTON_POSITIVE);
        assertTrue(files[0].exists() && files[1].exists());
        assertFalse(files[2].exists());
        assertEquals("Delete SuccessFully....", ShadowToast.getTextOfLatestToast());
        // A successful delete finishes the activity rather than leaving it on the remaining pages.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noKeepsTheFileAndAFileThatCannotBeDeletedKeepsTheScreen() throws Exception {
        File[] files = writeImages(1);
        FullGalleryViewActivity activity = open(0);
        activity.findViewById(R.id.btnDelete).performClick();
        // The negative button closes the dialog and leaves the file in place.
        assertFalse(confirmDelete(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertTrue(files[0].exists());

        // Removing the file under the open activity makes its own delete fail, which toasts and
        // leaves the screen open.
        files[0].delete();
        activity.findViewById(R.id.btnDelete).performClick();
        confirmDelete(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Image Not Delete", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareButtonAndMenuStartAChooserOverTheImage() throws Exception {
        writeImages(2);
        FullGalleryViewActivity activity = open(1);
        activity.findViewById(R.id.btnShare).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The button and the menu item each started one chooser, so two intents are read back in
        // order; both must wrap an image ACTION_SEND with the app link as text and a URI as
        // stream.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/*", share.getType());
            assertEquals(Const.APP_URL, share.getStringExtra(Intent.EXTRA_TEXT));
            assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void shareReportsAFileThatIsNoImageAndARefusedInsert() throws Exception {
        // The text file becomes a second page that cannot be decoded, beside the one image.
        File dir = writeImages(1)[0].getParentFile();
        new FileOutputStream(new File(dir, "note.txt")).close();
        // As on a device, a file that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        FullGalleryViewActivity activity = open(0);
        // The first insert is refused: closing its stream fails, so MediaStore returns no path.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream() {
                    @Override
                    public void close() throws IOException {
                        throw new IOException("no space");
                    }
                });
        // Both pages are tried, so it does not matter which file listFiles put first; reset clears
        // the toast so the next check cannot pass on the previous one.
        for (int page = 0; page < 2; page++) {
            ((ViewPager) gallery(activity).getChildAt(0)).setCurrentItem(page);
            activity.findViewById(R.id.btnShare).performClick();
            assertEquals("Image Not Share", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // Neither failure got as far as starting a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upArrowAndBackKeyClose() {
        FullGalleryViewActivity activity = open(0);
        // android.R.id.home is the action bar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // A fresh activity, since the first is already finishing.
        activity = open(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnlyWhenTypeAdsIsTwo() {
        // With no typeAds preference stored, the ad container stays empty.
        assertEquals(0, ((ViewGroup) open(0).findViewById(R.id.adm)).getChildCount());
        // commit writes before it returns, so the activity opened next reads typeAds as 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("configAds", Context.MODE_PRIVATE).edit()
                .putInt("typeAds", 2).commit();
        ViewGroup adm = open(0).findViewById(R.id.adm);
        assertEquals(1, adm.getChildCount());
        assertTrue(adm.getChildAt(0) instanceof AdView);
    }
}
