/* Plain stand-in for AndroidPdfViewer (a PDF renderer): told the page count once a file is loaded. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
