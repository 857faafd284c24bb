/*
 * Shows a container layout whose FrameLayout fl_contant starts out holding a HomeFragment.
 * onCreate inflates the layout, binds the views through ButterKnife and adds the fragment in one
 * committed transaction. The activity is its own Handler.Callback for mHandler, but its
 * handleMessage acts on no message.
 */
package net.nordario.resplashdemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.dcloud.EntryProxy;

import net.nordario.resplashdemo.fragment.HomeFragment;
import net.nordario.resplashdemo.fragment.MeFragment;
import net.nordario.resplashdemo.fragment.MoreFragment;
import net.nordario.resplashdemo.fragment.TouziFragment;

public class MyFragmentActivity extends FragmentActivity implements Handler.Callback{

    @InjectView(R.id.fl_contant)
    FrameLayout mFlContant;
    private boolean isExit = false;
    /**
     * Bound to the thread that constructs the activity; its callback is this activity's
     * handleMessage.
     */
    private Handler mHandler = new Handler(this);
    @InjectView(R.id.iv_home)
    ImageView mIvHome;
    @InjectView(R.id.tv_home)
    TextView mTvHome;
    @InjectView(R.id.ll_home)
    LinearLayout mLlHome;
    @InjectView(R.id.iv_touzi)
    ImageView mIvTouzi;
    @InjectView(R.id.tv_touzi)
    TextView mTvTouzi;
    @InjectView(R.id.ll_touzi)
    LinearLayout mLlTouzi;
    @InjectView(R.id.iv_me)
    ImageView mIvMe;
    @InjectView(R.id.tv_me)
    TextView mTvMe;
    @InjectView(R.id.ll_me)
    LinearLayout mLlMe;
    private FragmentTransaction mFt;
    private HomeFragment mHomeFragment;
    private TouziFragment mTouziFragment;
    private MoreFragment mMoreFragment;
    private MeFragment mMeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Must follow setContentView, so that fl_contant and the tab views already exist when they
        // are looked up.
        ButterKnife.inject(this);
        mHomeFragment = new HomeFragment();
        // mFt keeps this transaction after commit. A committed transaction cannot be committed
        // again, so any later fragment change needs a new beginTransaction.
        mFt = getSupportFragmentManager().beginTransaction();
        mFt.add(R.id.fl_contant, mHomeFragment).commit();

    }

    EntryProxy mEntryProxy = null;




    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message to the Handler's default handleMessage.
        return false;
    }
}
