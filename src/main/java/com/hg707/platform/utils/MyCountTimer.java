package com.hg707.platform.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60-second countdown on the "send code" button: while it runs the button shows the seconds
 * left in the timing colour and cannot be pressed; at the end it offers to send again.
 */
public class MyCountTimer extends CountDownTimer {

    private TextView btn;
    private int normalColor;
    private int timingColor;

    public MyCountTimer(TextView btn, int normalColor, int timingColor) {
        super(60000, 1000);
        this.btn = btn;
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setTextColor(timingColor);
        btn.setText((millisUntilFinished / 1000) + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setTextColor(normalColor);
        btn.setText("重新获取验证码");
    }
}
