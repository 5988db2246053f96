/*
 * Shows a list of image URLs full screen in a swipeable pager, one zoomable PhotoView per page,
 * with a "current/total" counter. A caller puts the URL list and start index into the launching
 * Intent, onCreate reads them back, and initData builds the pager from them. A tap on a photo or
 * beside it finishes the activity.
 */
package io.ralrotec.www.view.touchscaleimg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.ArrayList;

public class TouchScaleImgActivity extends BaseActivity implements OnViewTapListener {


    PhotoViewAttacher mAttacher;
    LinearLayout llBg;
    private PhotoViewPager mPhotoVp;
    private int mPosition;
    private ArrayList<String> imgList;
    TextView tvNum;

    /**
     * The "data" and "position" keys must match the ones onCreate reads back.
     */
    public void startActivity(Context context, ArrayList<String> data, int position) {
        Intent intent = new Intent(context, TouchScaleImgActivity.class);
        intent.putStringArrayListExtra("data", data);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_bigimg);
        mPhotoVp = (PhotoViewPager) findViewById(R.id.photo_vp);
        llBg=(LinearLayout) findViewById(R.id.ll_bg);
        tvNum = (TextView) findViewById(R.id.tv_num);
        setStateBraTransparent(mPhotoVp);
        // getBigImg uses imgList and mPosition, so onCreate must have run before initData.
        imgList = getIntent().getStringArrayListExtra("data");
        mPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initData() {
        getBigImg();
    }





    @Override
    public void initEventListeners() {

    }

    private void getBigImg() {

        // Each page's root view doubles as its key object, which isViewFromObject compares by
        // identity.
        mPhotoVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with no parent; addView below attaches it to the pager container.
                View view = View.inflate(TouchScaleImgActivity.this, R.layout.activity_touch_scale_img, null);
                PhotoView imageview = view.findViewById(R.id.photoview);
                ImageLoadUtils.loadImageNormal(TouchScaleImgActivity.this,imgList.get(position),imageview);
                imageview.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        // finish only schedules the close, so the log call after it still runs.
                        finish();
                        LogUtils.i("onPhotoTap");
                    }
                });
                imageview.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                    @Override
                    public void onOutsidePhotoTap(ImageView imageView) {
                        finish();
                    }
                });
                // Every page added here is removed again in destroyItem, which keeps the pager's
                // children in step with its live pages.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                mAttacher = null;
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The start page is set before the listener is added, so onPageSelected does not see it
        // and the counter is filled in by hand at the end.
        mPhotoVp.setCurrentItem(mPosition);
        mPhotoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: selecting index 2 in a list of 5 shows "3/5".
                tvNum.setText((position + 1) + "/" + imgList.size());
                tvNum.setTextColor(Color.WHITE);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Reads the page the pager actually holds rather than mPosition, so a start index of 1
        // with 4 images shows "2/4".
        int current = mPhotoVp.getCurrentItem();
        tvNum.setText((current + 1) + "/" + imgList.size());
        tvNum.setTextColor(Color.WHITE);


    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Closes the screen on a view tap, then logs it.
        finish();
        LogUtils.i("onViewTap");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
