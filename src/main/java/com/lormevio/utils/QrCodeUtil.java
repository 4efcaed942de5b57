/*
 * Renders a string as a square QR-code Bitmap. The two shorter overloads fill in defaults (black
 * dots, white background, 500 px sides) and pass the work to the four-argument version, which
 * encodes with ZXing and copies the bit matrix into pixels.
 */
package com.lormevio.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrCodeUtil {// 用于生成二维码图片

    /**
     * 生成二维码，默认颜色为黑色
     *
     * @param path
     *            二维码地址
     * @return
     */
    public static Bitmap createQrCode(String path) {
        return createQrCode(path, Color.BLACK);
    }

    /**
     * 生成指定颜色的二维码
     *
     * @param path
     *            二维码地址
     * @param color
     *            二维码点颜色
     * @return
     */
    public static Bitmap createQrCode(String path, int color) {
        return createQrCode(path, 500, Color.WHITE, color);
    }

    /**
     * 创建二维码
     *
     * @param url
     *            二维码地址
     * @param size
     *            二维码边长
     * @param bgColor
     *            二维码背景颜色
     * @param codeColor
     *            二维码点颜色
     * @return
     */
    public static Bitmap createQrCode(String url, int size, int bgColor, int codeColor) {
        // UTF-8 is set so that non-ASCII text in the content encodes correctly.
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        Bitmap bitmap = null;
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(url,
                    BarcodeFormat.QR_CODE, size, size, hints);
            // One ARGB int per pixel in row-major order, so a 500 px side needs 250,000 entries
            // and point (x, y) sits at y * size + x.
            int[] pixels = new int[size * size];

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // A set module gets codeColor and every other pixel gets bgColor.
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = codeColor;
                    } else {
                        pixels[y * size + x] = bgColor;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            // If encoding fails the caller gets null, so callers must check the result.
            bitmap = null;
        }
        return bitmap;
    }
}
