/*
 * Turns an image picked through a system Intent into an ImageItem holding the original file path
 * and a thumbnail path, and loads local image files into ImageViews. createImageItem resolves the
 * Intent's Uri to a file path with UriUtils, then passes it to createThumbnail, which returns
 * files of 300 KB or less unchanged and otherwise writes a downscaled JPEG under the folder from
 * getThumbnailDir. Each instance reuses one ImageItem, so every successful call on the same object
 * fills in and returns that same instance. The static loadImage recycles the bitmap a view already
 * shows before handing it a new file.
 */
package com.lormevio.lottery.user.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lormevio.security.hash.PathHasher;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.utils.UriUtils;
import com.lormevio.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class CreateImageItemUtils {

    private BaseActivity activity;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss");

    /**
     * Created once per helper; createImageItem overwrites its two fields rather than making a new
     * item, so a caller keeping an earlier result sees it change on the next call.
     */
    private ImageItem imageItem = new ImageItem();

    public CreateImageItemUtils(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 通过Intent创建ImageItem
     *
     * @param data 系统返回的Intent
     */
    public ImageItem createImageItem(Intent data) {
        // The picked or captured image arrives as the Intent's data Uri; a missing Uri and an
        // unresolvable path each show a different toast and yield null.
        Uri mImageCaptureUri = data.getData();
        if (mImageCaptureUri != null) {
            String path = UriUtils.getPath(activity, mImageCaptureUri);
            if (path != null) {
                imageItem.sourcePath = path;
                // thumbnailPath equals sourcePath when the file is small enough, and is null when
                // decoding or writing the thumbnail fails.
                String thumbnailPath = createThumbnail(path);
                imageItem.thumbnailPath = thumbnailPath;

                Logger.debug("CreateImageItemUtils", "照片保存地址 = " + imageItem.toString());
                return imageItem;
            } else {
                activity.showToast("获取图片失败");
                return null;
            }
        } else {
            activity.showToast("获取照片失败");
        }
        return null;
    }

    /**
     * 创建缩略图
     */
    public String createThumbnail(String source) {
        File sourceFile = new File(source);
        long fileLength = sourceFile.length();
        // 307200 bytes is 300 * 1024, i.e. 300 KB; files at or below it, including a missing file
        // whose length reads as 0, are returned unchanged as their own thumbnail.
        if (fileLength > 307200L) {
            Logger.debug("CreateImageItemUtils", "原始文件 = " + source + ",尺寸 =" + fileLength / 1024 + " kb");
            //小图的名称
            String filename = "thumbnai_" + PathHasher.hash(source) + ".jpg";
            if (fileLength != 0) {
                File thumbnailFile = new File(getThumbnailDir(), filename);
                //同路径文件已经存在
                if (thumbnailFile.exists()) {
                    // An existing file with this name is returned directly, skipping the decode
                    // and compression below.
                    source = thumbnailFile.getAbsolutePath();
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    //把文件转换成Bitmap
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first decode only reads the image size into outWidth and outHeight,
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(source, options);
                    //计算缩小比例
                    int width = options.outWidth;
                    int height = options.outHeight;
                    int maxSide = 512 * 1;
                    // The sample size is the larger of the two side ratios to 512, rounded up;
                    // e.g. a 4000x3000 image gives max(ceil(7.81), ceil(5.86)) = 8, so about a
                    // 500x375 bitmap is decoded.
                    options.inSampleSize = (int) Math.max(Math.ceil(width * 1.0f / maxSide), Math.ceil(height * 1.0f / maxSide));
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(source, options);
                    // A file the decoder can't read as an image ends here with null, and no
                    // thumbnail is written.
                    if (bitmap == null) {
                        return null;
                    }
                    int compress = 100;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compress, baos);
                    int length = baos.toByteArray().length;
                    //压缩大小
                    while (length > 307200) {
                        baos.reset();
                        //压缩比例
                        compress -= 10;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, compress, baos);
                        length = baos.toByteArray().length;
                    }
                    try {
                        //目录不存在，创建目录
                        File parentFile = thumbnailFile.getParentFile();
                        if (!parentFile.exists()) {
                            if (!parentFile.mkdirs()) {
                                Logger.error("CreateImageItemUtils", "目录" + parentFile.getAbsolutePath() + "创建失败！");
                            }
                        }
                        // createNewFile returns false when the file already exists; then only an
                        // error is logged, and the FileOutputStream below still truncates and
                        // writes the file.
                        if (!thumbnailFile.createNewFile()) {
                            Logger.error("CreateImageItemUtils", "文件" + thumbnailFile.getAbsolutePath() + "创建失败！");
                        }
                        FileOutputStream fos = new FileOutputStream(thumbnailFile);
                        //输出缓冲流
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        try {
                            //把压缩后的字节写入到bos中
                            bos.write(baos.toByteArray());
                            bos.flush();
                        } finally {
                            // The nested finally blocks close fos even when closing the buffered
                            // stream throws.
                            try {
                                bos.close();
                            } finally {
                                fos.close();
                            }
                        }
                        source = thumbnailFile.getAbsolutePath();
                    } catch (IOException e) {
                        Logger.logException("CreateImageItemUtils", e);
                        // A failed write makes the method return null instead of the original
                        // path.
                        source = null;
                    } finally {
                        // The decoded bitmap is recycled on both the success and the error path,
                        // since the encoded bytes already sit in baos.
                        if (!bitmap.isRecycled()) {
                            //回收bitmap空间
                            bitmap.recycle();
                        }
                    }
                }
            } else {
                source = null;
            }
        }
        return source;
    }

    /**
     * 获得缩略图存储地址
     */
    private File getThumbnailDir() {

        File dir = null;
        // From API level 8, thumbnails go to a WeiCai folder under the public DCIM directory; that
        // folder is not created here, but createThumbnail creates missing parent folders before
        // writing.
        if (Build.VERSION.SDK_INT >= 8) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WeiCai");
        } else {
            // Older levels use a data/com.lormevio.lottery folder on the external storage root,
            // created here if missing.
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/com.lormevio.lottery/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return dir;
    }

    /**
     * 回收原有图片并加载本地文件
     *
     * @param view
     * @param file 加载的文件
     */
    public static void loadImage(ImageView view, String file) {
        clearImage(view);
        if (!TextUtils.isEmpty(file)) {
            ImageLoader.getInstance().displayImage("file://" + file, view);
        }
    }

    private static void clearImage(ImageView imageView) {
        // Only a bitmap behind a BitmapDrawable is recycled; other drawables are just detached.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Removing the image keeps the view from drawing the bitmap that was just recycled.
        imageView.setImageBitmap(null);
    }

    /**
     * Parcelable pair of paths, so an item can be passed in an Intent or Bundle.
     */
    public static class ImageItem implements Parcelable {

        public String sourcePath;

        public String thumbnailPath;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("ImageItem{");
            sb.append("sourcePath='").append(sourcePath).append('\'');
            sb.append(", thumbnailPath='").append(thumbnailPath).append('\'');
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the read order in the Parcel constructor, or the two
            // paths swap.
            dest.writeString(sourcePath);
            dest.writeString(thumbnailPath);
        }

        public ImageItem() {
        }

        protected ImageItem(Parcel in) {
            this.sourcePath = in.readString();
            this.thumbnailPath = in.readString();
        }

        public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
            @Override
            public ImageItem createFromParcel(Parcel source) {
                return new ImageItem(source);
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };
    }

}
