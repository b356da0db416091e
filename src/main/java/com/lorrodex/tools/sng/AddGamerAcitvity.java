/*
 * Builds or trims the player list of a game held in the shared SngCenter singleton, in one of two
 * modes picked by a boolean intent extra. In add mode, the last grid cell opens a QR scanner once
 * camera and storage permissions are granted. The scanned URL is posted with the user token, and
 * the returned user is appended unless already listed. In elimination mode, tapping gamers toggles
 * them in SngCenter's die-out list, and a confirm dialog removes them before closing. The bottom
 * button moves on only when the list size equals the player count and the chip depth is nonzero,
 * or asks to confirm eliminations.
 */
package com.lorrodex.tools.sng;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.adapter.AddGamerAdapter;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.model.QrcodeUserEntity;
import com.lorrodex.tools.model.QrcodeUserModel;
import com.lorrodex.tools.model.rxmodel.RxSngActivity;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.system.http.HTTPCenter;
import com.lorrodex.tools.utils.Constant;
import com.lorrodex.tools.utils.DIntent;
import com.lorrodex.tools.utils.ReminderDialog;
import com.lorrodex.tools.utils.RxBus;
import com.lorrodex.tools.utils.TLog;
import com.lorrodex.tools.widget.ReminderDialogs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SNG 添加Gamer 界面
 */

public class AddGamerAcitvity extends BaseTitleActivity implements OnChildItemClicklistener, BaseRvAdapter.IHolderStatus, ReminderDialog.onConfimListener {

    @BindView(R.id.rl_gamer)
    RecyclerView rlGamer;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    private AddGamerAdapter addGamerAdapter;

    protected Gson gson = new Gson();
    /**
     * Gamer lists, player count, chip depth and die-out state all live in this singleton, so
     * changes here are seen by the other screens that read it.
     */
    protected SngCenter sngCenter = SngCenter.getSngInstance();
    /**
     * Taken at field initialisation, before titleViewInit may prepend the current user; it is
     * reassigned there after that insert.
     */
    private List<CashGamer> gamers = sngCenter.getGamers();
    private ReminderDialog reminderDialog;
    protected ReminderDialogs reminderDialogs;
    protected boolean addGamer;
    private RxBus rxBus = RxBus.get();

