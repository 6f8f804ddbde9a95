/*
 * Drives the label of a button that requests a verification code. CountDownTimer calls onTick at
 * each interval with the remaining time; onTick writes the whole seconds plus a one-character
 * suffix, colours one character black and keeps the view unclickable. onFinish writes the retry
 * text and makes the view clickable again. Counting starts only when the caller calls start().
 */
package com.QZ.mimisend.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * [获取验证码按钮定时器]
 *
 */
public class CodeCountDownTimer extends CountDownTimer {
    private TextView textView;


    /**
     * [构造函数]
     *
     * @param textView
     *            按钮类型 用来获取验证码
     */
    public CodeCountDownTimer(TextView textView, long millisInFuture,
                              long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText("重获验证码");

        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms remaining shows as 59.
        textView.setText("" + millisUntilFinished / 1000 + "秒");
        // Reads back the text just set, so the span below is built on the exact displayed string.
        String string = textView.getText().toString();
        SpannableString sp = new SpannableString(string);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);// 定义颜色样式
        // The length is the digit count plus the one-character suffix, so the span always covers
        // the suffix. For example, "120" plus the suffix has length 4 and gets index 3, while "9"
        // plus the suffix has length 2 and falls to the last branch, index 1.
        if (string.length() == 4) {//不同时间不同位数，做相应处理
            sp.setSpan(colorSpan, 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (string.length() == 3) {
            sp.setSpan(colorSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            sp.setSpan(colorSpan, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        textView.setText(sp);
        // Set on every tick so the view stays unclickable for the whole countdown.
        textView.setClickable(false);
    }
}
