/*
 * Draws a horizontal selector with one tick and label per string in data, plus a draggable thumb
 * image as its only child view, which snaps to the nearest tick. setData must come first, because
 * onMeasure derives the tick spacing from the list size and onDraw reads the list. Drags that
 * start on the thumb reach onTouch, and releases on the bar reach onTouchEvent; both call
 * notifyThumbView, which rounds the touch x to a tick index, shifts the thumb and notifies the
 * listener when the index changes. setProgress instead flags a pending move that
 * updateThumViewLayout applies during drawing.
 */
package com.lorrodex.tools.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrodex.tools.R;
import com.lorrodex.tools.utils.TLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class SlideSeekbar extends ViewGroup implements View.OnTouchListener {

    /**
     * Source-only marker on the eventType parameter of notifyThumbView; it declares no values, so
     * it only documents which int constants belong there.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EVENT {

    }
    /**
     * Event kinds for notifyThumbView: GROUP_UP is a release on the bar itself (x relative to this
     * view), while MOVE and UP come from a touch on the thumb (x relative to the thumb).
     */
    protected final static int GROUP_UP = 1;
    protected final static int MOVE = 2;
    protected final static int UP = 3;

    protected String TAG = this.getClass().getSimpleName();
    private int height;

    protected ArrayList<String> data;

    // 圆圈大小
    protected Bitmap thumb;
    // 圆圈大小
    protected int thumbHeight;
    protected int thumbWidth;
    protected int halfThumbHeight;
    private int halfThumbWidth;
    /**
     * Index last reported to the listener; starting at -1 lets the first accepted touch notify
     * even when it lands on index 0.
     */
    private int lastCount = -1;

    // 起始图片高度
    private int currHeight;
    // 图片起点位置
    private int right;
    // 左边的间距
    private int margin;
    // 线的长度
    private int lineWidth;
    // 单位宽度
    private int currentWidth;
    // 计算上限
    private int rightBound;
    // 几个单位
    private int count;
    // 当前放大倍数
    private float scale;

    /**
     * The only child, so onLayout positions just this view.
     */
    protected ImageView thumbView;
    // 左边横线
    protected Paint baseLinePaint;
    protected Paint linePaint;
    protected Paint textPaint;
    private int textSize;
    private int width;

    /**
     * Index 0 is the color of unselected labels, index 1 the color of the label at count.
     */
    protected int[] textColors;

    /**
     * Index 0 colors the highlighted line left of the thumb, index 1 the full base line and the
     * ticks.
     */
    protected int[] colors;
    /**
     * True while a setProgress move is still waiting to be applied by updateThumViewLayout.
     */
    protected boolean setProgress = false;
    private int upX;
    /**
     * Pixels the thumb is shifted by notifyThumbView; positive moves it right.
     */
    private int offsetX;
    private float dx;

    protected int[] thumbLocation = new int[2];

    protected OnValueChangedListener mOnValueChangedListener;

    public SlideSeekbar(Context context) {
        this(context, null);
    }

    public SlideSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * 初始化view
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setWillNotDraw(false);
        textColors = new int[]{getResources().getColor(R.color.normal_text),
                getResources().getColor(R.color.sng_select)};
        colors = new int[]{getResources().getColor(R.color.sng_select),
                getResources().getColor(R.color.normal_text)};
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());

        // The thumb bitmap's own pixel size, not a dimension resource, sets the thumb size used by
        // all layout math below.
        thumbView = new ImageView(context);
        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_chip);
        thumbView.setImageBitmap(thumb);
        addView(thumbView);

        thumbWidth = thumb.getWidth();
        thumbHeight = thumb.getHeight();
        halfThumbHeight = thumbHeight / 2;
        halfThumbWidth = thumbWidth / 2;

        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setColor(colors[1]);
        baseLinePaint.setStrokeWidth(6);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColors[0]);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(colors[1]);
        linePaint.setStrokeWidth(4);

        // Only touches that start on the thumb reach onTouch; releases elsewhere on the bar go to
        // onTouchEvent.
        thumbView.setOnTouchListener(this);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout");
        // Puts the thumb's horizontal center on tick count (left = margin + count * currentWidth -
        // halfThumbWidth) and its top at currHeight, so any relayout returns the thumb to count
        // wherever a drag left it.
        right = count * currentWidth;
        thumbView.layout(margin - halfThumbWidth + currentWidth * count, currHeight,
                thumbWidth + margin - halfThumbWidth + currentWidth * count, thumbHeight + currHeight);
    }

    /**
     * 测量view
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;

        // 计算放大倍数
        scale = Math.max((widthSize / MIN_WIDTH), heightSize / MIN_HEIGHT);

        // Height is fixed at 62dp whatever the height spec; the thumb's top sits at half of it and
        // the bar line at the thumb's vertical center.
        height = (int) (62 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        margin = (int) (12 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        rightBound = width - margin + halfThumbWidth;
        currHeight = height / 2 ;
        // For example, width 1080 px at 3x density gives margin 36 px, so lineWidth = 1080 - 72 -
        // 1 = 1007.
        lineWidth = width - margin * 2 - 1;
        // With four entries, 1007 / 3 = 335 px per step; a single entry takes the whole line.
        // Integer truncation leaves a few pixels after the last tick.
        currentWidth = lineWidth / Math.max(data.size() - 1, 1);

        Log.e(TAG, "onMeasure lineWidth : " + lineWidth);
        Log.e(TAG, "onMeasure currentWidth : " + currentWidth);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TLog.d(TAG, "onTouch onDraw");

        // 画基线
        baseLinePaint.setColor(colors[1]);
        // The full base line runs between the two margins at the thumb's vertical center.
        canvas.drawLine(margin, currHeight + halfThumbHeight, width - margin, currHeight + halfThumbHeight, baseLinePaint);

        // Switched to the highlight color, used only for the segment drawn after the loop.
        baseLinePaint.setColor(colors[0]);
        // 画基线上的刻度和文字
        for (int i = 0; i < data.size(); i++) {
            // 画 竖线 刻度
            canvas.drawLine(currentWidth * i + margin, currHeight + halfThumbHeight - 20,
                    currentWidth * i + margin, currHeight + halfThumbHeight - 5, linePaint);
            // 画文字
            if (count == i) {
                textPaint.setColor(textColors[1]);
            } else {
                textPaint.setColor(textColors[0]);
            }
            String text = data.get(i);
            int length = (int) textPaint.measureText(text);
            // drawText takes the text's left edge, so the first label starts at its tick, the last
            // ends at its tick and the middle ones are centered, which keeps the end labels inside
            // the margins.
            if (i == 0) {
                canvas.drawText(data.get(i), currentWidth * i + margin, currHeight + halfThumbHeight - 40, textPaint);
            } else if (i == data.size() - 1) {
                canvas.drawText(data.get(i), currentWidth * i - length + margin, currHeight + halfThumbHeight - 40, textPaint);
            } else {
                canvas.drawText(data.get(i), currentWidth * i - length / 2 + margin, currHeight + halfThumbHeight - 40, textPaint);
            }
        }

        // While the thumb's center is past lineWidth, the highlight stops at x = lineWidth and a
        // pending setProgress move is not tried; otherwise that move is applied first and the
        // highlight ends at the thumb's center.
        if (right + halfThumbWidth > lineWidth) { // 不让圆点超过限制
            canvas.drawLine(margin, currHeight + halfThumbHeight,
                    lineWidth, currHeight + halfThumbHeight, baseLinePaint);
        } else {
            updateThumViewLayout();

            TLog.e(TAG, "onTouch right : " + right);
            canvas.drawLine(margin, currHeight + halfThumbHeight,
                    right + halfThumbWidth, currHeight + halfThumbHeight, baseLinePaint);
        }

    }

    /**
     * Called from onDraw, setProgress and state restore; it moves nothing unless the setProgress
     * flag is set.
     */
    private void updateThumViewLayout() {
        if (setProgress) {
            TLog.e(TAG, "updateThumViewLayout");
            // A pending setProgress move to tick count (placed as in onLayout) is applied only if it
            // keeps the thumb within the line. Otherwise the flag stays set and the next draw tries
            // again.
            int offset = (int) (margin - halfThumbWidth + currentWidth * count - thumbView.getX());
            if ((thumbView.getX() + offset > lineWidth)) {
            } else {
                thumbView.offsetLeftAndRight(offset);
                right = (int) thumbView.getX();
                TLog.d(TAG, "updateThumViewLayout right : " + right);
                setProgress = false;
            }

        }
    }

    /**
     * Reference size in pixels; onMeasure divides the measured size by these with integer
     * division, so a width of 720 gives 0 and 2160 gives 2.
     */
    private static final int MIN_WIDTH = 1080;
    private static final int MIN_HEIGHT = 1920;

    /**
     * A null list is replaced by four sample values. Nothing here requests layout or redraw, so
     * the new list shapes tick spacing only at the next measure.
     */
    public void setData(ArrayList<String> datas) {
        this.data = datas;
        if (data == null) { // for test
            data = new ArrayList<String>() {{
                add("2000");
                add("3000");
                add("4000");
                add("5000");
            }};
        }
    }

    /**
     *
     * onTouch 执行的前提
     * onTouch 中requestDisallowInterceptTouchEvent(true); 事件
     * 事件穿透 dispatchTouchEvent  interceptTouchEvent
     * 不然 被拦截 ， onTouch 不执行
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, DOWN included, keeps the gesture in this view so its UP
        // arrives here and snaps the thumb to the tick nearest the release point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                notifyThumbView(event, GROUP_UP);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        // 见 onTouchEvent ，不然 被拦截 ， onTouch 不执行
        requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "onTouch down");
                // Stores the touch x within the thumb view; as the thumb follows the finger, each
                // MOVE's x within the thumb less this value is the distance still to go.
                dx =(int)event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "onTouch move");
                notifyThumbView(event, MOVE);
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "onTouch up");
                notifyThumbView(event, UP);
                break;
            // A cancelled drag is not snapped; the thumb stays where the last MOVE left it.
            case MotionEvent.ACTION_CANCEL:
                Log.e(TAG, "onTouch ACTION_CANCEL");
                break;
            default:
                break;
        }

        return true; // touch ture false 影响 就 方法 onClick 不执行
    }

    /**
     * 计算 间距
     *
     * @param event
     */
    private void notifyThumbView(MotionEvent event, @EVENT int eventType) {

        TLog.e(TAG, "notifyThumbView");

        // The touch x in this view, less the margin before the first tick, is divided by the step
        // width to get a tick index; a touch on the thumb is relative to the thumb.
        upX = (int) (eventType == GROUP_UP ? event.getX() : thumbView.getX() + event.getX()) - margin;
        Log.d(TAG, "notifyThumbView upx : " + upX);

        // Rounds to the nearest tick: with currentWidth 335, upX 500 gives 500 / 335 = 1 and
        // remainder 165 < 167, so index 1, while upX 510 leaves remainder 175 and becomes 2.
        count = upX / currentWidth;
        Log.d(TAG, "notifyThumbView pre count  : " + count);

        Log.d(TAG, "notifyThumbView pupX % currentWidth  : " + upX % currentWidth +
                " currentWidth / 2 : " + currentWidth / 2);
        if ((upX % currentWidth) >= (currentWidth / 2)) {
            count++;
        }
        // Clamps to a valid index into data; a touch left of the first tick truncates toward zero
        // and stays 0.
        count = Math.max(0, Math.min(count, data.size() - 1));
        Log.d(TAG, "notifyThumbView count  : " + count);


        switch (eventType) {
            case GROUP_UP:
                TLog.e(TAG, "notifyThumbView GROUP_UP currentWidth * count : " + currentWidth * count + " thumbView.getX() : " + thumbView.getX());
                // Moves the thumb from its current x to the snapped tick position (as in onLayout).
                offsetX = (int) (margin - halfThumbWidth + currentWidth * count - thumbView.getX());
                break;
            case MOVE:
                float eventX = event.getX();
                // With dx 20 and a MOVE at x 50 within the thumb, the thumb shifts 30 px right,
                // bringing the touched point back under the finger.
                offsetX = (int) (eventX - dx);
                TLog.e(TAG, "notifyThumbView MOVE eventX : " + eventX);
                break;
            case UP:
                TLog.e(TAG, "notifyThumbView UP currentWidth * count : " + currentWidth * count + " right : " + right);
                // On release from the thumb, it snaps from its current x to the nearest tick.
                offsetX = (int) (margin - halfThumbWidth + currentWidth * count - thumbView.getX());
                break;
        }

        Log.d(TAG, "notifyThumbView offsetX  : " + offsetX);
        // Refreshed from the thumb's actual x so the bound check below uses its current position.
        right = (int)thumbView.getX();
        // A shift that would put the thumb's left edge past lineWidth is dropped, with no redraw
        // and no callback.
        if (right + offsetX > lineWidth) {
            TLog.d(TAG, "onTouch right + offsetX > lineWidth ");
        } else {
            thumbView.offsetLeftAndRight(offsetX);
            right = (int)thumbView.getX();
            postInvalidate();  // 刷新界面
            Log.e(TAG, "notifyThumbView right : " + right);
            // Called whenever the rounded index changes, so a drag reports each tick it crosses,
            // not only the final release.
            if (lastCount != count) {
                lastCount = count;
                if(mOnValueChangedListener != null) {
                    mOnValueChangedListener.onValueChanged(count, this);
                }
            }
        }

    }

    /**
     * Receives the new tick index after a touch moves the thumb onto a different tick; setProgress
     * does not trigger it.
     */
    public interface OnValueChangedListener {
        void onValueChanged(int count, SlideSeekbar seekbar);
    }

    public void setOnValueChangedListener(OnValueChangedListener l) {
        mOnValueChangedListener = l;
    }


    /**
     * 外部调用
     * 设置进度
     * @param count
     */
    public void setProgress(int count) {
        // count should be a valid index into data, since getProgressValue reads data.get(count).
        // Setting lastCount as well means no callback for this change, nor for a later touch
        // landing on the same tick.
        this.count = count;
        lastCount = count; // 避免相近值 不响应 onValueChanged
        setProgress = true;
        TLog.d(TAG, "count : " + count);
        TLog.d(TAG, "lastCount : " + lastCount);
        updateThumViewLayout();
        postInvalidate();  // 刷新界面
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        TLog.e(TAG, "onSaveInstanceState : " );
        Parcelable parcelable = super.onSaveInstanceState();
        // Only the selected index is saved, wrapped around the superclass state.
        SlideSeekbarSaveModel saveModel = new SlideSeekbarSaveModel(parcelable);
        saveModel.setCount(count);

        return saveModel;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        TLog.e(TAG, "onRestoreInstanceState : " );
        // The cast assumes the state came from onSaveInstanceState above.
        SlideSeekbarSaveModel slideState = (SlideSeekbarSaveModel) state;
        super.onRestoreInstanceState(slideState.getSuperState());
        count = slideState.getCount();
        // With the setProgress flag clear, this moves nothing; the next onLayout places the thumb
        // at the restored count.
        updateThumViewLayout();
    }

    public int getProgress() {
        return count;
    }

    public String getProgressValue() {
        // Returns the label string at the selected tick.
        return data.get(count);
    }

    public void setProgressValue(String value) {

        // indexOf matches with equals and returns the first of any duplicates; a value not in data
        // leaves the progress unchanged.
        int i = data.indexOf(value);

        TLog.d(TAG, "setProgressValue i : " + i);
        if(i >= 0) {
            setProgress(i);
        }
    }

}
