/*
 * Copies the required view R.id.wv_home from the source into target.mWvHome, with ButterKnife
 * failing if that view is absent; reset clears the field again.
 */
package net.nordario.resplashdemo;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class QuanZiActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuanZiActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_home, "field 'mWvHome'");
    target.mWvHome = (WebView) view;
  }

  public static void reset(QuanZiActivity target) {
    target.mWvHome = null;
  }
}
