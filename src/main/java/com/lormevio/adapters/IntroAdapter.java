/*
 * Supplies four FirstIntroPage fragments to a pager. They are built once in the constructor, and
 * each is told which drawable to show through an "id" argument; getItem hands back these same
 * instances, and getCount is 4 as constructed.
 */
package com.lormevio.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lormevio.intro.BaseIntroPage;
import com.lormevio.intro.FirstIntroPage;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class IntroAdapter extends WeiCaiFragmentPagerAdapter {
    List<BaseIntroPage> fragments;

    public IntroAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        fragments = new ArrayList<BaseIntroPage>();
        // Each page gets its own Bundle, and the pages appear in the order they are added below:
        // intro_1, intro_2, intro_4, intro_5.
        FirstIntroPage fragment = new FirstIntroPage();
        Bundle bundle = new Bundle();
        bundle.putInt("id", R.drawable.intro_1);
        fragment.setArguments(bundle);

        FirstIntroPage fragment2 = new FirstIntroPage();
        bundle = new Bundle();
        bundle.putInt("id", R.drawable.intro_2);
        fragment2.setArguments(bundle);

        FirstIntroPage fragment3 = new FirstIntroPage();
        bundle = new Bundle();
        bundle.putInt("id", R.drawable.intro_4);
        fragment3.setArguments(bundle);

        FirstIntroPage fragment4 = new FirstIntroPage();
        bundle = new Bundle();
        bundle.putInt("id", R.drawable.intro_5);
        fragment4.setArguments(bundle);
        fragments.add(fragment);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
    }

    /**
     * Returns the stored instance rather than a new one, so a position outside 0 to 3 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
