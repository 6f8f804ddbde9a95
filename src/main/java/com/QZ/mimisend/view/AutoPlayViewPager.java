/*
 * Shows a paging banner of three images that advances itself every 3 seconds and reports taps with
 * the page's link. Callers run loadBanners first, which picks configured URLs when
 * banner_address_1 is set and local drawables otherwise. Then initView inflates the pager, swaps
 * in a fixed-duration scroller and installs an adapter that fakes endless pages by wrapping
 * positions with modulo. Then startAutoPlay begins the timer. A scheduler thread bumps the shared
 * mCurrentPosition and posts to a main-thread Handler that moves the pager. The page-change
 * listener writes user swipes back into that field, so the next tick continues from where the user
 * stopped.
 */
package com.QZ.mimisend.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.QZ.mimisend.R;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.bean.DataBean;
import com.QZ.mimisend.bean.OnPageItemClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自动轮播的图片框
 */
public class AutoPlayViewPager extends FrameLayout {
    /**
     * Built by loadBanners. Read by initView and the adapter, which index it with position %
     * mItemCount.
     */
    private List<DataBean> mItems;

    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Created anew by each startAutoPlay call. stopAutoPlay dereferences it, so it needs a prior
     * startAutoPlay.
     */
    private ScheduledExecutorService mScheduler;
    /**
     * Divisor for the adapter's modulo. It is never 0 once the adapter exists, because initView
     * returns before setting the adapter when mItems is empty.
     */
    private int mItemCount;
    private OnPageItemClickListener mItemClickListener;
    /**
     * Milliseconds used by FixedSpeedScroller for every page scroll, whatever duration ViewPager
     * asks for.
     */
    private int mScrollDuration=1000;

    private static final int IMAGE_COUNT = 3;

    /**
     * Used by buildItems when no banner address is configured. Its length must match mTitles,
     * which is indexed with the same counter.
     */
    private int[] mLocalImages = {R.mipmap.item1, R.mipmap.item2, R.mipmap.item3};
    /**
     * Defaults that loadBanners overwrites slot by slot. buildItems walks this array's length and
     * reads mLinkUrls and mTitles at the same index.
     */
    private String[] mBannerUrls = {
            "http://www.bannerhost.example/WSPimage/HomePage/banner-ios-01.jpg",
            "http://www.bannerhost.example/WSPimage/HomePage/banner-ios-02.jpg",
            "http://www.bannerhost.example/WSPimage/HomePage/banner-ios-03.jpg",
    };
    private String[] mLinkUrls = {
            "http://www.bannerhost.example",
            "http://www.bannerhost.example",
            "http://www.bannerhost.example"

    };
    private String[] mTitles = {
            "item1",
            "item2",
            "item3"
    };

