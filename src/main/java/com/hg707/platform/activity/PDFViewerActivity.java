/*
 * Opens a local PDF whose path comes URL-encoded in the "path" Intent extra, shown with vertical
 * swiping and a scroll bar. A loading dialog is shown before loading starts and dismissed in the
 * load-complete callback, so openLoading must run before the load it covers.
 */
package com.hg707.platform.activity;

import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.ScrollBar;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.hg707.platform.R;
import com.hg707.platform.view.CustomDialog;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class PDFViewerActivity extends BaseActivity{
    private PDFView pdfView;
    private String path;
    private ScrollBar scrollBar;
    private CustomDialog customDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        // A missing extra makes toUtf8 fail and return null, and new File(null) then throws in
        // init.
        path=getIntent().getStringExtra("path");
        path=toUtf8(path);
        Log.e("aaa", path);
        init();
    }
    private void init() {
        // Creates the dialog before load(), because the load-complete callback dismisses this same
        // field.
        openLoading("正在打开文件...");
        pdfView=(PDFView)findViewById(R.id.pdfView);
        scrollBar=(ScrollBar)findViewById(R.id.scrollBar);
        pdfView.setScrollBar(scrollBar);
        File file=new File(path);
        // Starts at page 1, with the minimap off and pages laid out vertically.
        pdfView.fromFile(file)
                .defaultPage(1)
                .showMinimap(false)
                .swipeVertical(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // The document has loaded, so the loading dialog is closed. The page count
                        // is not used.
                        customDialog.dismiss();
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .load();
    }
    public void openLoading(String msg){
        // Each call replaces the field with a new dialog that cannot be closed by tapping outside
        // it.
        customDialog=new CustomDialog(this,msg);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }
    // URL-decodes the given string as UTF-8; the GBK-encoded form is only printed
    public static String toUtf8(String str) {
        String strUTF8=null;
        try {
            String strGBK = URLEncoder.encode(str,"GBK");
            System.out.println(strGBK);
            // Percent-escapes and plus signs are decoded, so "a%20b+c.pdf" becomes "a b c.pdf".
            // Any exception is printed and the method returns null.
            strUTF8 = URLDecoder.decode(str,"UTF-8");
            System.out.println(strUTF8);
        }catch (Exception e){
            e.printStackTrace();}
        return strUTF8;
    }
}
