/*
 * Connects SngActivity's view fields to views found by id under a root view, and routes clicks on
 * six of them to onViewClicked. The constructor looks up each required view and casts it to the
 * field's type. For clickable views it also keeps the view in a private field so unbind can later
 * remove the listener. unbind nulls every field on the activity, detaches the listeners and then
 * calls the base unbind; a second call throws.
 */
package com.lorrodex.tools.sng;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseTitleActivity_ViewBinding;
import com.lorrodex.tools.widget.SlideSeekbar;

/**
 * The super constructor runs before this class binds its own views, and super.unbind runs after it
 * clears them.
 */
public class SngActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private SngActivity target;

  /**
   * These clickable views are kept only so unbind can detach their listeners.
   */
  private View llQuickView;
  private View llSelfView;
  private View llCustomView;
  private View tvMoreSettingView;
  private View tvAddGamerView;
  private View btnStartView;

  @UiThread
  public SngActivity_ViewBinding(SngActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SngActivity_ViewBinding(final SngActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent, so a
    // layout that drops one of these ids fails here, during binding.
    view = Utils.findRequiredView(source, R.id.ll_quick, "field 'llQuick' and method 'onViewClicked'");
    target.llQuick = Utils.castView(view, R.id.ll_quick, "field 'llQuick'", LinearLayout.class);
    llQuickView = view;
    // The debouncing listener drops a tap that follows another too quickly, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_self, "field 'llSelf' and method 'onViewClicked'");
    target.llSelf = Utils.castView(view, R.id.ll_self, "field 'llSelf'", LinearLayout.class);
    llSelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_custom, "field 'llCustom' and method 'onViewClicked'");
    target.llCustom = Utils.castView(view, R.id.ll_custom, "field 'llCustom'", LinearLayout.class);
    llCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without clicks are found and cast in one call, so a view of the wrong type fails here
    // instead of at first use.
    target.csbMatch = Utils.findRequiredViewAsType(source, R.id.csb_match, "field 'csbMatch'", SlideSeekbar.class);
    target.csbInitChip = Utils.findRequiredViewAsType(source, R.id.csb_init_chip, "field 'csbInitChip'", SlideSeekbar.class);
    target.csbInitBlind = Utils.findRequiredViewAsType(source, R.id.csb_init_blind, "field 'csbInitBlind'", SlideSeekbar.class);
    target.csbAddBlindCell = Utils.findRequiredViewAsType(source, R.id.csb_add_blind_cell, "field 'csbAddBlindCell'", SlideSeekbar.class);
    target.csbPersonNumber = Utils.findRequiredViewAsType(source, R.id.csb_person_number, "field 'csbPersonNumber'", SlideSeekbar.class);
    view = Utils.findRequiredView(source, R.id.tv_more_setting, "field 'tvMoreSetting' and method 'onViewClicked'");
    target.tvMoreSetting = Utils.castView(view, R.id.tv_more_setting, "field 'tvMoreSetting'", TextView.class);
    tvMoreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.csbMushroomNumber = Utils.findRequiredViewAsType(source, R.id.csb_mushroom_number, "field 'csbMushroomNumber'", SlideSeekbar.class);
    view = Utils.findRequiredView(source, R.id.tv_add_gamer, "field 'tvAddGamer' and method 'onViewClicked'");
    target.tvAddGamer = Utils.castView(view, R.id.tv_add_gamer, "field 'tvAddGamer'", TextView.class);
    tvAddGamerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvBlind = Utils.findRequiredViewAsType(source, R.id.tv_blind, "field 'tvBlind'", TextView.class);
    target.tvRiseTime = Utils.findRequiredViewAsType(source, R.id.tv_rise_time, "field 'tvRiseTime'", TextView.class);
    target.llMoreSetting = Utils.findRequiredViewAsType(source, R.id.ll_more_setting, "field 'llMoreSetting'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.tvSilver = Utils.findRequiredViewAsType(source, R.id.tv_silver, "field 'tvSilver'", TextView.class);
    target.tvCopper = Utils.findRequiredViewAsType(source, R.id.tv_copper, "field 'tvCopper'", TextView.class);
    target.etMatchName = Utils.findRequiredViewAsType(source, R.id.et_match_name, "field 'etMatchName'", EditText.class);
    target.etEveryMoney = Utils.findRequiredViewAsType(source, R.id.et_every_money, "field 'etEveryMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SngActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.llQuick = null;
    target.llSelf = null;
    target.llCustom = null;
    target.csbMatch = null;
    target.csbInitChip = null;
    target.csbInitBlind = null;
    target.csbAddBlindCell = null;
    target.csbPersonNumber = null;
    target.tvMoreSetting = null;
    target.csbMushroomNumber = null;
    target.tvAddGamer = null;
    target.tvAmount = null;
    target.tvBlind = null;
    target.tvRiseTime = null;
    target.llMoreSetting = null;
    target.scrollView = null;
    target.tvGold = null;
    target.tvSilver = null;
    target.tvCopper = null;
    target.etMatchName = null;
    target.etEveryMoney = null;
    target.btnStart = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    llQuickView.setOnClickListener(null);
    llQuickView = null;
    llSelfView.setOnClickListener(null);
    llSelfView = null;
    llCustomView.setOnClickListener(null);
    llCustomView = null;
    tvMoreSettingView.setOnClickListener(null);
    tvMoreSettingView = null;
    tvAddGamerView.setOnClickListener(null);
    tvAddGamerView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;

    // The base binding clears its own views last.
    super.unbind();
  }
}
