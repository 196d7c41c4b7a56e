/*
 * Converts between PDFs and images, and shares files through the system chooser. PDF2Bitmap
 * renders every page of a local PDF into a bitmap with PdfRenderer. imgTransformPdf places each
 * image on its own A4 page with iText, writing to a file that obtainPdfPath has already created in
 * the app's external "PDF" folder. That file is named after the title, or after the clock when the
 * title is empty.
 */
package com.seldevo.fax.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.seldevo.common.utils.FileUtils;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.GlobalApp;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PDFUtil {
    /**
     * All pages are held in memory at once, each at the page's own width and height. A PDF that
     * cannot be opened throws to the caller.
     */
    public static List<Bitmap> PDF2Bitmap(Context context, String mPdfsPdfPath) throws Exception {
        List<Bitmap> list = new ArrayList<>(2);
        File file = new File(mPdfsPdfPath);
        Uri uri = Uri.fromFile(file);
        PdfRenderer mRenderer;
        //Google官方Api中原始 PdfRenderer主要进行图片处理，并没有文本的内容处理。
        ParcelFileDescriptor input = context.getContentResolver().openFileDescriptor(uri, "r");
        mRenderer = new PdfRenderer(input);
        int mPageCount = mRenderer.getPageCount();
        for (int i = 0; i < mPageCount; i++) {
            PdfRenderer.Page page = mRenderer.openPage(i);
            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // With null clip and transform, the page fills the whole bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            list.add(bitmap);
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next one is opened.
            page.close();
        }
        // Closing the renderer also closes the descriptor it was given.
        mRenderer.close();
        return list;
    }

    /**
     * 将图片合成PDF
     */
    public static String imgTransformPdf(List<String> imgUrls, String title) {
        // Zero margins let a scaled image use the full A4 area.
        Document doc = new Document(PageSize.A4, 0, 0, 0, 0);
        // An empty result here makes the FileOutputStream below fail, which lands in the catch and
        // returns "".
        String path = obtainPdfPath(title);
        File pdfFile = new File(path);
        try {
            PdfWriter.getInstance(doc, new FileOutputStream(pdfFile));
            doc.open();
            int len = imgUrls.size();
            for (int i = 0; i < len; i++) {
                // Images go in list order, one per page, and one image that fails ends the whole
                // conversion.
                Image img = Image.getInstance(new File(imgUrls.get(i)).toURL());
                //这里就是根据指定的长宽进行压缩
                img.scaleToFit(new Rectangle(PageSize.A4));
                //开始渲染图片
                doc.add(img);
                doc.newPage();
            }
        } catch (Exception e) {
            // An image that does not load or a file that cannot be written gives "", as
            // obtainPdfPath does, instead of the path of an empty or partial PDF.
            e.printStackTrace();
            return "";
        } finally {
            try {
                // Only an opened document is closed, and closing is what completes the PDF written
                // to the file.
                if (doc.isOpen()) {
                    doc.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pdfFile.getPath();
    }


    /**
     * 拿到app的文件夹，看看是否有
     */
    public static String obtainPdfPath(String title) {
        try {
            String basePath = GlobalApp.mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PDF";
            File file = new File(basePath);
            if (!file.exists()) {
                // mkdir creates only the last level, under the directory returned by
                // getExternalFilesDir.
                file.mkdir();
            }
            String fileName = obtainPdfFileName(title);
            file = new File(basePath, fileName);
            // An existing file with the same name is reused, so a repeated title overwrites the
            // earlier PDF.
            if (!file.exists()) {
                file.createNewFile();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
        }
        // An empty string is the failure value that imgTransformPdf passes on.
        return "";
    }

    /**
     * 标题为空时用 当前时间+时间戳+随机数 命名，否则用标题命名
     */
    public static String obtainPdfFileName(String title) {
        if (StringUtil.isEmpty(title)) {
            // The name is year-month-day-hour:minute:second with no zero padding, followed by the
            // epoch milliseconds and a number from 1 to 99.
            return currentDateTime() + timestamp() + generateRandom() + ".pdf";
        } else {
            return title + ".pdf";
        }
    }

    /**
     * 当前时间
     */
    private static String currentDateTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        return  year+"-"+month+"-"+day+"-"+hour+":"+minute+":"+second;
    }

    /**
     * 时间戳
     */
    private static long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 随机数
     */
    private static int generateRandom() {
        // millis % 99 lies in 0..98, so the result lies in 1..99. It comes from the same clock as
        // timestamp, so it is not independent of it.
        return (int) ((System.currentTimeMillis() % 99) + 1);
    }

    public static void sharePdfFile(Context context, String path, String title) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, FileUtils.obtainUriByPath(context, path));// 传输文件
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the chooser.
        context.startActivity(Intent.createChooser(share, title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));// title是分享文件时的对话框标题
    }

    public static void shareImage(Context mContext, String imagePath, String title) {
        Uri shareImageUri = FileUtils.obtainUriByPath(mContext, imagePath);
        // When no URI can be built for the path, nothing is shared and no error is reported.
        if (shareImageUri != null) {
            Intent imgShareIntent = new Intent();
            imgShareIntent.setAction(Intent.ACTION_SEND);
            imgShareIntent.setType("image/*");
            imgShareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            mContext.startActivity(Intent.createChooser(imgShareIntent, title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
