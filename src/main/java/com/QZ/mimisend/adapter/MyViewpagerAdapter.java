/*
 * Feeds a ViewPager one page per drawable id in imageIds, each page a new ImageView with that
 * drawable as its background; the view itself is the page key, so isViewFromObject compares
 * identity and destroyItem removes the same view.
 */
package com.QZ.mimisend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * APP内置的引导页，加载本地图片
 */
public class MyViewpagerAdapter extends PagerAdapter {
    private ImageView pageView;
    private Context context;
    private int[] imageIds;

    public MyViewpagerAdapter(Context context, int[] imageIds) {
        this.imageIds = imageIds;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page per id, so an empty array gives no pages.
        return imageIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(imageIds[position]);
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