    public void setOnPageItemClickListener(OnPageItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public AutoPlayViewPager(Context context) {
        this(context, null);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Reflection replaces ViewPager's private mScroller so that animated page changes take
     * mScrollDuration. Any failure is swallowed and the default scroller stays. Must run after
     * mViewPager is assigned.
     */
    private void replaceScroller(){
        try{
            Field scrollerField=ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext());
            scrollerField.set(mViewPager, scroller);
        }catch (NoSuchFieldException e){
        }catch (IllegalArgumentException e){
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * The first configured address alone decides the source. If it is non-empty, all three
     * addresses and links are read from ConfigStore. Returns this so calls can be chained before
     * initView.
     */
    public AutoPlayViewPager loadBanners() {
        String banner_address_1 = ConfigStore.getString(mContext, "banner_address_1", new String[0]);
        boolean useBannerUrls = false;
        if (!banner_address_1.equals("")) {
            mBannerUrls[0] = ConfigStore.getString(mContext, "banner_address_1", new String[0]);
            mBannerUrls[1] = ConfigStore.getString(mContext, "banner_address_2", new String[0]);
            mBannerUrls[2] = ConfigStore.getString(mContext, "banner_address_3", new String[0]);
            mLinkUrls[0] = ConfigStore.getString(mContext, "banner_link_1", new String[0]);
            mLinkUrls[1] = ConfigStore.getString(mContext, "banner_link_2", new String[0]);
            mLinkUrls[2] = ConfigStore.getString(mContext, "banner_link_3", new String[0]);
            useBannerUrls = true;
        }
        mItems = buildItems(useBannerUrls);
        mItemCount = mItems.size();
        return this;
    }

    /**
     * The first tick fires after 1 s, then one fires every 3 s at a fixed rate. AutoPlayTask locks
     * on mViewPager, so initView must have set it first.
     */
    public void startAutoPlay() {
        mScheduler = Executors.newSingleThreadScheduledExecutor();
        mScheduler.scheduleAtFixedRate(new AutoPlayTask(), 1, 3, TimeUnit.SECONDS);
    }

    /**
     * shutdown stops future ticks. A run already in progress still finishes and may post one more
     * page move.
     */
    public void stopAutoPlay() {
        mScheduler.shutdown();
    }

    /**
     * Only keeps the context. Nothing is inflated until initView.
     */
    public AutoPlayViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * The first branch sets an image URL and a link, the second a drawable resource id. The
     * adapter checks imageUrl before imageRes.
     */
    private List<DataBean> buildItems(boolean useBannerUrls) {
        List<DataBean> items = new ArrayList<>();
        if (useBannerUrls) {
            for (int i = 0; i < mBannerUrls.length; i++) {
                DataBean item = new DataBean();
                item.setImageUrl(mBannerUrls[i]);
                item.setLink(mLinkUrls[i]);
                item.setTitle(mTitles[i]);
                items.add(item);
            }
        } else {
            for (int i = 0; i < mLocalImages.length; i++) {
                DataBean item = new DataBean();
                item.setImageRes(mLocalImages[i]);
                // A non-empty link, so the adapter attaches a click handler to every local banner.
                item.setLink("http://www.bannerhost.example");
                item.setTitle(mTitles[i]);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Needs loadBanners to have filled mItems. Otherwise it logs and leaves the view empty.
     */
    public void initView() {
        if (mItems == null || mItems.isEmpty()) {
            Log.d("TAG", "init image fail ");
            return;
        }

        mInflater = LayoutInflater.from(mContext);
        // attachToRoot true adds the inflated layout as children of this FrameLayout, so
        // findViewById below can locate the pager.
        mInflater.inflate(R.layout.view_layout_slideshow, this, true);

        mViewPager = findViewById(R.id.viewPager);
        replaceScroller();
        mViewPager.setFocusable(true);
        // Keeps two pages on each side of the current one alive. Pages farther away go through
        // destroyItem and are inflated again when revisited.
        mViewPager.setOffscreenPageLimit(2);

        //To simulate infinite scroll
        mViewPager.setAdapter(new ImagePagerAdapter());
        PageChangeListener pageListener = new PageChangeListener();
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * The Handler is bound to the Looper of the thread that builds this view. The message carries
     * no data: the page is read from mCurrentPosition when it is handled, so a swipe that happened
     * in between is taken into account.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    };

    /**
     * Shared between the scheduler thread and the main thread. Both writers hold the mViewPager
     * monitor.
     */
    private int mCurrentPosition = 0;

    /**
     * Example: on page 4, a tick sets 5 and posts. The handler calls setCurrentItem(5), and
     * onPageSelected(5) stores 5 again.
     */
    private class AutoPlayTask implements Runnable {
        @Override
        public void run() {
            synchronized (mViewPager) {
                mCurrentPosition++;
                mHandler.obtainMessage().sendToTarget();
            }
        }
    }

    class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is discarded in favour of mScrollDuration.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }


    /**
     * getCount reports Integer.MAX_VALUE, so positions keep growing and are folded back onto the
     * items. With 3 items, position 7 shows item 7 % 3 = 1.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final DataBean item = mItems.get(position % mItemCount);
            // Inflates a fresh view for every page. Nothing is recycled between positions.
            View convertView = mInflater.inflate(R.layout.item_label_auto_play_viewpager, null);
            ImageView itemImageView = convertView.findViewById(R.id.img_item_auto_play);
            // The click handler is only attached when link is non-empty. It calls
            // mItemClickListener without a null check, so a listener must be set before a tap.
            if (!TextUtils.isEmpty(item.getLink())) {
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onPageItemClick(position % mItemCount, item.getLink());
                    }
                });
            }
            // A non-empty imageUrl wins over imageRes. An imageRes of 0 means no resource to show.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoader.getInstance().displayImage(item.getImageUrl(), itemImageView);
            } else if (item.getImageRes() != 0) {
                itemImageView.setImageResource(item.getImageRes());
            }
            // ViewPager expects the adapter to add the page itself. The returned view is also the
            // key object, which is why isViewFromObject compares by identity.
            container.addView(convertView);
            return convertView;
        }
    }

    /**
     * Keeps mCurrentPosition in step with swipes so the timer advances from the visible page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Also written by AutoPlayTask on the scheduler thread, under the same lock.
            synchronized (mViewPager) {
                mCurrentPosition = position;
            }
        }
    }
}
