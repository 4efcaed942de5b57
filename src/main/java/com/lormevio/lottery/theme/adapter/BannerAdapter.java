/*
 * Pager adapter that builds one BannerFragment per banner, giving each its real index and the
 * whole list, and tracks the fragment currently shown. updateBannerData replaces the list,
 * notifies the pager, then pushes the new list straight into the current fragment. This is needed
 * because FragmentPagerAdapter reuses fragments it has already created instead of calling getItem
 * again.
 */
package com.lormevio.lottery.theme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lormevio.data.BannerData;
import com.lormevio.lottery.BannerFragment;
import com.imbryk.viewPager.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends FragmentPagerAdapter {

    private BannerFragment mCurrentFragment;
    ArrayList<BannerData> mBanner = new ArrayList<>(0);

    public BannerAdapter(FragmentManager fm, List<BannerData> list) {
        super(fm);
        // Copies the given list; a null list throws NullPointerException.
        mBanner.addAll(list);
    }

    public void updateBannerData(List<BannerData> list){
        if(list!=null){
            mBanner.clear();
            mBanner.addAll(list);
            this.notifyDataSetChanged();

            BannerFragment f = getPrimaryItem();
            if (f != null) {
                f.updateBannerDatas(mBanner);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Every item comes from getItem, so the cast to BannerFragment holds; the field stays null
        // until the pager first calls this.
        mCurrentFragment = (BannerFragment) object;
    }

    public BannerFragment getPrimaryItem() {
        return mCurrentFragment;
    }

    public ArrayList<BannerData> getBannerData() {
        return mBanner;
    }

    @Override
    public int getCount() {
        return mBanner.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager position is mapped to a real index with LoopViewPager.toRealPosition, using
        // the current list size.
        return BannerFragment.newInstance(LoopViewPager.toRealPosition(position, mBanner.size()),mBanner);
    }
}
