/*
 * Shows a bottom share panel over a BaseActivity and shares a web link to one of four Umeng
 * platforms. setShareModel must supply the content before any tap, because onClick reads the model
 * for the link, title, description, thumbnail and result listener. open() inflates the panel,
 * wires its four entries to this object's onClick and shows the popup. A tap posts a message so
 * the handler dismisses the popup, then builds the thumbnail and a UMWeb and hands them to a
 * ShareAction. The QQ entry first asks for storage permissions and shares only from the grant
 * callback.
 */
package com.lorrodex.tools.system.center;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseActivity;
import com.lorrodex.tools.model.ShareModel;
import com.lorrodex.tools.utils.TLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class TUMShareAgent implements PopupWindow.OnDismissListener, View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private BaseActivity mContext;
    /**
     * Panel entries, rebound to fresh views on each open() call.
     */
    LinearLayout llWx;
    LinearLayout llWxC;
    LinearLayout llQzone;
    LinearLayout llQq;

    /**
     * Replaced by each open(), so the handler dismisses the most recently opened popup.
     */
    private PopupWindow mPopWindow;
    private ShareModel shareModel;

    public TUMShareAgent(BaseActivity context) {
        mContext = context;
    }

    public void setShareModel(ShareModel shareModelTmp) {
        shareModel = shareModelTmp;
    }

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates this
     * agent. Every message dismisses the popup whatever its what value, and the dismissal runs
     * after the current onClick returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPopWindow.dismiss();
        }
    };

    public void open() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_board, null);

        llWx = view.findViewById(R.id.ll_wx);
        llWxC = view.findViewById(R.id.ll_wx_c);
        llQzone = view.findViewById(R.id.ll_qzone);
        llQq = view.findViewById(R.id.ll_qq);

        llWxC.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llQzone.setOnClickListener(this);
        llQq.setOnClickListener(this);

        // Focusable and full width; with outside touches enabled and a background drawable set, a
        // tap outside the panel dismisses it.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOnDismissListener(this);
        // Anchored to the activity's decor view at the bottom edge, so open() needs the activity
        // window to exist.
        mPopWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onClick(View view) {
        TLog.d(TAG, "onViewClicked");

        // 通过handler关闭弹层
        handler.sendEmptyMessage(1000);
        // One thumbnail serves every platform: the app icon when imgHref is empty or null,
        // otherwise image bytes decoded from imgHref.
        UMImage image;
        if (TextUtils.isEmpty(shareModel.getImgHref())) {
            image = new UMImage(mContext, R.mipmap.icon);//资源文件
        } else {
            // imgHref is read as Base64 text, not a URL; Base64.decode throws
            // IllegalArgumentException on malformed input, which ends the click before any share.
            byte[] decoded = Base64.decode(shareModel.getImgHref(), Base64.NO_WRAP);
            image = new UMImage(mContext, decoded);//byte[]
        }
        // Each branch builds the same UMWeb and differs only in the target platform; a view with
        // another id is only dismissed.
        switch (view.getId()) {
            case R.id.ll_wx:
                UMWeb web = new UMWeb(shareModel.getTargetHref());
                web.setTitle(shareModel.getTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareModel.getShareDesc());//描述
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareModel.getUmShareListener())
                        .withMedia(web)
                        .share();
                break;
            case R.id.ll_wx_c:
                web = new UMWeb(shareModel.getTargetHref());
                web.setTitle(shareModel.getTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareModel.getShareDesc());//描述
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareModel.getUmShareListener())
                        .withMedia(web)
                        .setCallback(shareModel.getUmShareListener())
                        .share();
                break;
            case R.id.ll_qzone:
                web = new UMWeb(shareModel.getTargetHref());
                web.setTitle(shareModel.getTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareModel.getShareDesc());//描述
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareModel.getUmShareListener())
                        .withMedia(web)
                        .share();
                break;
            case R.id.ll_qq:
                TLog.d(TAG, "TUMShareAgent QQ");
                // Final copy for the anonymous permission listener to capture.
                final UMImage shareImage = image;
                AndPermission.with(mContext)
                        .requestCode(100)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                // The link is built from shareModel when permission arrives, so a
                                // setShareModel call in between changes what is shared.
                                if (requestCode == 100) {
                                    UMWeb web = new UMWeb(shareModel.getTargetHref());
                                    web.setTitle(shareModel.getTitle());//标题
                                    web.setThumb(shareImage);  //缩略图
                                    web.setDescription(shareModel.getShareDesc());//描述

                                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                                            .setCallback(shareModel.getUmShareListener())
                                            .withMedia(web)
                                            .share();
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                if (requestCode == 100) {
                                    // On denial nothing is shared; only a reminder toast is shown.
                                    ToastUtils.showShort(mContext.getResources().getString(R.string.reminder_qq_share));
                                }
                            }
                        }).start();
                break;
        }
    }
}
