/*
 * Robolectric tests of Const helpers. The first checks the bitmap saved as tmp.jpg in the app's
 * private imageDir, overwritten on every call. The next checks dialog dismissal that leaves the
 * dialog of a finishing activity and tolerates a dismiss that throws. The last checks that the
 * sticker table resolves.
 */
package app.evrilin.photocollage.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConstTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void saveToInternalStorageReplacesThePrivateTmpFile() throws Exception {
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        String path = Const.saveToInternalStorage(first, context);
        assertEquals(new File(context.getDir("imageDir", Context.MODE_PRIVATE), "tmp.jpg").getAbsolutePath(), path);
        assertEquals(4, BitmapFactory.decodeFile(path).getWidth());

        // Same path the second time, and the width read back next is 6, so the file was
        // overwritten rather than left holding the first bitmap.
        assertEquals(path, Const.saveToInternalStorage(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888), context));
        assertEquals(6, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void dismissesOnlyTheDialogOfALiveActivity() {
        Dialog live = new Dialog(Robolectric.setupActivity(Activity.class));
        live.show();
        Const.dismissWithCheck(live);
        assertFalse(live.isShowing());

        Activity finishing = Robolectric.setupActivity(Activity.class);
        Dialog kept = new Dialog(finishing);
        kept.show();
        // finish only marks the activity as finishing, so its dialog is still showing, and
        // dismissWithCheck must leave it so.
        finishing.finish();
        Const.dismissWithCheck(kept);
        assertTrue(kept.isShowing());

        // No assertion here: the test passes only if dismissWithTryCatch catches the exception
        // this dismiss throws.
        Const.dismissWithTryCatch(new Dialog(context) {
            @Override
            public void dismiss() {
                throw new IllegalStateException("gone");
            }
        });
    }

    @Test
    public void everyStickerResolvesToADrawable() {
        // Every id in the table must name a resource, since getDrawable throws for one that does
        // not resolve.
        assertEquals(95, Const.ArrayStickerImages.length);
        for (int id : Const.ArrayStickerImages) {
            assertNotNull(context.getDrawable(id));
        }
    }
}
