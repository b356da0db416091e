/*
 * Draws a countdown gauge: a 270-degree background arc open at the bottom, a gradient arc that
 * fills as time runs down, the remaining time in the centre, a level label, and a child button
 * placed in the bottom gap. Callers set the level length with setBlindTime first, then pass
 * "mm:ss" strings to setProgress. setProgress turns the remaining seconds into an arc angle, picks
 * green, yellow or red paints and posts a redraw. onMeasure derives the centre and radius that
 * onLayout and onDraw reuse, so the geometry always follows the last measure. The button and a
 * ThresholdLinstener report back to the host through callbacks.
 */
package com.lorrodex.tools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.utils.ButtonUtils;
import com.lorrodex.tools.utils.DoubleUtil;
import com.lorrodex.tools.utils.PhoneScreenUtils;
import com.lorrodex.tools.utils.TLog;

public class LoadSeekBar extends ViewGroup {
    private float[] positions;
    private Paint arcPaint, loadPaint;
    private int[] greens, reds, yellow;

    private Paint countDownPaint;
    private SweepGradient sweepGradient;

    /**
     * Half of the bottom gap, in degrees. With 45, both arcs start at 135 degrees (clockwise from
     * three o'clock, so lower left) and sweep 270, leaving a 90-degree gap centred at the bottom
     * where the button sits.
     */
    int residualAngle = 45;
    int startAngle = residualAngle + 90;
    private double sweep = 360 - residualAngle * 2;
    /**
     * r, x and y are the radius and centre set in onMeasure. They stay 0 until the first measure,
     * so a gradient built before then is centred at the origin.
     */
    private int height, width, i = 0, r, x, y;
    /**
     * Filled arc in degrees. It grows from 0 and is set to sweep once "00:00" is reached.
     */
    private double progress;
    private int countX, countY;
    private Paint countPaint;
    private String countDownText = "10:00", blindCountString = "01";
    private int blindCount = 1;
    private float blindStringTextSize = 14, countDownStringTextSize = 20;
    /**
     * Length of one level in minutes; setBlindTime turns it into progressThreshold.
     */
    private int blindTime = 10;
    /**
     * Degrees of arc per elapsed second. It stays 0 until setBlindTime runs, so progress stays 0
     * before that.
     */
    private double progressThreshold;
    /**
     * Minute and second parts of the last text accepted by setProgress. The default counts as the
     * final minute, so the first onMeasure leaves loadPaint without a shader until setProgress or
     * initProgress sets one.
     */
    private String[] splitTimes = {"00", "30"};
    private Button btnNextGroup;

    private String TAG = this.getClass().getSimpleName();

    private NextClickListener nextClickListener;
    /**
     * Button size in pixels. It is also used to place the level text just above the button.
     */
    int buttonWidth = 250;
    int buttonHeight = 110;

    /**
     * 上次点击时间
     */
    private long lastClickTime = 0;
    /**
     * 间隔时间
     */
    private static long diff = 1000;
    /**
     * Prefix for the label text that setMatchCount builds.
     */
    private String level = "Level ";
    private Context context;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadSeekBar(Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttrs(context, attrs);
        initView();
    }

