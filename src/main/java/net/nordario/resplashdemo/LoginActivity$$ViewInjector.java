/*
 * Connects LoginActivity.mWvHome to the wv_home view: inject looks the view up in source and casts
 * it to WebView, failing if it is absent, and reset clears the field again.
 */
package net.nordario.resplashdemo;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class LoginActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final net.nordario.resplashdemo.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_home, "field 'mWvHome'");
    target.mWvHome = (WebView) view;
  }

  public static void reset(net.nordario.resplashdemo.LoginActivity target) {
    target.mWvHome = null;
  }
}
