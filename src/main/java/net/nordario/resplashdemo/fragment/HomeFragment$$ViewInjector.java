/*
 * Binds and clears HomeFragment's mWvHome.
 */
package net.nordario.resplashdemo.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import net.nordario.resplashdemo.R;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final net.nordario.resplashdemo.fragment.HomeFragment target, Object source) {
    View view;
    // Looks up R.id.wv_home in source; the quoted field name is used in the error raised when the
    // view is missing.
    view = finder.findRequiredView(source, R.id.wv_home, "field 'mWvHome'");
    target.mWvHome = (WebView) view;
  }

  public static void reset(net.nordario.resplashdemo.fragment.HomeFragment target) {
    // Nulls the field so the fragment stops referencing the destroyed view.
    target.mWvHome = null;
  }
}
