/*
 * TextView that acts as a disabled countdown button. start disables it and shows the re_get string
 * with the remaining seconds. A Handler runnable then ticks once per second until the count
 * reaches zero, when the view is re-enabled and its starting text restored. stop cancels the
 * pending tick and restores that same state at once; it also runs when the view leaves its window.
 */
package cn.melbelia.zhgj.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.melbelia.zhgj.R;

/**
 * 倒计时TextView，默认60s
 * 开始时需调用start方法，离开窗口时自动调用stop方法
 */
public class CountDownTextView extends AppCompatTextView {

    private long residualTime;  //剩余时间
    private long totalTimes = 60; //总时间
    /**
     * Read once in initView, so it holds the text the view had at construction; text set later
     * with setText is not what gets restored.
     */
    private String srcStr; //TextView上的原文本
    private Handler handler;
    private Runnable runnablel;
    private long during = 1*1000;


    public CountDownTextView(Context context) {
        super(context);
        initView(context, null, 0);
    }


    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }


    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        srcStr = "" + this.getText();
        handler = new Handler();
        runnablel = new Runnable() {
            @Override
            public void run() {
                changeStatus();
            }
        };
    }

    /**
     * Example: start sets 60 and shows (60s). Each tick decrements and reposts, showing 59 down to
     * 1. The sixtieth tick, about 60 seconds after start, reaches 0 and stops reposting.
     */
    private void changeStatus() {
        residualTime--;
        if (residualTime == 0) {
            setEnabled(true);
            setText(srcStr);
        } else {
            setText(getContext().getString(R.string.re_get) + "("+residualTime+"s)");
            handler.postDelayed(runnablel, during);
        }
    }

    /**
     * Resets the count to totalTimes and schedules the first tick one second (during) later.
     */
    public void start() {
        residualTime = totalTimes;
        setText(getContext().getString(R.string.re_get) + "("+residualTime+"s)");
        setEnabled(false);
        handler.postDelayed(runnablel, during);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void stop() {
        residualTime = 0;
        setEnabled(true);
        setText(srcStr);
        handler.removeCallbacks(runnablel);
    }
}
