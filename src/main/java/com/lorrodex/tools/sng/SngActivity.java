/*
 * Builds a tournament setup screen whose sliders, text fields and toggles are loaded from and
 * written back to the shared SngCenter instance. titleViewInit fills the slider option lists,
 * restores the saved settings and subscribes to an RxBus close event. Slider changes refresh the
 * blind and reward previews through notifyBlindInfo and notifyRewardLevel. Every click first
 * passes through toggleSelect, which switches between the quick and custom panels, and
 * notifyMatchInfo then copies the current choices into SngCenter. The same copy runs in onDestroy
 * before the settings are saved, so leaving the screen keeps what was chosen.
 */
package com.lorrodex.tools.sng;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.model.rxmodel.RxSngActivity;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.utils.DIntent;
import com.lorrodex.tools.utils.RxBus;
import com.lorrodex.tools.utils.TLog;
import com.lorrodex.tools.widget.SlideSeekbar;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 锦标赛创建
 */
public class SngActivity extends BaseTitleActivity implements SlideSeekbar.OnValueChangedListener {

    /**
     * True while the quick panel is shown and false for custom; after each toggleSelect, llQuick
     * is selected exactly when this is true and llCustom exactly when it is false.
     */
    protected boolean quickCreate = true;
    // 锦标赛赛制数据源
    protected ArrayList matchList = new ArrayList();
    // 筹码
    protected ArrayList chipList = new ArrayList();
    // 盲注
    protected ArrayList blindList = new ArrayList();
    // 盲注时间
    protected ArrayList blindCellList = new ArrayList();
    // 每桌人数
    protected ArrayList personNumList = new ArrayList();
    // 复购次数
    protected ArrayList mushroomNumList = new ArrayList();
    /**
     * The views below are assigned by SngActivity_ViewBinding from the layout by id; they are null
     * before binding and after unbind.
     */
    @BindView(R.id.ll_self)
    LinearLayout llSelf;
    @BindView(R.id.csb_match)
    SlideSeekbar csbMatch;
    @BindView(R.id.csb_init_chip)
    SlideSeekbar csbInitChip;
    @BindView(R.id.csb_init_blind)
    SlideSeekbar csbInitBlind;
    @BindView(R.id.csb_add_blind_cell)
    SlideSeekbar csbAddBlindCell;
    @BindView(R.id.csb_person_number)
    SlideSeekbar csbPersonNumber;
    @BindView(R.id.tv_more_setting)
    TextView tvMoreSetting;
    @BindView(R.id.csb_mushroom_number)
    SlideSeekbar csbMushroomNumber;
    @BindView(R.id.tv_add_gamer)
    TextView tvAddGamer;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_blind)
    TextView tvBlind;
    @BindView(R.id.tv_rise_time)
    TextView tvRiseTime;
    @BindView(R.id.ll_more_setting)
    LinearLayout llMoreSetting;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_silver)
    TextView tvSilver;
    @BindView(R.id.tv_copper)
    TextView tvCopper;
    @BindView(R.id.et_match_name)
    EditText etMatchName;
    @BindView(R.id.et_every_money)
    EditText etEveryMoney;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.ll_quick)
    LinearLayout llQuick;
    @BindView(R.id.ll_custom)
    LinearLayout llCustom;
    /**
     * Quick and custom option panels, looked up directly in titleViewInit; toggleSelect leaves
     * exactly one of them visible.
     */
    View lQuick;
    View lCustom;
    /**
     * Shared settings holder, read to restore the screen and written by notifyMatchInfo.
     */
    private SngCenter sngInstance;
    /**
     * Window position of llMoreSetting, filled after layout; index 1 is the vertical offset used
     * to scroll the advanced section into view.
     */
    private int[] moreLocation;
    /**
     * RxBus subscription that finishes this screen; it is disposed in onDestroy.
     */
    private Disposable subscribe;

    @Override
    public int createRootTitleView(Bundle savedInstanceState) {
        return R.layout.activity_sng;
    }

    @Override
    public void titleViewInit() {
        sngInstance = SngCenter.getSngInstance();
        llSelf.setSelected(sngInstance.isJoinSelf());
        lQuick = findViewById(R.id.l_quick);
        lCustom = findViewById(R.id.l_custom);
        // The custom panel starts hidden; a saved custom create type below switches to it.
        lCustom.setVisibility(View.GONE);
        llQuick.setSelected(quickCreate);

        // Option lists hold strings; each seekbar shows its list, and getProgressValue returns the
        // chosen entry, which notifyMatchInfo parses back to a number.
        matchList.add(getResources().getString(R.string.game_normal));
        matchList.add(getResources().getString(R.string.game_quick));
        matchList.add(getResources().getString(R.string.game_deep));

        chipList.add("1000");
        chipList.add("2000");
        chipList.add("5000");
        chipList.add("10000");
        chipList.add("20000");

        blindList.add("5/10");
        blindList.add("10/20");
        blindList.add("25/50");
        blindList.add("50/100");
        blindList.add("100/200");

        blindCellList.add("5");
        blindCellList.add("8");
        blindCellList.add("10");
        blindCellList.add("12");
        blindCellList.add("15");
        blindCellList.add("20");

        // Player counts start at 2, so slider index i means i + 2 players; the reward lookups rely
        // on this offset.
        personNumList.add("2");
        personNumList.add("3");
        personNumList.add("4");
        personNumList.add("5");
        personNumList.add("6");
        personNumList.add("7");
        personNumList.add("8");
        personNumList.add("9");

        mushroomNumList.add("0");
        mushroomNumList.add("1");
        mushroomNumList.add("2");
        mushroomNumList.add("3");
        mushroomNumList.add("4");
        mushroomNumList.add("5");
        mushroomNumList.add("6");
        mushroomNumList.add("7");
        mushroomNumList.add("8");
        mushroomNumList.add("9");

        csbMatch.setData(matchList);
        csbInitChip.setData(chipList);
        csbInitBlind.setData(blindList);
        csbAddBlindCell.setData(blindCellList);
        csbMushroomNumber.setData(mushroomNumList);
        csbPersonNumber.setData(personNumList);

        tvMoreSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAddGamer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvMoreSetting.setText(getResources().getString(R.string.more_setting, getResources().getString(R.string.setting_open)));
        // The measurement is posted so it runs after the first layout pass.
        measureMoreSetting();

        // Only the match-type and player-count sliders report changes; the other sliders are read
        // only when notifyMatchInfo runs.
        csbMatch.setOnValueChangedListener(this);
        csbPersonNumber.setOnValueChangedListener(this);

        // Shows the first match type's blinds and the lowest reward tier as defaults, before the
        // saved state below overrides them.
        notifyBlindInfo(0, 0);
        notifyRewardLevel(0);
        if (sngInstance.getChipDepth() != 0) {
            etEveryMoney.setText("" + sngInstance.getChipDepth());
        }
        etMatchName.setText(sngInstance.getGameName());

        int createType = sngInstance.getCreateType();
        // Custom mode restores each slider by its displayed string, so saved values must match
        // list entries such as "2000" or "25/50".
        if (createType == SngCenter.CREATE_CUSTOM) {
            toggleSelect(R.id.ll_custom);
            csbInitChip.setProgressValue("" + sngInstance.getInitialChip());
            csbInitBlind.setProgressValue(sngInstance.getBlindString());
            csbAddBlindCell.setProgressValue("" + sngInstance.getBlindingTime());
        } else if (createType == SngCenter.CREATE_QUICK) {
            // 恢复上次保存的赛制
            int raceType = sngInstance.getRaceType() - 1;
            // Race type is saved 1-based (notifyMatchInfo stores index + 1), so a saved 2 selects
            // slider index 1.
            TLog.d(TAG, "csbMatchProgress : " + raceType);
            if (raceType >= 0) {
                csbMatch.setProgress(raceType);
            }
            notifyBlindInfo(raceType, 0);
        }
        TLog.d(TAG, "sngInstance.getPlayerNum() : " + sngInstance.getPlayerNum());
        // Subtracting 2 turns the player count into a reward index, e.g. 6 players gives index 4.
        notifyRewardLevel(sngInstance.getPlayerNum() - 2);
        csbPersonNumber.setProgressValue("" + sngInstance.getPlayerNum());

        getEvent();
    }

    /**
     * 奖励等级改变
     *
     * @param rewardLevelPos
     */
    private void notifyRewardLevel(int rewardLevelPos) {
        TLog.d(TAG, "0,1 notifyRewardLevel rewardLevelPos : " + rewardLevelPos);
        ArrayList<String[]> rewards = sngInstance.getRewardLevelList();

        // Positions past the end of the reward list step back by two, and negative positions are
        // clamped to 0 below; with 7 rewards, position 7 reads index 5.
        if (rewardLevelPos >= rewards.size()) {
            rewardLevelPos -= 2;
        }

        TLog.d(TAG, "notifyRewardLevel : " + rewards.size() + " rewardLevelPos : " + rewardLevelPos);
        String[] reward = rewards.get(rewardLevelPos < 0 ? 0 : rewardLevelPos);
        // Each reward entry is read as three strings, for first, second and third place, shown in
        // the gold, silver and copper fields.
        tvGold.setText(reward[0]);
        tvSilver.setText(reward[1]);
        tvCopper.setText(reward[2]);
    }

    /**
     * 赛事类型变化
     *
     * @param value
     */
    private void notifyBlindInfo(int value, int blindPos) {
        // value indexes the match type list in slider order; blindPos indexes the blind level
        // list, and every caller here passes 0.
        SngCenter.MatchType matchType = sngInstance.getMatchType().get(value);
        // Runs before getBlindLevel, so the blind level list is read after selectBlindLevel1 has
        // run; the loop below only logs it.
        sngInstance.selectBlindLevel1();
        ArrayList<String> blindLevel = sngInstance.getBlindLevel();
        for (String blind : blindLevel) {
            TLog.d(TAG, "notifyBlindInfo : " + blind);
        }
        String s = blindLevel.get(blindPos);
        tvAmount.setText(matchType.chip);
        tvRiseTime.setText(getResources().getString(R.string.rise_blind, matchType.riseBlind));
        tvBlind.setText(s);
    }

    /**
     * 高级设置相关
     */
    private void measureMoreSetting() {
        // Posting to the view's queue defers the work until after layout, when getLocationInWindow
        // returns real coordinates.
        tvMoreSetting.post(new Runnable() {
            @Override
            public void run() {
                moreLocation = new int[2];
                llMoreSetting.getLocationInWindow(moreLocation);

                TLog.d(TAG, "moreLocation : " + moreLocation[1]);
                // The advanced section starts open only when a saved rebuy count exists, and its
                // slider is restored to that count.
                if (sngInstance.getRebuy() > 0) {
                    llMoreSetting.setVisibility(View.VISIBLE);
                    csbMushroomNumber.setProgressValue("" + sngInstance.getRebuy());
                } else {
                    llMoreSetting.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void titleViewOperation() {

    }

    /**
     * Picks the mode from the clicked id: ll_quick gives quickCreate == llQuick.isSelected(),
     * which is true because llQuick mirrors quickCreate; ll_custom compares quickCreate with its
     * opposite, giving false; other ids keep the current mode.
     */
    public void toggleSelect(int id) {
        if (id == R.id.ll_quick) {
            // Before switching to quick mode, the current choices are written to SngCenter.
            notifyMatchInfo(false);
            quickCreate = quickCreate == llQuick.isSelected();
        } else if (id == R.id.ll_custom) {
            quickCreate = quickCreate == llCustom.isSelected();
        }
        TLog.d(TAG, "quickCreate : " + quickCreate);
        llQuick.setSelected(quickCreate);
        llCustom.setSelected(!quickCreate);

        if (quickCreate) {
            lQuick.setVisibility(View.VISIBLE);
            lCustom.setVisibility(View.GONE);
        } else {
            lQuick.setVisibility(View.GONE);
            lCustom.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_more_setting, R.id.tv_add_gamer, R.id.ll_self, R.id.btn_start, R.id.ll_custom, R.id.ll_quick})
    public void onViewClicked(View view) {
        // Every click goes through toggleSelect; for ids other than the two mode buttons it only
        // reapplies the current panel visibility.
        toggleSelect(view.getId());

        switch (view.getId()) {
            // 是否加入此次扫码
            case R.id.ll_self: {
                // Flips the join flag in both the view state and SngCenter so the two stay in
                // step.
                boolean joinSelf = sngInstance.isJoinSelf();
                llSelf.setSelected(!joinSelf);
                sngInstance.setJoinSelf(!joinSelf);
                break;
            }

            // 更多设置
            case R.id.tv_more_setting: {
                moreSettingToggle();
                break;
            }

            // 手动加入牌手
            case R.id.tv_add_gamer: {
                // Saves the current choices before opening the add-player screen.
                notifyMatchInfo(false);
                DIntent.toAddGamer(this);
                break;
            }

            // 开始发牌
            case R.id.btn_start: {
                // Only the start button passes true, which turns on the checks and navigation at
                // the end of notifyMatchInfo.
                notifyMatchInfo(true);
                TLog.d(TAG, "sngInstance : " + sngInstance);
                break;
            }

            default:
                break;
        }


    }

    /**
     * 选择信息
     */
    public void notifyMatchInfo(boolean next) {
        // A hidden advanced section means zero rebuys; otherwise the rebuy slider string is
        // parsed.
        if (llMoreSetting.getVisibility() == View.GONE) {
            sngInstance.setRebuy(0);
        } else {
            int rebuy = Integer.valueOf(csbMushroomNumber.getProgressValue().trim());
            sngInstance.setRebuy(rebuy);
        }

        int playerNum = Integer.valueOf(csbPersonNumber.getProgressValue().trim());
        sngInstance.setPlayerNum(playerNum);
        // 快速创建
        if (llQuick.isSelected()) {
            sngInstance.setCreateType(SngCenter.CREATE_QUICK);

            // 赛制
            int value = csbMatch.getProgress();
            // Refreshes the preview, which also runs selectBlindLevel1 before the blind level list
            // is read below.
            notifyBlindInfo(value, 0);
            // Stored 1-based; titleViewInit subtracts 1 when restoring.
            sngInstance.setRaceType(value + 1);
            SngCenter.MatchType matchType = sngInstance.getMatchType().get(value);
            sngInstance.setInitialChip(Integer.valueOf(matchType.chip));
            // 联动盲注
            String blind = sngInstance.getBlindLevel().get(0);
            sngInstance.setBlindString(blind);
            String[] split = blind.split("/");
            sngInstance.setInitialBlind(Integer.valueOf(split[0]));
            // 盲注时间
            sngInstance.setBlindingTime(Integer.valueOf(matchType.riseBlind));

        } else if (llCustom.isSelected()) {
            sngInstance.setCreateType(SngCenter.CREATE_CUSTOM);
            // Custom setups are always stored with the NORMAL race type.
            sngInstance.setRaceType(SngCenter.NORMAL);
            int progress = Integer.valueOf(csbInitChip.getProgressValue().trim());
            sngInstance.setInitialChip(progress);

            String progressValue = csbInitBlind.getProgressValue().trim();
            sngInstance.setBlindString(progressValue);
            // selectBlind runs after setBlindString, so it sees the newly chosen blind.
            sngInstance.selectBlind();
            progress = Integer.valueOf(progressValue.split("/")[0]);
            sngInstance.setInitialBlind(progress);

            progress = Integer.valueOf(csbAddBlindCell.getProgressValue().trim());
            sngInstance.setBlindingTime(progress);

        }
        // 复购次数
        sngInstance.setRebuyNum(0);

        String trim = etMatchName.getText().toString().trim();
        TLog.d(TAG, "trim : " + trim);
        sngInstance.setGameName(trim);

        String every = etEveryMoney.getText().toString().trim();

        // An empty chip depth field is stored as 0; non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(every)) {
            sngInstance.setChipDepth(0);
        } else {
            int everyMoney = Integer.valueOf(every);
            TLog.d(TAG, "everyMoneyInt : " + everyMoney);
            sngInstance.setChipDepth(everyMoney);
        }


        // With next set, an empty chip depth stops with a toast, as does adding players by QR code
        // when the gamer count differs from the chosen player count; otherwise the screen closes
        // and the next one opens.
        if (next) {
            if (TextUtils.isEmpty(every)) {
                ToastUtils.showShort(getResources().getString(R.string.reminder_every_money));
            } else {
                int everyMoney = Integer.valueOf(every);
                TLog.d(TAG, "everyMoneyInt : " + everyMoney);
                sngInstance.setChipDepth(everyMoney);
                // 判断人数是否已满
                if (sngInstance.isAddPlayer4Qrcode() && sngInstance.getPlayerNum() != sngInstance.getGamers().size()) {
                    ToastUtils.showShort(getResources().getString(R.string.reminder_add_player));
                } else {
                    finish();
                    DIntent.toRise(this);
                }
            }
        }
    }

    private boolean getMoreSettingToggleStatus() {
        return llMoreSetting.getVisibility() != View.GONE;
    }

    /**
     * 高级选项
     */
    private void moreSettingToggle() {
        TLog.d(TAG, "moreSettingToggle");
        // Opening shows the close label, sets setAddPlayer4Qrcode to false and resets the rebuy
        // slider to 0; closing shows the open label and sets it back to true.
        int visibility = llMoreSetting.getVisibility();
        boolean show = visibility == View.GONE;
        String setting;
        if (show) {
            setting = getResources().getString(R.string.setting_close);
        } else {
            setting = getResources().getString(R.string.setting_open);
        }
        sngInstance.setAddPlayer4Qrcode(!show);
        tvMoreSetting.setText(getResources().getString(R.string.more_setting, setting));
        llMoreSetting.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            csbMushroomNumber.setProgress(0);
            // The scroll is posted so it runs after the newly visible section is laid out, and it
            // uses the offset measured in measureMoreSetting.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, moreLocation[1]);
                }
            });
        }
    }

    @Override
    public void onValueChanged(int value, SlideSeekbar customSeekbar) {
        TLog.d(TAG, "onValueChanged");
        // The player slider index maps straight to a reward position, since index 0 means 2
        // players.
        if (customSeekbar.equals(csbMatch)) {
            TLog.d(TAG, "value : " + value);
            notifyBlindInfo(value, 0);
        } else if (customSeekbar.equals(csbPersonNumber)) {
            notifyRewardLevel(value);
        }
    }

    /**
     * 收到 RxSngActivity 事件时关闭当前界面
     */
    public void getEvent() {
        // Any RxSngActivity event posted on the bus closes this screen.
        subscribe = RxBus.get().getEvent(RxSngActivity.class).
                subscribe(new Consumer<RxSngActivity>() {
                    @Override
                    public void accept(@NonNull RxSngActivity rxSngActivity) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the current UI state is collected without the start checks and
        // then saved, so the next visit restores it.
        super.onDestroy();
        // 退出当前界面之后保存数据
        notifyMatchInfo(false);
        sngInstance.save(false);
        // The subscription is disposed only while it is still active.
        if (!subscribe.isDisposed()) {
            subscribe.dispose();
        }
        TLog.d(TAG, "onDestroy sng : " + sngInstance);
    }
}
