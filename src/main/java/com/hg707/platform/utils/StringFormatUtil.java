/*
 * Wraps wholeStr in a SpannableStringBuilder and colours part of it. The constructor only stores
 * the inputs; fillColor builds a fresh builder on each call, and getResult returns null until
 * fillColor has run.
 */
package com.hg707.platform.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the first occurrence of highlightStr inside wholeStr: new StringFormatUtil(context,
 * whole, part, R.color.x).fillColor().getResult().
 */
public class StringFormatUtil {

    private Context context;
    private String wholeStr;
    private String highlightStr;
    private int colorId;
    private SpannableStringBuilder spBuilder;

    /**
     * colorId is a colour resource id.
     */
    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorId) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.colorId = colorId;
    }

    public StringFormatUtil fillColor() {
        spBuilder = new SpannableStringBuilder(wholeStr);
        // Example: for "price 25 yuan" and "25", start is 6 and the span covers characters 6 to 8.
        int start = wholeStr.indexOf(highlightStr);
        // When highlightStr does not occur, the result is the plain text with no span.
        if (start != -1) {
            spBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),
                    start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return spBuilder;
    }
}
