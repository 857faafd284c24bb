/*
 * Binds the ten views of MyFragmentActivity's layout to its fields by id, and clears them again.
 */
package net.nordario.resplashdemo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MyFragmentActivity$$ViewInjector {

  /**
   * Each lookup uses findRequiredView, so a missing id fails during injection with the quoted
   * field name in the message. Each cast then requires the matching widget type: FrameLayout,
   * ImageView, TextView or LinearLayout.
   */
  public static void inject(ButterKnife.Finder finder, final net.nordario.resplashdemo.MyFragmentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_contant, "field 'mFlContant'");
    target.mFlContant = (FrameLayout) view;

    view = finder.findRequiredView(source, R.id.iv_home, "field 'mIvHome'");
    target.mIvHome = (ImageView) view;

    view = finder.findRequiredView(source, R.id.tv_home, "field 'mTvHome'");
    target.mTvHome = (TextView) view;

    view = finder.findRequiredView(source, R.id.ll_home, "field 'mLlHome'");
    target.mLlHome = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.iv_touzi, "field 'mIvTouzi'");
    target.mIvTouzi = (ImageView) view;

    view = finder.findRequiredView(source, R.id.tv_touzi, "field 'mTvTouzi'");
    target.mTvTouzi = (TextView) view;

    view = finder.findRequiredView(source, R.id.ll_touzi, "field 'mLlTouzi'");
    target.mLlTouzi = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.iv_me, "field 'mIvMe'");
    target.mIvMe = (ImageView) view;

    view = finder.findRequiredView(source, R.id.tv_me, "field 'mTvMe'");
    target.mTvMe = (TextView) view;

    view = finder.findRequiredView(source, R.id.ll_me, "field 'mLlMe'");
    target.mLlMe = (LinearLayout) view;
  }

  /**
   * Sets all ten fields back to null, the same set that inject fills.
   */
  public static void reset(net.nordario.resplashdemo.MyFragmentActivity target) {
    target.mFlContant = null;
    target.mIvHome = null;
    target.mTvHome = null;
    target.mLlHome = null;
    target.mIvTouzi = null;
    target.mTvTouzi = null;
    target.mLlTouzi = null;
    target.mIvMe = null;
    target.mTvMe = null;
    target.mLlMe = null;
  }
}
