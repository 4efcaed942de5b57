/*
 * Guide screen built on a ViewPager fed by IntroAdapter, with one dot indicator per page and a
 * background color that blends between per-page colors while swiping. The IS_FROM_START argument
 * picks the mode: in start mode the begin and hongbao buttons replace the dots on the last page
 * and forward to callbacks set by the host; otherwise a close button pops the fragment off the
 * back stack. Each selected page is cast to BaseIntroPage and told to start its animation.
 */
package com.lormevio.lottery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.lormevio.adapters.IntroAdapter;
import com.lormevio.intro.BaseIntroPage;
import com.lormevio.utils.Utility;
import com.nineoldandroids.view.ViewHelper;

public class IntroFragment extends Fragment {
    public static final String IS_FROM_START = "IntroFragment_IS_FROM_START";

    private boolean mIsFromStart;


    private OnClickListener mStartListener;
    private OnClickListener mHongbaoListener;
    private IntroAdapter mPagerAdapter;

    /**
     * Background color per page index; it needs an entry for every adapter page. All five entries
     * are equal, so blending between them yields the same color.
     */
    private int[] mBgolors = {0xffff5e43, 0xffff5e43, 0xffff5e43, 0xffff5e43, 0xffff5e43};

    private ViewPager mViewPager;


    public void setStartBtnCallBack(OnClickListener listener) {
        mStartListener = listener;
    }

    public void setHongbaoBtnCallBack(OnClickListener listener) {
        mHongbaoListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.intro_view, container, false);
        mViewPager = (ViewPager) root.findViewById(R.id.gallery);
        final LinearLayout mDotLayout = (LinearLayout) root.findViewById(R.id.bottom_dot);
        final Button mBegin = (Button) root.findViewById(R.id.intro_begin);
        final Button mHongbao = (Button) root.findViewById(R.id.intro_hongbao);
        ImageView mCloseBtn = (ImageView) root.findViewById(R.id.intro_close);
        // Requires arguments to be set; a missing key defaults to start mode.
        mIsFromStart = getArguments().getBoolean(IS_FROM_START, true);
        if (mIsFromStart) {
            // The begin button reads mStartListener at click time, so that callback may be set
            // after the view exists; mHongbaoListener is used as it stands at this moment and must
            // be set before onCreateView.
            mBegin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStartListener != null) {
                        mStartListener.onClick(v);
                    }
                }
            });
            mCloseBtn.setVisibility(View.GONE);
            mHongbao.setOnClickListener(mHongbaoListener);
        } else {
            mCloseBtn.setVisibility(View.VISIBLE);
            mCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }

        mPagerAdapter = new IntroAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // Also sets reverse drawing order for the pages.
        mViewPager.setPageTransformer(true, new BgColorTransform());
        mViewPager.setBackgroundColor(mBgolors[0]);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dot count equals the page count, so reaching the last index means the last
                // page; there, in start mode, the buttons replace the dots and hongbao appears
                // only if its callback was set.
                int itemCount = mDotLayout.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    ImageView imageView = (ImageView) mDotLayout.getChildAt(i);
                    if (i == position) {
                        imageView.setImageResource(R.drawable.intro_guide_selected);
                    } else {
                        imageView.setImageResource(R.drawable.intro_guide_normal);
                    }
                }
                if (mIsFromStart && position == itemCount - 1) {
                    mBegin.setVisibility(View.VISIBLE);
                    mHongbao.setVisibility(mHongbaoListener == null ? View.GONE : View.VISIBLE);
                    mDotLayout.setVisibility(View.GONE);
                } else {
                    mBegin.setVisibility(View.GONE);
                    mHongbao.setVisibility(View.GONE);
                    mDotLayout.setVisibility(View.VISIBLE);
                }
                // Every adapter item must be a BaseIntroPage or this cast fails.
                BaseIntroPage page = (BaseIntroPage) mPagerAdapter.getItem(position);
                page.startAnimation();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each dot is a 20 dp square.
        int dimen = Utility.dip2px(getActivity(), 20);
        // add dot
        if (mPagerAdapter.getCount() > 1) {
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ScaleType.CENTER);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.intro_guide_selected);
                } else {
                    imageView.setImageResource(R.drawable.intro_guide_normal);
                }
                mDotLayout.addView(imageView, dimen, dimen);
            }
        } else {
            mBegin.setVisibility(View.VISIBLE);
            mHongbao.setVisibility(mHongbaoListener == null ? View.GONE : View.VISIBLE);
            mDotLayout.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Acts only on the page view whose id equals the current item index, so the pages' views must
     * carry their position as id. A positive offset blends toward the previous page and a negative
     * one toward the next, clamped to valid indices. Example: current page 1 at offset -0.25
     * blends each channel 25% toward page 2's color.
     */
    private class BgColorTransform implements PageTransformer {
        @Override
        public void transformPage(View page, float offset) {
            int currentItem = mViewPager.getCurrentItem();
            if (page.getId() == currentItem) {
                int currentBgcolor = mBgolors[currentItem];
                if (offset == 0) {
                    mViewPager.setBackgroundColor(currentBgcolor);
                } else {
                    if (offset > 0) {
                        currentItem--;
                    } else {
                        currentItem++;
                    }
                    currentItem = Math.max(0, Math.min(currentItem, mPagerAdapter.getCount() - 1));
                    int nextBgColor = mBgolors[currentItem];
                    int red = evaulate(Color.red(currentBgcolor), Color.red(nextBgColor), offset);
                    int green = evaulate(Color.green(currentBgcolor),
                            Color.green(nextBgColor), offset);
                    int blue = evaulate(Color.blue(currentBgcolor), Color.blue(nextBgColor), offset);
                    mViewPager.setBackgroundColor(Color.argb(255, red, green, blue));
                }
            }
        }

        private int evaulate(int start, int end, float fraction) {
            // Linear interpolation by the absolute fraction, truncated toward zero: from 255
            // toward 0 at 0.25 gives 255 - 63.75 = 191.25, stored as 191.
            return (int) (start + (end - start) * Math.abs(fraction));
        }
    }

    /**
     * Swings pages around a pivot at horizontal center and 1555/1280 of the page height, below its
     * bottom edge, turning 90 degrees per page of offset. The negative translation cancels the
     * pager's horizontal slide, so at position 1 a page is rotated 90 degrees and pulled back by
     * one width.
     */
    public class BottomRoateTransform implements PageTransformer {

        final float degress = 90f;

        @Override
        public void transformPage(View page, float position) {
            float width = page.getMeasuredWidth();
            float height = page.getMeasuredHeight();
            height = height * 1555f / 1280f;
            ViewHelper.setPivotX(page, width / 2f);
            ViewHelper.setPivotY(page, height);
            ViewHelper.setRotation(page, degress * position);
            ViewHelper.setTranslationX(page, -width * position);
        }

    }

}
