/*
 * Pages through the image URLs passed in the image_urls extra, one ImageView per page, starting at
 * the image_index extra. The adapter builds each page's ImageView when the ViewPager asks for it
 * and has Picasso fill it from mUrls. It removes the view when the pager drops that page. The view
 * itself serves as the page key, and isViewFromObject checks it by identity.
 */
package net.nordario.resplashdemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片查看：左右滑动浏览 image_urls，从 image_index 开始
 */
public class ImagePagerActivity extends Activity {

    private String[] mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mUrls = getIntent().getStringArrayExtra("image_urls");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra yields zero pages instead of a null dereference.
                return mUrls == null ? 0 : mUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Picasso.with(getApplicationContext()).load(mUrls[position]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without the extra the first page is shown.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }
}
