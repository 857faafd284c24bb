/*
 * Binds ShareActivity's four button fields to the views with the matching IDs in the given source,
 * the work behind ButterKnife.inject, and clears them again in reset. Each lookup is required and
 * fails on a missing ID, naming the field in its message.
 */
package net.nordario.resplashdemo;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

/**
 * Code Generated. Do NOT modify !!!
 */
public class ShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare'");
    target.mBtnShare = (Button)view;
    view = finder.findRequiredView(source, R.id.btn_wchat, "field 'mBtnWchat'");
    target.mBtnWchat = (Button)view;
    view = finder.findRequiredView(source, R.id.btn_weibo, "field 'mBtnWeibo'");
    target.mBtnWeibo = (Button)view;
    view = finder.findRequiredView(source, R.id.btn_qq, "field 'mBtnQq'");
    target.mBtnQq = (Button)view;
  }

  /**
   * Nulls every field that inject set, so the activity keeps no references to those views
   * afterwards.
   */
  public static void reset(ShareActivity target) {
    target.mBtnShare = null;
    target.mBtnWchat = null;
    target.mBtnWeibo = null;
    target.mBtnQq = null;
  }
}
