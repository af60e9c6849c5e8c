/* Plain stand-in for AndroidPdfViewer (a PDF renderer): a bar beside the PDFView showing "page / count". */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScrollBar extends RelativeLayout {
    private final TextView indicator;

    public ScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        addView(indicator);
    }

    void pageChanged(int page, int pageCount) {
        indicator.setText(page + " / " + pageCount);
    }
}
