/*
 * PDFBox reads the document once, and openPage hands each page that document and its index, which
 * the page's size and rendering read.
 */
package pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for android.graphics.pdf.PdfRenderer, which Robolectric does not implement: a shadow
 * that reads the document and renders its pages through PDFBox. Compiled with the tests only.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer mRealRenderer;
    private PDDocument mDocument;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        mDocument = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
    }

    @Implementation
    protected int getPageCount() {
        return mDocument.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class,
                new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{mRealRenderer, index});
        ShadowPage shadowPage = Shadow.extract(page);
        shadowPage.mDocument = mDocument;
        shadowPage.mIndex = index;
        return page;
    }

    @Implementation
    protected void close() throws IOException {
        mDocument.close();
    }

    /** A page: its size in points (1/72 inch) and a render that fills the whole bitmap. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PDDocument mDocument;
        private int mIndex;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        private PDRectangle box() {
            return mDocument.getPage(mIndex).getMediaBox();
        }

        @Implementation
        protected int getWidth() {
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        /**
         * The clip, transform and render mode are ignored and the page is scaled by width alone,
         * unlike Android, which maps the page into the given clip or through the given transform.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            float scale = destination.getWidth() / box().getWidth();
            BufferedImage image;
            try {
                image = new PDFRenderer(mDocument).renderImage(mIndex, scale);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            int w = Math.min(image.getWidth(), destination.getWidth());
            int h = Math.min(image.getHeight(), destination.getHeight());
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            destination.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        @Implementation
        protected void close() {
        }
    }
}
