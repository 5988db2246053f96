package io.ralrotec.www.utils.glide;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs bitmaps with RenderScript's intrinsic blur script, which needs API 17, as the annotation
 * marks.
 */
public class BlurBitmapUtil {

    static BlurBitmapUtil blurBitmapUtil;

    /**
     * Creates one shared instance on first use; the class holds no per-call state.
     */
    public static BlurBitmapUtil getInstance() {
        if (blurBitmapUtil == null) {
            blurBitmapUtil = new BlurBitmapUtil();
        }
        return blurBitmapUtil;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Context context, Bitmap bitmap, float radius, int w, int h) {
        // Scaling first means the blur runs on, and returns, a w x h bitmap rather than the
        // input's size. A smaller size makes the same radius cover more of the picture.
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        // Gives the out Allocation its own bitmap of the scaled size to receive the result.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);
        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        //Set the radius of the Blur. Supported range 0 < radius <= 25
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            blurScript.setRadius(radius);
        }
        //Set the Input of the script
        blurScript.setInput(allIn);
        //Start the ScriptIntrinisicBlur
        blurScript.forEach(allOut);
        //Copy the final bitmap created by the out Allocation to the outBitmap

        allOut.copyTo(outBitmap);
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outBitmap;
    }
}
