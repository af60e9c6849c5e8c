package com.hg707.platform.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store; when a message arrives it takes the first 4 to 6 digit number of the
 * newest unread inbox message and puts it into the code field. Needs READ_SMS.
 */
public class SmsContent extends ContentObserver {

    private Context context;
    private EditText verifyText;

    public SmsContent(Context context, Handler handler, EditText verifyText) {
        super(handler);
        this.context = context;
        this.verifyText = verifyText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] { "body" }, "read = ?", new String[] { "0" }, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                Matcher matcher = Pattern.compile("\\d{4,6}").matcher(cursor.getString(0));
                if (matcher.find()) {
                    verifyText.setText(matcher.group());
                }
            }
        } finally {
            cursor.close();
        }
    }
}
