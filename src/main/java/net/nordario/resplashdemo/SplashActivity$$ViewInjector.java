/*
 * Finds SplashActivity's splash image and its container by ID in the given source and assigns them
 * to the activity's fields, and reset sets both back to null. Each lookup is required and fails on
 * a missing ID.
 */
package net.nordario.resplashdemo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * Code Generated. Do NOT modify !!!
 */
public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash, "field 'mIvSplash'");
    target.mIvSplash = (ImageView)view;
    view = finder.findRequiredView(source, R.id.rl_splash, "field 'mRlSplash'");
    target.mRlSplash = (RelativeLayout)view;
  }

  public static void reset(SplashActivity target) {
    target.mIvSplash = null;
    target.mRlSplash = null;
  }
}
