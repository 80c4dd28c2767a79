/*
 * Counts down and, when type is 1, shows the remaining time in the TextView as mm:ss on each tick.
 * When the countdown ends it hides the view whatever the type.
 */
package com.synerel.housekeeper.gcym.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MyCountDownTimer extends CountDownTimer {
    private TextView tv;
    private int type;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, int type, TextView tv) {
        super(millisInFuture, countDownInterval);
        this.type = type;
        this.tv = tv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 格式化剩余时间为mm:ss
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // The remaining milliseconds are formatted as a time after the epoch, so UTC keeps the
        // local offset out: 90,500 ms shows "01:30". Minutes wrap past an hour, so 3,660,000 ms
        // shows "01:00".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String hms = formatter.format(millisUntilFinished);
        Log.d("cdy", hms);
        if(type==1){
           tv.setText("倒计时:"+hms);
        }
    }

    @Override
    public void onFinish() {
         tv.setVisibility(View.GONE);
    }
}
