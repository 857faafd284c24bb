/*
 * Binds SecondActivity's mWvHome to the view with id wv_home, found through the finder in source;
 * reset sets that field back to null.
 */
package net.nordario.resplashdemo;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class SecondActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, SecondActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.wv_home, "field 'mWvHome'");
    target.mWvHome = (WebView) view;
  }

  public static void reset(SecondActivity target) {
    target.mWvHome = null;
  }
}
