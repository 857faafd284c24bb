/*
 * Binds PingActivity's amount EditText and pay Button by id, and reset sets both fields back to
 * null.
 */
package net.nordario.resplashdemo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class PingActivity$$ViewInjector {

  /**
   * findRequiredView fails on a missing id, with the field name in its message.
   */
  public static void inject(ButterKnife.Finder finder, final net.nordario.resplashdemo.PingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_money, "field 'mEtMoney'");
    target.mEtMoney = (EditText) view;

    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay'");
    target.mBtnPay = (Button) view;
  }

  public static void reset(net.nordario.resplashdemo.PingActivity target) {
    target.mEtMoney = null;
    target.mBtnPay = null;
  }
}
