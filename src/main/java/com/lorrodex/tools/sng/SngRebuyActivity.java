/*
 * Lets the user change how many hands (buy-ins) each player in SngCenter's rebuy list holds. The
 * adapter shows that list, and holderInitSuccessed wires each row's rise and delete icons to
 * onItemChildClick. That handler changes the player's hand count and SngCenter's rebuy tally in
 * the same step, so the two stay in step. Edits land at once on the shared objects, so the confirm
 * button only closes the screen.
 */
package com.lorrodex.tools.sng;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrodex.tools.R;
import com.lorrodex.tools.adapter.SngRebuyAdapter;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.BaseTitleActivity;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.SngCenter;

import java.util.List;

public class SngRebuyActivity extends BaseTitleActivity implements BaseRvAdapter.IHolderStatus, OnChildItemClicklistener {

    /**
     * Shared singleton whose rebuy counters move together with each player's hand count.
     */
    public SngCenter sngCenter;
    @BindView(R.id.rl_rebuy)
    RecyclerView rlRebuy;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    public SngRebuyAdapter sngRebuyAdapter;

    @Override
    public int createRootTitleView(Bundle savedInstanceState) {
        return R.layout.activity_sng_rebuy;
    }

    @Override
    public void titleViewInit() {

        sngCenter = SngCenter.getSngInstance();

        putStatusBarColor(R.color.title_cash);

        putTitleBarColor(R.color.title_cash);

        putTitleText(getResources().getString(R.string.add_rebuy));

        sngRebuyAdapter = new SngRebuyAdapter();

        rlRebuy.setLayoutManager(new LinearLayoutManager(this));

        rlRebuy.setAdapter(sngRebuyAdapter);

        sngRebuyAdapter.setDatas(sngCenter.getRebuyList());

        sngRebuyAdapter.setHolderStausListenter(this);

        sngRebuyAdapter.setOnItemChildClicklistener(this);

    }

    @Override
    public void titleViewOperation() {

    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter baseRvAdapter) {

        // Runs once the adapter's holders exist, which is why the click ids are registered here
        // rather than in titleViewInit.
        sngRebuyAdapter.setViewCilckById(new int[]{R.id.iv_rise, R.id.iv_del});

    }

    @Override
    public void onItemChildClick(View view, int position) {

        List<CashGamer> rebuys = sngRebuyAdapter.getDatas();
        CashGamer rebuy = rebuys.get(position);

        switch (view.getId()) {
            case R.id.iv_rise:

                // A player already balanced is frozen: neither icon may change their hand count.
                if (rebuy.isBanlanced()) {

                    ToastUtils.showShort(R.string.player_is_banlanced);

                } else {
                    // A rise needs SngCenter to report a positive surplus; riseRebuyNum and the
                    // hand increment always happen together.
                    if (sngCenter.getSurplusMushrooms() > 0) {
                        sngCenter.riseRebuyNum();

                        rebuy.setHand(rebuy.getHand() + 1);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_new_buy_add_error));
                    }
                }

                sngRebuyAdapter.notifyDataSetChanged();

                break;

            case R.id.iv_del:
                if (rebuy.isBanlanced()) {

                    ToastUtils.showShort(R.string.player_is_banlanced);

                } else {
                    // A removal needs the surplus to be below getRebuy(). A hand of 1 is never
                    // lowered, and that case leaves the switch at once, skipping the refresh
                    // because nothing changed.
                    if (sngCenter.getSurplusMushrooms() < sngCenter.getRebuy()) {
                        if (rebuy.getHand() == 1) {
                            break;
                        }
                        sngCenter.delRebuyNum();

                        rebuy.setHand(rebuy.getHand() - 1);
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.reminder_new_buy_del_error));
                    }
                }

                sngRebuyAdapter.notifyDataSetChanged();

                break;
        }

    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        // Nothing left to save, since every change was already written to SngCenter and the row
        // objects.
        finish();
    }
}
