/*
 * Turns a bitmap into JPEG bytes after cutting it down to a square whose side is the shorter of
 * its width and height, and can recycle the source once it has been drawn.
 */
package com.torvolin.sample.fuguizhuan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    // Crops the top-left square of the source and encodes it as JPEG.
    public static byte[] compressToJpeg(Bitmap source, boolean recycleSrcBitmap) {
        int width, height;
        // The side is the smaller dimension: both 1080x1920 and 1920x1080 give a 1080x1080 square,
        // taken from the top-left corner.
        if(source.getHeight() > source.getWidth()){
            width = source.getWidth();
            height = source.getWidth();
        }else{
            width = source.getHeight();
            height = source.getHeight();
        }
        // RGB_565 has no alpha channel, so any transparency in the source is lost in the copy.
        Bitmap cropBm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(cropBm);//设置作图载体
        Rect srcRect = new Rect(0 , 0, width,height);
        Rect dstRect = new Rect(0 , 0, width,height);
        canvas.drawBitmap(source , srcRect, dstRect,  null);

        // Recycling has to come after drawBitmap, which still reads the source pixels.
        if (recycleSrcBitmap) {
            source.recycle();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the cropped bitmap is recycled right after
        // because only the encoded bytes are returned.
        cropBm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        cropBm.recycle();
        byte[] array = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {

        }
        return array;
    }
}