    @Override
    public int createRootTitleView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read here because createRootTitleView runs before titleViewInit, which branches on it; a
        // missing extra gives false, meaning elimination mode.
        addGamer = intent.getBooleanExtra(Constant.ADD_GAMER,false);
        return R.layout.activity_add_gamer;
    }

    @Override
    public void titleViewInit() {
        reminderDialog = new ReminderDialog(this).setStyle(ReminderDialog.REMINDER).setTitle(getResources().getString(R.string.reminder)).
                setReminder(getResources().getString(R.string.reminder_die_out_confirm)).setCancelOnTouchOutSide(false).create();
        reminderDialog.setOnConfimListener(this);
        reminderDialogs = new ReminderDialogs(this);
        putStatusBarColor(R.color.title_cash);
        putTitleBarColor(R.color.title_cash);
        addGamerAdapter = new AddGamerAdapter();
        rlGamer.setLayoutManager(new GridLayoutManager(this, 3));
        rlGamer.setAdapter(addGamerAdapter);
        // When the current user joins, add mode puts them at index 0 unless validateUserid reports
        // them already present. When they do not join, they are removed by userid in either mode.
        if (sngCenter.isJoinSelf()) {
            if(addGamer && !sngCenter.validateUserid(Constant.getUerid())) {
                CashGamer cashGamer = new CashGamer();
                cashGamer.setNickname(Constant.getNickName());
                cashGamer.setUserid(Constant.getUerid());
                sngCenter.getGamers().add(0, cashGamer);
                gamers = sngCenter.getGamers();
            }
        }else{
            sngCenter.delGamer4GamersByUserid(Constant.getUerid());
        }
        addGamerAdapter.setDatas(gamers);
        addGamerAdapter.setOnItemChildClicklistener(this);
        addGamerAdapter.setHolderStausListenter(this);
        addGamerAdapter.setIsGamer(addGamer);
        if(addGamer){
            putTitleText(getResources().getString(R.string.add_gamer));
            // Assumes the rl_bottom background is a StateListDrawable whose current state is a
            // GradientDrawable; any other drawable makes these casts throw ClassCastException.
            StateListDrawable myGrad = (StateListDrawable)rlBottom.getBackground();
            GradientDrawable current = (GradientDrawable) myGrad.getCurrent();
            current.setColor(getResources().getColor(R.color.sng_select));
            tvClick.setTextColor(getResources().getColor(R.color.black));
            tvClick.setText(getResources().getString(R.string.start));
            ivIcon.setVisibility(View.GONE);
        }else{
            putTitleText(getResources().getString(R.string.die_out_gamer));
            StateListDrawable myGrad = (StateListDrawable)rlBottom.getBackground();
            GradientDrawable current = (GradientDrawable) myGrad.getCurrent();
            current.setColor(getResources().getColor(R.color.icon_crimson));
            tvClick.setText(getResources().getString(R.string.die_out));
            tvClick.setTextColor(getResources().getColor(R.color.white));
            ivIcon.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void titleViewOperation() {

    }

    @Override
    public void onItemChildClick(View v, int position) {
        List<CashGamer> datas = addGamerAdapter.getDatas();
        // In elimination mode the clicked view must be a TextView; its selected state mirrors
        // whether that gamer is in the die-out list, so a second tap deselects it and removes the
        // gamer again.
        if(!addGamer){
            TextView text = (TextView)v;
            text.setSelected(!text.isSelected());
            CashGamer cashGamer = datas.get(position);
            if (text.isSelected()) {
                sngCenter.getDieOutGamers().add(cashGamer);
            } else {
                if (sngCenter.getDieOutGamers().contains(cashGamer)) {
                    sngCenter.getDieOutGamers().remove(cashGamer);
                }
            }
            for (CashGamer gamer : sngCenter.getDieOutGamers()) {
                TLog.d(TAG, "delGamer : " + gamer);
            }
        }else{
            // In add mode only the last position, as counted by getTOYSItemCount, starts a scan;
            // taps on other cells do nothing. Request code 100 must match the check in the
            // permission listener.
            if (position == addGamerAdapter.getTOYSItemCount() - 1) {
                AndPermission.with(this).requestCode(100).callback(listener)
                        .permission(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE).start();
            }
        }
    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter baseRvAdapter) {
        // Registers tv_gamer as the child view whose clicks the adapter reports through
        // onItemChildClick.
        addGamerAdapter.setViewCilckById(R.id.tv_gamer);
    }



    /**
     * Handles the result of the request with code 100. Success opens the scanner with request code
     * 1, which onActivityResult checks; denial only shows a toast.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 100) {
                Intent intent = new Intent(AddGamerAcitvity.this, CaptureActivity.class);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                ToastUtils.showShort(getResources().getString(R.string.reminder_camera));
            }
        }
    };

    /**
     * Ignores any request code but 1, and a null intent, missing extras or a failed scan. A
     * successful scan is looked up only while the list is below the player count: with a player
     * count of 6 and 6 listed, it toasts an error instead. A result that does not start with the
     * DZ_SERVICE base URL is dropped silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (requestCode == 1) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    TLog.d(TAG, "onActivityResult qrcode : " + result);
                    TLog.d(TAG, "ttt addGamerAdapter.getDatas().size() : " + addGamerAdapter.getDatas().size());
                    TLog.d(TAG, "ttt sngCenter.getPlayerNum() : " + sngCenter.getPlayerNum());
                    if (addGamerAdapter.getDatas().size() < sngCenter.getPlayerNum()) {
                        if (result.startsWith(HTTPCenter.baseUrl(HTTPCenter.DZ_SERVICE))) {
                            getQrcodeUser(result);
                        }
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_player_num_error));
                    }
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {

                }
            }
        }
    }

    /**
     * Shows the progress dialog, then posts the token as a form field to the scanned URL itself.
     * The callbacks run on an OkHttp worker thread, not the UI thread.
     */
    private void getQrcodeUser(String result) {
        reminderDialogs.show();
        RequestBody body = new FormBody.Builder()
                .add("token", Constant.getToken())
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(result)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShort(getResources().getString(R.string.add_failed));
                reminderDialogs.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                reminderDialogs.dismiss();
                // Reads the whole body as a string; a reply that is not valid JSON is caught below
                // and treated as no user.
                String string = response.body().string();
                TLog.d(TAG, "onResponse string : " + string);
                QrcodeUserModel qrcodeUserModel;
                try {
                    qrcodeUserModel = gson.fromJson(string, QrcodeUserModel.class);
                } catch (JsonSyntaxException e) {
                    qrcodeUserModel = null;
                }
                // A reply without a user (an error envelope or no JSON) adds nobody.
                final QrcodeUserEntity ret_data = qrcodeUserModel == null ? null : qrcodeUserModel.getRet_data();
                TLog.d(TAG, "onResponse : " + ret_data);
                if (ret_data == null) {
                    ToastUtils.showShort(getResources().getString(R.string.add_failed));
                    return;
                }
                // The adapter and RecyclerView must only be touched on the UI thread, so the add
                // is posted there from the worker thread.
                AddGamerAcitvity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addPlayer(ret_data.getNickname(), ret_data.getUserid());
                    }
                });
            }
        });

    }

    /**
     * 添加二维码玩家
     *
     * @param inputName
     * @param userid
     */
    private void addPlayer(String inputName, String userid) {
        // Set even when the scanned user turns out to be a duplicate.
        sngCenter.setAddPlayer4Qrcode(true);
        // True means the userid is already in the gamer list, so the same person scanned twice is
        // reported by name rather than added again.
        if (sngCenter.validateUserid(userid)) {
            ToastUtils.showShort(getResources().getString(R.string.reminder_is_added, inputName));
        } else {
            CashGamer cashGamer = new CashGamer();
            cashGamer.setNickname(inputName);
            cashGamer.setUserid(userid);
            // The new gamer goes at the end of the list, while the current user, when joining,
            // sits at index 0.
            addGamerAdapter.addLastItem(cashGamer);
            addGamerAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_click)
    public void onViewClicked() {
        if(addGamer){
            // Requires an exact match: with a player count of 6 and 5 gamers listed, it asks for
            // more players. Then a chip depth of 0 blocks the start.
            if(addGamerAdapter.getDatas().size() != sngCenter.getPlayerNum()){
                ToastUtils.showShort(getResources().getString(R.string.reminder_add_player));
            }else{
                if(sngCenter.getChipDepth() == 0){
                    ToastUtils.showShort(getResources().getString(R.string.reminder_every_money));
                }else{
                    DIntent.toRise(this);
                    // Sends an RxSngActivity event with code 200 and "finish" over the bus, then
                    // closes this screen.
                    rxBus.sendEvent(new RxSngActivity(200, "finish"));
                    finish();
                }

            }
        }else{
            // With nobody marked for elimination, the screen simply closes without the confirm
            // dialog.
            if (sngCenter.getDieOutGamers().size() > 0) {
                reminderDialog.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onConfirm(ReminderDialog reminderDialog, View view) {
        // Acts only in elimination mode. Each marked gamer still in the gamer list (matched by
        // CashGamer.contains/equals) is removed through the adapter, then the die-out status is
        // applied in SngCenter and the screen closes.
        if(!addGamer){
            for (CashGamer cashGamer : sngCenter.getDieOutGamers()) {
                if (sngCenter.getGamers().contains(cashGamer)) {
                    addGamerAdapter.removeItem(cashGamer);
                }
            }
            addGamerAdapter.notifyDataSetChanged();
            sngCenter.setDieOutStatus();
            finish();
        }
    }

    /**
     * Cancelling leaves the current selections in the die-out list and the screen open.
     */
    @Override
    public void onCancel(ReminderDialog reminderDialog, View view) {

    }
}
