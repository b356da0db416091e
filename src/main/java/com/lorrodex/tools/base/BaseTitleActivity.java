/*
 * Base screen for layouts that include a shared title bar: it binds the bar's views, takes the
 * layout from createRootTitleView, and wraps BaseActivity's init and operation hooks. init sets a
 * default status bar colour, makes the back icon finish the screen and hides the save button
 * before calling titleViewInit, so settings made in titleViewInit override these defaults. Setters
 * let subclasses change the bar colour, the title's text, size and colour, and the divider line.
 */
package com.lorrodex.tools.base;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrodex.tools.R;

/**
 * <p>BaseTitleActivity Base Activity</p>
 */
public abstract class BaseTitleActivity extends BaseActivity {

    public String TAG = getClass().getSimpleName();

    @BindView(R.id.rl_title_root)
    public RelativeLayout rlTitleRoot;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.v_line)
    public View vLine;
    @BindView(R.id.btn_save)
    public Button btnSave;

    public BaseTitleActivity() {
    }



    @Override
    public int createRootView(Bundle savedInstanceState) {
        return createRootTitleView(savedInstanceState);
    }

    public abstract int createRootTitleView(Bundle savedInstanceState);

    @Override
    public void init() {
        putStatusBarColor(0);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSave.setVisibility(View.GONE);
        titleViewInit();
    }

    public void lineGone() {
        vLine.setVisibility(View.GONE);
    }

    public void lineVisible() {
        vLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void operation() {
        titleViewOperation();
    }

    public abstract void titleViewInit();

    public abstract void titleViewOperation();


    public void putTitleBarColor(@DrawableRes int res) {
        rlTitleRoot.setBackgroundResource(res);
    }

    public void putTitleTextSize(@DimenRes int res) {
        // getDimension already returns pixels, so the size is applied in px units to avoid scaling
        // it a second time.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(res));
    }

    public void putTitleText(String title) {
        tvTitle.setText(title);
    }

    public void putTitleTextColor(@ColorInt int color) {
        tvTitle.setTextColor(color);
    }

    private long exitTime = 0;




}
