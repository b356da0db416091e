/*
 * Gives activities a fixed startup order. Screen metrics are set up first, then the layout from
 * createRootView. ButterKnife is bound next, and finally init() and then operation() run.
 * Subclasses can also tint the status bar and look up views by id with a typed cast.
 */
package com.lorrodex.tools.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.lorrodex.tools.utils.PhoneScreenUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base Activity: sets the layout from createRootView, binds ButterKnife, then runs init() and
 * operation().
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * The runtime subclass name, so each screen logs under its own tag.
     */
    public String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so code in init() and operation() can already use the
        // screen values.
        PhoneScreenUtils.init(this);
        setContentView(createRootView(savedInstanceState));
        // Binding must follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        init();
        operation();
    }

    /**
     * @return 布局 id
     */
    @LayoutRes
    public abstract int createRootView(Bundle savedInstanceState);

    public abstract void init();

    public abstract void operation();

    /**
     * 设置状态栏颜色；0 表示不改变
     */
    public void putStatusBarColor(@ColorRes int color) {
        // 0 means leave the colour alone; Window.setStatusBarColor does not exist before Lollipop.
        if (color == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // setStatusBarColor has no effect while the translucent status flag is on, or unless the
        // window draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }

    /**
     * The target type is inferred from the caller, so a wrong type shows up as a
     * ClassCastException at the call site.
     */
    public <T extends View> T getView(@IdRes int id) {
        return findViewById(id);
    }
}
