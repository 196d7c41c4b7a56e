/*
 * Turns views into images, reads and writes JPEG files, and rotates them. createCover inflates the
 * cover layout and fills it from a FaxLite record. It then sizes the layout to the screen and
 * writes its image to faxLite.mCoverPath through layoutView, viewConversionBitmap and
 * saveFilePath. rotateImage loads a downsampled copy through getBitmapDecodeFile, which calls
 * decode twice, and saves the rotated result under a Rotate folder via saveToPath. Writers catch
 * and print their exceptions, so a failure shows only as an empty returned path or as nothing at
 * all.
 */
package com.seldevo.fax.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldevo.common.BaseApplication;
import com.seldevo.common.utils.FileUtils;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.R;
import com.seldevo.fax.db.FaxLite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * describe: 文件处理
 */

public class BitmapUtil {

    private BitmapUtil() {
    }

    public static void createCover(Activity activity, FaxLite faxLite) {
        // Inflated with no parent, so the view has no size until layoutView measures it and lays
        // it out.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_cover_preview, null);
        setViewData(view, faxLite);
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        layoutView(view, width, height, faxLite);
    }

    private static void layoutView(View view, int width, int height, FaxLite faxLite) {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        view.layout(0, 0, width, height);
        // Width is forced to the screen width while height may shrink to fit the content, up to
        // the screen height; the second layout call then applies the measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // The image comes from drawing the view onto a new canvas in viewConversionBitmap, at the
        // size set by the layout above.
        Bitmap bitmap = viewConversionBitmap(view,Color.WHITE);
        saveFilePath(bitmap, faxLite.mCoverPath);
        view.destroyDrawingCache();
    }

    public static Bitmap viewConversionBitmap(View v, int backColor) {
        // Uses the current laid-out size, so the view must be laid out first; a zero width or
        // height makes Bitmap.createBitmap throw IllegalArgumentException.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(backColor);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    private static void setViewData(View view, FaxLite faxLite) {
        TextView mTvPageInfo = view.findViewById(R.id.mTvPageInfo);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(faxLite.mCreateTime);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added before formatting; a January time, for
        // example, gives 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // A count of one or fewer reads "1 Page, ..."; a larger count reads, for example, "3
        // Pages, 7 " followed by the formatted month and the year.
        mTvPageInfo.setText(faxLite.obtainPageNum() <= 1 ?
                faxLite.obtainPageNum() + " Page, " + day + " "+ TimeUtils.formatMonthSimple(month) +" " + year
                : faxLite.obtainPageNum() + " Pages, " + day + " "+ TimeUtils.formatMonthSimple(month) +" " + year);

        ((TextView) view.findViewById(R.id.mRecipientName)).setText(faxLite.mFNReceive);
        ((TextView) view.findViewById(R.id.mRecipientNum)).setText(faxLite.mFNPhone);

        ((TextView) view.findViewById(R.id.mSenderName)).setText(faxLite.mSenderName);
        ((TextView) view.findViewById(R.id.mSenderPhone)).setText(faxLite.mSenderPhone);
        ((TextView) view.findViewById(R.id.mSenderEmail)).setText(faxLite.mSenderEmail);
        ((TextView) view.findViewById(R.id.mSenderMessage)).setText(faxLite.mSenderMessage);
    }

    /**
     * 保存图片到应用外部文件目录
     */
    public static String saveFilePath(Context context, Bitmap bitmap) {
        String dir = context.getExternalFilesDir(null).getAbsolutePath();
        // The file name is the current time in milliseconds, and the file is written into the root
        // of the external files directory at JPEG quality 100.
        String fileName = System.currentTimeMillis() + ".jpg";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        try {
            File file = new File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveFilePath(Bitmap bitmap, String pathName) {
        try {
            // 文件不存在则先创建
            File saveFile = new File(pathName);
            // An existing file at pathName is overwritten; errors are printed and swallowed, so
            // the caller gets no sign of failure.
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }

            // 保存图片文件
            File file = new File(pathName);
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap pathToBitmap(String pathName) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(pathName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (inputStream == null) {
            return null;
        }
        // Decodes at full resolution with no downsampling; returns null when the file cannot be
        // opened or its contents are not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 逆时针旋转角度 0 90 180 270
     */
    public static String rotateImage(String path, int rotate) {
        Bitmap bitmap = getBitmapDecodeFile(path);
        if (bitmap == null) {
            // If the image cannot be loaded, the input path is returned unchanged.
            return path;
        }
        float degree = 0;
        // Indexes 0 to 3 map to 0, -90, -180 and -270 degrees; any other value leaves degree at 0,
        // so the image is saved unrotated.
        switch (rotate) {
            case 0:
                degree = 0;
                break;
            case 1:
                degree = -90;
                break;
            case 2:
                degree = -180;
                break;
            case 3:
                degree = -270;
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap bitmap1 =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        //        保存旋转后的图片
        return BitmapUtil.saveToPath(bitmap1, obtainRotatePath(path));
    }

    public static Bitmap getBitmapDecodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The first pass only reads the image size into outWidth and outHeight; pixels are loaded
        // on the second pass.
        options.inJustDecodeBounds = true;
        decode(options, path);
        if (options.outWidth > 1024) {
            // Example: for a 3000 x 2000 image, width gives round(2.93) = 3, raised to 4, and
            // height gives round(1.95) = 2; the larger value, 4, is used, so the result is about
            // 750 x 500.
            options.inSampleSize = inSampleSize(Math.round((float) options.outWidth /
                    (float) 1024));
        }
        if (options.outHeight > 1024) {
            options.inSampleSize = Math.max(options.inSampleSize, inSampleSize(Math.round((float) options
                    .outHeight / (float) 1024)));
        }
        options.inJustDecodeBounds = false;
        return decode(options, path);
    }

    // 取不小于 sampleSize 的 2 的幂
    private static int inSampleSize(int sampleSize) {
        // Halves sampleSize to find the largest power of two not above it, then doubles that
        // unless the two are equal: 3 gives 2 and then 4, 4 stays 4, and 5 gives 8.
        int temp = 1;
        int remain = sampleSize;
        while (remain > 1) {
            temp <<= 1;
            remain >>= 1;
        }

        if (temp != sampleSize) return temp << 1;

        return temp;
    }

    private static Bitmap decode(BitmapFactory.Options opts, String path) {

        File file = new File(path);
        // A missing file yields null; during the size pass this leaves outWidth and outHeight at
        // 0, so no downsampling is set and the second pass also returns null.
        if (!file.exists()) {
            return null;
        }
        Uri uri = Uri.fromFile(file);
        if (uri == null) {
            return null;
        }
        String filePath = uri.getPath();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 保存图片到 sdk
     */
    public static String saveToPath(Bitmap bitmap, String savePath) {

        try {
            File saveFile = new File(savePath);
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            L.d("XXX", saveFile.getAbsolutePath());
            return saveFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取旋转后的图片路径
     */
    private static String obtainRotatePath(String path) {
        // Keeps the source file name, so rotating the same file again overwrites the same file in
        // Rotate.
        String fileName = FileUtils.obtainNameByPath(path);
        String filePath = BaseApplication.mContext.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "Rotate";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        String savePath = filePath + File.separator + fileName;
        return savePath;
    }
}
