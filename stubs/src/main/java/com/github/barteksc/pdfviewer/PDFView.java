/*
 * Plain stand-in for AndroidPdfViewer (a PDF renderer): nothing is rendered. load() reads the file,
 * counts its page objects, reports the count and draws a plain page with its number; a vertical (or,
 * with swipeVertical(false), horizontal) swipe turns the page and tells the page listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScrollBar scrollBar;
    private OnPageChangeListener onPageChangeListener;
    private boolean swipeVertical = true;
    private String name = "";
    private int page;
    private int pageCount;
    private float downX;
    private float downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean swipeVertical = true;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** No minimap is drawn. */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            this.swipeVertical = swipeVertical;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * Reads the whole file and calls loadComplete before returning, on the calling thread,
         * whereas AndroidPdfViewer decodes in the background and reports later.
         */
        public void load() {
            PDFView.this.swipeVertical = swipeVertical;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            name = file.getName();
            pageCount = countPages(file);
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            showPage(Math.min(Math.max(defaultPage, 1), pageCount));
        }
    }

    /** The number of page objects in the file; 0 when it cannot be read. */
    private static int countPages(File file) {
        String text;
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            text = out.toString("ISO-8859-1");
        } catch (IOException e) {
            return 0;
        }
        // Pages are counted by matching the raw bytes, not by parsing the document as
        // AndroidPdfViewer does, so page objects inside compressed object streams are missed and
        // an unreadable file gives 0.
        Matcher matcher = PAGE.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    private void showPage(int newPage) {
        page = newPage;
        if (scrollBar != null) {
            scrollBar.pageChanged(page, pageCount);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
        invalidate();
    }

    /**
     * Only a swipe of at least 40 dp is acted on, one page at a time; the library's zoom and
     * continuous scrolling are absent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = swipeVertical ? event.getY() - downY : event.getX() - downX;
            float min = 40 * getResources().getDisplayMetrics().density;
            if (distance < -min && page < pageCount) {
                showPage(page + 1);
            } else if (distance > min && page > 1) {
                showPage(page - 1);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        float margin = 16 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        canvas.drawRect(margin, margin, getWidth() - margin, getHeight() - margin, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(name, getWidth() / 2f, getHeight() / 2f - paint.getTextSize(), paint);
        canvas.drawText(page + " / " + pageCount, getWidth() / 2f, getHeight() / 2f + paint.getTextSize(), paint);
    }
}
