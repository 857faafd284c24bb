/*
 * A support-library Fragment subclass that adds no behaviour of its own.
 */
package net.nordario.resplashdemo.fragment;

import android.support.v4.app.Fragment;

public class MeFragment extends Fragment {
}