    /**
     * Reads the countdown and level texts and their text sizes. Empty strings and zero sizes keep
     * the field defaults. A resource id wins over a plain dimension when both read as non-zero.
     */
    private void getAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadSeekBar);
        String countBlindString = typedArray.getString(R.styleable.LoadSeekBar_lsbLevelText);
        if (!TextUtils.isEmpty(countBlindString)) blindCountString = countBlindString;
        String countTime = typedArray.getString(R.styleable.LoadSeekBar_lsbCountDownText);
        if (!TextUtils.isEmpty(countTime)) countDownText = countTime;
        float blindDimension = typedArray.getDimension(R.styleable.LoadSeekBar_lsbTextSizeLevel, 0); //dp 和sp 都是这个
        int blindId = typedArray.getResourceId(R.styleable.LoadSeekBar_lsbTextSizeLevel, 0);
        float countDownDimension = typedArray.getDimension(R.styleable.LoadSeekBar_lsbTextSizeCountDown, 0); //dp 和sp 都是这个
        int countDownId = typedArray.getResourceId(R.styleable.LoadSeekBar_lsbTextSizeCountDown, 0);
        if (blindDimension != 0) {
            blindStringTextSize = blindDimension;
        }
        if (blindId != 0) {
            blindStringTextSize = getResources().getDimension(blindId);
        }
        if (countDownDimension != 0) {
            countDownStringTextSize = countDownDimension;
        }
        if (countDownId != 0) {
            countDownStringTextSize = getResources().getDimension(countDownId);
        }
        typedArray.recycle();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        // Needed because a ViewGroup skips onDraw by default; without this neither the arcs nor
        // the texts would be drawn.
        setWillNotDraw(false);

        btnNextGroup = new Button(context);
        btnNextGroup.setText("跳至下级");
        btnNextGroup.setTextColor(getResources().getColor(R.color.white));
        btnNextGroup.setAllCaps(false);
        btnNextGroup.setTextSize(12);

        btnNextGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextClickListener != null) {
                    // A quick repeat on the button shows a reminder toast instead of reaching the
                    // listener. With no listener set, the click does nothing.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        nextClickListener.onNextClick(v);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_more_click));
                    }
                }
            }
        });

        btnNextGroup.setBackgroundResource(R.drawable.select_btn);
        // The button is the only child, and onLayout positions it by hand.
        addView(btnNextGroup);


        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);


        arcPaint.setColor(getResources().getColor(R.color.sweep_bg));
        // Both arcs share this stroke width, so the progress arc exactly covers the background
        // arc.
        arcPaint.setStrokeWidth(getResources().getDimension(R.dimen.margin_bound));

        loadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadPaint.setStyle(Paint.Style.STROKE);
        loadPaint.setStrokeCap(Paint.Cap.ROUND);
        loadPaint.setStyle(Paint.Style.STROKE);
        loadPaint.setStrokeWidth(getResources().getDimension(R.dimen.margin_bound));

        countDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countDownPaint.setTypeface(Typeface.DEFAULT_BOLD);
        countDownPaint.setColor(getResources().getColor(R.color.green));
        // Both text sizes come from getAttrs, which must run before initView, as the constructor
        // ensures.
        countDownPaint.setTextSize(countDownStringTextSize);

        countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countPaint.setColor(getResources().getColor(R.color.gray_yellow));
        // In every onDraw this size is replaced by the textsize_1_4x dimension.
        countPaint.setTextSize(blindStringTextSize);
        countPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Each list starts and ends with the same opaque colour, so the SweepGradient shows no
        // seam where the angle wraps. The last entry also colours the countdown text.
        greens = new int[]{Color.parseColor("#ff00EFA4"), Color.parseColor("#2000EFA4"),
                Color.parseColor("#8000EFA4"), Color.parseColor("#ff00EFA4")};

        reds = new int[]{Color.parseColor("#ffff352d"), Color.parseColor("#20ff352d"),
                Color.parseColor("#60ff352d"), Color.parseColor("#ffff352d")};

        yellow = new int[]{Color.parseColor("#ffD19634"), Color.parseColor("#20D19634"),
                Color.parseColor("#80D19634"), Color.parseColor("#ffD19634")};

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        TLog.d(TAG, "ttt onLayout ");
        TLog.d("LoadSeekBar", "l : " + (x - buttonWidth / 2));
        TLog.d("LoadSeekBar", "t : " + (y + this.r - buttonHeight));
        TLog.d("LoadSeekBar", "r : " + (x + buttonWidth / 2));
        TLog.d("LoadSeekBar", "b : " + (y + this.r));
        // Centres the button horizontally and puts its bottom edge on the bottom of the circle,
        // inside the gap left by the arcs. Example: x 540, y 300, r 250 give left 415, top 440,
        // right 665, bottom 550.
        btnNextGroup.layout(
                x - buttonWidth / 2,
                y + this.r - buttonHeight,
                x + buttonWidth / 2,
                y + this.r
        );

        // Reads the height just set by layout and pads the top so the 12 sp label sits near the
        // middle, less one scaled-density step. Example: height 110 and scaled density 3 give (110
        // - 36) / 2 = 37, then 34.
        int height1 = btnNextGroup.getHeight();
        TLog.d(TAG, "height1 : " + height1);
        int top = (int) ((height1 - 12 * PhoneScreenUtils.getScaledDensity()) / 2);
        top = (int) (top - PhoneScreenUtils.getScaledDensity());
        TLog.d(TAG, "top : " + top);
        btnNextGroup.setPadding(0, top, 0, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        TLog.d(TAG, "ttt onMeasure ");

        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

        // Leaves 50 px above and below the circle. Example: height 600 and width 1080 give r 250
        // and centre (540, 300).
        r = (height - 100) / 2;
        x = width / 2;
        y = height / 2;
        double cos = Math.cos(Math.toRadians(residualAngle));
        double sin = Math.sin(Math.toRadians(residualAngle));

        countY = (int) (r * cos);
        countX = (int) (r * sin);


        TLog.d(TAG, "!isThreshold20 : " + !isThreshold20(splitTimes));
        TLog.d(TAG, "!isThreshold60 : " + !(isThreshold60(splitTimes)));
        // Only resets to green when the last time given is not within the final 60 seconds, so a
        // re-measure does not wipe the yellow or red shader.
        if (!isThreshold60(splitTimes)) {
            sweepGradient = new SweepGradient(x, y, greens, null);  // (x, y) 为中心点
            loadPaint.setShader(sweepGradient);
        }

        Log.d("LoadSeekBar", "r : " + r);
        Log.d("LoadSeekBar", "x : " + x);
        Log.d("LoadSeekBar", "y : " + y);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws the full 270-degree track first so the progress arc paints over it; both arcs
        // share bounds and start angle. This drawArc overload needs API 21, which is why the
        // RequiresApi marks are there.
        canvas.drawArc(x - r, y - r, x + r, y + r, startAngle, (float) sweep, false, arcPaint);
        // A progress larger than the full sweep skips the progress arc instead of drawing past the
        // track.
        if (sweep >= progress) {
            canvas.drawArc(x - r, y - r, x + r, y + r, startAngle, (float) progress, false, loadPaint);
        }
        Log.d("LoadSeekBar", "onDraw progress : " + progress);

        float countDownWidth = countDownPaint.measureText(countDownText);
        // Centred horizontally, with its baseline on the centre line, so the text sits just above
        // the middle.
        canvas.drawText(countDownText, x - countDownWidth / 2, y, countDownPaint);

        countPaint.setTextSize(getResources().getDimension(R.dimen.textsize_1_4x));
        float countWidth = countPaint.measureText(blindCountString);
        // Baseline 15 px above the button's top edge, which lies at y + r - buttonHeight.
        canvas.drawText(blindCountString,
                x - countWidth / 2,
                y + r - buttonHeight - 15,
                countPaint);
    }

    /**
     * 是否达到进度条的60秒阀值
     */
    public boolean isThreshold60(String[] times) {
        for (String time : times)
            TLog.d(TAG, "isThreshold20 times : " + time);
        // Minutes are compared as text, so only an exact "00" counts and "0:30" does not. The
        // seconds part must parse as an int or Integer.valueOf throws. For any seconds value from
        // 0 to 59 this covers the whole final minute.
        return Integer.valueOf(times[1]) <= 60 &&
                TextUtils.equals(times[0], "00");
    }

    /**
     * 是否达到进度条的20秒阀值
     */
    public boolean isThreshold20(String[] times) {
        for (String time : times)
            TLog.d(TAG, "isThreshold20 times : " + time);
        // Same rule with 20, so "00:20" down to "00:00" count.
        return Integer.valueOf(times[1]) <= 20 &&
                TextUtils.equals(times[0], "00");
    }

    /**
     * 是否达到倒计时为20秒
     */
    public boolean is20(String[] times) {
        // True only for the call showing exactly "00:20", not for the seconds after it.
        return Integer.valueOf(times[1]) == 20 &&
                TextUtils.equals(times[0], "00");
    }

    /**
     * 根据count值计算进度条
     */
    public void setProgressNum(String times) {
        // Expects "mm:ss". Sets the progress to the elapsed seconds times the per-second angle.
        String[] split = times.split(":");
        // Example with blindTime 10 and progressThreshold 0.45: "09:30" gives count 600 - 570 = 30
        // and progress 13.5 degrees. Unlike setProgress, it changes neither the shown text nor the
        // colours.
        int min = Integer.valueOf(split[0]);
        int sec = Integer.valueOf(split[1]);
        int i = blindTime * 60;
        TLog.d(TAG, "setProgressNum i : " + i);
        int count = i - (min * 60 + sec);
        TLog.d(TAG, "setProgressNum count : " + count);
        TLog.d(TAG, "setProgressNum progressThreshold : " + progressThreshold);
        progress = count * progressThreshold;
        TLog.d(TAG, "setProgressNum progress : " + progress);
        postInvalidate();
    }

    /**
     * 根据剩余时间计算进度条
     */
    public void setProgress(String times) {
        // A repeat of the shown time within one second of the last accepted call is dropped; each
        // gauge keeps its own lastClickTime.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime starts at 0, so the first call is always accepted. A different text is
        // accepted even within the second.
        if (0 < lastClickTime && timeD < diff && TextUtils.equals(times, countDownText)) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
        } else {
            lastClickTime = time;

            countDownText = times;
            splitTimes = times.split(":");
            // Example with blindTime 10 after setBlindTime: "09:30" leaves 570 s, so 600 - 570 =
            // 30 s have elapsed and 30 * 0.45 = 13.5 degrees are filled.
            Double min = Double.valueOf(splitTimes[0]);
            Double sec = Double.valueOf(splitTimes[1]);
            Double minSeconds = DoubleUtil.mul(min, 60d);// 60 mul min
            Double add = DoubleUtil.add(sec, minSeconds);
            Double mul = DoubleUtil.mul((double) blindTime, 60d);// 60 mul min
            add = DoubleUtil.sub(mul, add);
            TLog.d(TAG, "setProgress mul : " + mul);
            progress = DoubleUtil.mul(add, progressThreshold);
            TLog.d(TAG, "setProgress progress : " + progress);
            TLog.d(TAG, "setProgress progress : " + progress);

            // Colours are reset to green first, then overridden in turn by yellow, red and the end
            // state, so the last matching rule wins.
            sweepGradient = new SweepGradient(x, y, greens, null);  // (x, y) 为中心点
            loadPaint.setShader(sweepGradient);
            countDownPaint.setColor(greens[greens.length - 1]);

            if (isThreshold60(splitTimes)) {
                sweepGradient = new SweepGradient(x, y, yellow, null);  // (x, y) 为中心点
                loadPaint.setShader(sweepGradient);
                countDownPaint.setColor(yellow[yellow.length - 1]);
                // Fires on every accepted call in the final minute, not just once. At "00:20" the
                // listener gets 60 and then 20.
                if (mThresholdLinstener != null)
                    mThresholdLinstener.onThreshold(60);
            }

            if (isThreshold20(splitTimes)) {
                sweepGradient = new SweepGradient(x, y, reds, null);  // (x, y) 为中心点
                loadPaint.setShader(sweepGradient);
                countDownPaint.setColor(reds[reds.length - 1]);
                if (mThresholdLinstener != null && is20(splitTimes))
                    mThresholdLinstener.onThreshold(20);
            }

            // At "00:00" the arc is set to the full sweep whatever value the formula gave.
            if (TextUtils.equals(splitTimes[0], "00") && TextUtils.equals(splitTimes[1], "00")) {
                sweepGradient = new SweepGradient(x, y, reds, null);  // (x, y) 为中心点
                loadPaint.setShader(sweepGradient);
                countDownPaint.setColor(reds[reds.length - 1]);
                progress = sweep;
            }

            postInvalidate();
        }
    }

    /**
     * Public entry point for a redraw; postInvalidate may be called from any thread.
     */
    public void postInValidate() {
        postInvalidate();
    }

    /**
     * 设置倒计时时间
     */
    public void setCountDownText(int min, int sec) {
        String minString, secString;
        // Pads each part to two digits: (5, 7) gives "05:07" and (12, 30) gives "12:30". Only the
        // text changes; progress, colours and splitTimes stay as they are.
        if (min >= 10)
            minString = min + "";
        else
            minString = "0" + min;

        if (sec >= 10)
            secString = sec + "";
        else
            secString = "0" + sec;


        countDownText = minString + ":" + secString;
        postInvalidate();
    }

    public String getCountDownText() {
        return countDownText;
    }

    /**
     * 设置盲注时长
     */
    public void setBlindTime(int time) {
        blindTime = time;
        Log.d("LoadSeekBar", "onMeasure blindTime : " + blindTime);
        Log.d("LoadSeekBar", "onMeasure sweep : " + sweep);
        // Degrees per second of level time. Example: 10 minutes gives 270 / 600 = 0.45. The
        // current progress is not recomputed until the next setProgress.
        progressThreshold = DoubleUtil.divide(sweep, (double) (blindTime * 60));
        Log.d("LoadSeekBar", "onMeasure progressThreshold : " + progressThreshold);
        Log.d(TAG, "setBlindTime : " + blindTime);
        postInvalidate();
    }

    /**
     * 设置盲注等级
     */
    public void addMatchCount() {
        // Pads to two digits without the level prefix that setMatchCount adds, and posts no
        // redraw.
        blindCount++;
        if (blindCount >= 10) {
            blindCountString = blindCount + "";
        } else {
            blindCountString = "0" + blindCount;
        }
    }

    /**
     * 设置级数
     */
    public void setMatchCount(int count) {
        // Example: 3 gives "Level 03" and 12 gives "Level 12". No redraw is posted, so the new
        // label appears on the next draw.
        blindCount = count;
        if (blindCount >= 10) {
            blindCountString = level + blindCount;
        } else {
            blindCountString = level + "0" + blindCount;
        }

    }

    /**
     * 获取级数
     */
    public int getBlindCount() {
        return blindCount;
    }

    /**
     * 初始化进度条
     */
    public void initProgress() {
        // Resets the arc and colours to the start state without redrawing. splitTimes and the
        // setProgress debounce time are left unchanged.
        progress = 0;
        sweepGradient = new SweepGradient(x, y, greens, null);  // (x, y) 为中心点
        loadPaint.setShader(sweepGradient);
        countDownPaint.setColor(greens[greens.length - 1]);
    }

    /**
     * 初始化进度条
     */
    public void initProgress(int min, int sec) {
        // setCountDownText posts the redraw that shows the reset.
        initProgress();
        setCountDownText(min, sec);
    }

    public void setOnNextClickListener(NextClickListener nextClickListener) {
        this.nextClickListener = nextClickListener;
    }

    /**
     * Optional; setProgress checks it for null before each call.
     */
    protected ThresholdLinstener mThresholdLinstener;

    public void setThresholdLinstener(ThresholdLinstener mThresholdLinstener) {
        this.mThresholdLinstener = mThresholdLinstener;
    }

    public interface ThresholdLinstener {
        /**
         * Receives 60 or 20, the seconds-left mark that was reached.
         */
        void onThreshold(int threshold); // 阀值
    }

    public interface NextClickListener {
        void onNextClick(View view);
    }

}
