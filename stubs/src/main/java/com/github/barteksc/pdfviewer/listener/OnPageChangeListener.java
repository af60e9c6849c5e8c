/* Plain stand-in for AndroidPdfViewer (a PDF renderer): told the page shown and the page count. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
