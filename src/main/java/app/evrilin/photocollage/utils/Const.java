/*
 * Shared constants and static helpers used across the app: intent keys, the app name and link, a
 * storage path, sticker drawable ids, a private temp-image writer and guarded dialog dismissal.
 * The helpers hold no state apart from the one temp file that saveToInternalStorage rewrites on
 * every call.
 */
package app.evrilin.photocollage.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.evrilin.photocollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Const {

    public static final float DEFAULT_FONT_SCALE = 1.0f;

    /**
     * Key string for passing the selected images' list, for example between activities.
     */
    public static final String selectedImgList = "selectedImgList";
    public static final String noOfImage = "noOfImage";

    public static final String GOOGLE_TEST_DEVICE = "";
    public static String gotoActivity = "gotoActivity";
    public static String APP_NAME = "Photo Grid Mixer";
    public static String INT_FILEPATH = "filepath";
    /**
     * This path is evaluated once, when the class is first loaded.
     */
    public static String storageDirectory = Environment.getExternalStorageDirectory() + File.separator + "PhotoMixerCreator";
    public static String APP_URL = "https://play.google.com/store/apps/details?id=app.androween.photocollage";

    /**
     * Always overwrites the same private file, imageDir/tmp.jpg, so each call replaces the
     * previous image. The bytes are PNG despite the name. Errors while writing are printed and
     * rethrown, so the path is returned only for a written file.
     */
    public static String saveToInternalStorage(Bitmap bitmapImage, Context mContext) throws IOException {
        ContextWrapper cw = new ContextWrapper(mContext);
        // getDir returns the app-private directory, creating it when it does not yet exist.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "tmp.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to
            // the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Could not write " + mypath);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing after the stack trace is printed means callers still see the failure and
            // never get a path for a partial write.
            throw e;
        } finally {
            // The stream is closed on both the success path and the failure path.
            if (fos != null) {
                fos.close();
            }
        }
        return mypath.getAbsolutePath();
    }

    /**
     * Dismisses only a dialog that is showing. When the dialog's base context is an Activity, it
     * also requires that the Activity is not finishing and, where the API has it, not destroyed,
     * since dismissing against a dead window can throw.
     */
    public static void dismissWithCheck(Dialog dialog) {
        Log.d("DIALOG", "Dismiss Dialog With Check");
        if (dialog != null && dialog.isShowing()) {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        dismissWithTryCatch(dialog);
                    }

                } else {
                    if (!((Activity) context).isFinishing()) {
                        dismissWithTryCatch(dialog);
                    }
                }
            } else {
                dismissWithTryCatch(dialog);
            }
        }

    }

    /**
     * Any exception thrown by dismiss is logged at debug level and swallowed, so a failed dismiss
     * never reaches the caller.
     */
    public static void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } catch (final Exception e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } finally {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : finally ");
        }
    }


    /**
     * Sticker drawable resource ids in display order. Consumers index into this array, so
     * reordering it changes which sticker each position shows.
     */
    public static final int[] ArrayStickerImages = {
            R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3, R.drawable.stick_4,
            R.drawable.stick_5, R.drawable.stick_6, R.drawable.stick_7, R.drawable.stick_8,
            R.drawable.stick_9, R.drawable.stick_10, R.drawable.stick_11, R.drawable.stick_12,
            R.drawable.stick_13, R.drawable.stick_14, R.drawable.stick_15, R.drawable.stick_16,
            R.drawable.stick_17, R.drawable.stick_18, R.drawable.stick_19, R.drawable.stick_20,
            R.drawable.stick_21, R.drawable.stick_22, R.drawable.stick_23, R.drawable.stick_24,
            R.drawable.stick_25, R.drawable.stick_26, R.drawable.stick_27, R.drawable.stick_28,
            R.drawable.stick_29, R.drawable.stick_30, R.drawable.stick_31, R.drawable.stick_32,
            R.drawable.stick_33, R.drawable.stick_34, R.drawable.stick_35, R.drawable.stick_36,
            R.drawable.stick_37, R.drawable.stick_38, R.drawable.stick_39, R.drawable.stick_40,
            R.drawable.stick_41, R.drawable.stick_42, R.drawable.stick_43, R.drawable.stick_44,
            R.drawable.stick_45, R.drawable.stick_46, R.drawable.stick_47, R.drawable.stick_48,
            R.drawable.stick_49, R.drawable.stick_50, R.drawable.stick_51, R.drawable.stick_52,
            R.drawable.stick_53, R.drawable.stick_54, R.drawable.stick_55, R.drawable.stick_56,
            R.drawable.stick_57, R.drawable.stick_58, R.drawable.stick_59, R.drawable.stick_60,
            R.drawable.stick_61, R.drawable.stick_62, R.drawable.stick_63, R.drawable.stick_64,
            R.drawable.stick_65, R.drawable.stick_66, R.drawable.stick_67, R.drawable.stick_68,
            R.drawable.stick_69, R.drawable.stick_70,
            R.drawable.stick_72, R.drawable.stick_73, R.drawable.stick_74, R.drawable.stick_75,
            R.drawable.stick_76, R.drawable.stick_77, R.drawable.stick_78, R.drawable.stick_79,
            R.drawable.stick_80, R.drawable.stick_81, R.drawable.stick_82, R.drawable.stick_83,
            R.drawable.stick_84, R.drawable.stick_85, R.drawable.stick_86, R.drawable.stick_87,
            R.drawable.stick_88, R.drawable.stick_89, R.drawable.stick_90, R.drawable.stick_91,
            R.drawable.stick_92, R.drawable.stick_93, R.drawable.stick_94,
            R.drawable.stick_95, R.drawable.stick_96};

}
