/*
 * Finds HomeFragment's views inside a source View, stores them in the fragment's fields, and sends
 * clicks on four radio buttons to the fragment's onClick. The constructor does all lookups at
 * once, and unbind undoes them by nulling each field and removing each click listener. unbind may
 * run only once per binding; a second call throws.
 */
package com.sybenex.shangang.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybenex.shangang.R;
import com.sybenex.shangang.view.xlistview.XListView;

//定义：         ButterKnife 的控件绑定类
//作用：         将所有控件的绑定在此类中配置
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each of these four fields keeps one clickable radio button so that unbind can remove its
   * listener later.
   */
  private View view2131297531;
  private View view2131297528;
  private View view2131297535;
  private View view2131297530;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is absent from source, so the layout must contain
    // every id looked up here.
    view = Utils.findRequiredView(source, R.id.rb_supply, "field 'rbSupply' and method 'onClick'");
    target.rbSupply = Utils.castView(view, R.id.rb_supply, "field 'rbSupply'", RadioButton.class);
    view2131297531 = view;
    // The debouncing listener drops rapid repeat clicks, then passes the clicked view to
    // target.onClick, which has to tell the four buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_booking, "field 'rbBooking' and method 'onClick'");
    target.rbBooking = Utils.castView(view, R.id.rb_booking, "field 'rbBooking'", RadioButton.class);
    view2131297528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_trans, "field 'rbTrans' and method 'onClick'");
    target.rbTrans = Utils.castView(view, R.id.rb_trans, "field 'rbTrans'", RadioButton.class);
    view2131297535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_myCar, "field 'rbMyCar' and method 'onClick'");
    target.rbMyCar = Utils.castView(view, R.id.rb_myCar, "field 'rbMyCar'", RadioButton.class);
    view2131297530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get no listener, so unbind only has to null their fields.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.lvHomeList = Utils.findRequiredViewAsType(source, R.id.lv_home_list, "field 'lvHomeList'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeat call hit the exception above instead of
    // calling setOnClickListener on view fields that are already null.
    this.target = null;

    target.rbSupply = null;
    target.rbBooking = null;
    target.rbTrans = null;
    target.rbMyCar = null;
    target.radioGroup = null;
    target.llMore = null;
    target.lvHomeList = null;

    // Removing the listeners matters because each anonymous listener captures target, so a view
    // that outlives the fragment would otherwise keep it reachable.
    view2131297531.setOnClickListener(null);
    view2131297531 = null;
    view2131297528.setOnClickListener(null);
    view2131297528 = null;
    view2131297535.setOnClickListener(null);
    view2131297535 = null;
    view2131297530.setOnClickListener(null);
    view2131297530 = null;
  }
}
