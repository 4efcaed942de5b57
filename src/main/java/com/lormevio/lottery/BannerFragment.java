/*
 * Displays one banner image chosen by position from a list of BannerData and opens the banner's
 * link when tapped. newInstance keeps the position in the arguments bundle, but the list and the
 * image options are held only in fields set by the two-argument constructor. When the list is
 * absent, onCreateView loads the stored banners from BannerControl. setBannerData does the
 * selection and binding, and updateBannerDatas runs it again when the list changes.
 */
package com.lormevio.lottery;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.data.BannerData;
import com.lormevio.database.BannerControl;
import com.lormevio.utils.UrlResolver;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BannerFragment extends Fragment {
    private static final String TAG = "BannerFragment";
    private static final boolean DEBUG = false;
    private static final String ARG_POSITION = "position";

    private ImageView imageView;
    private ArrayList<BannerData> datas;
    private SharedPreferences.Editor mEditor;
    private BannerData mBanner;
    private int position;
    DisplayImageOptions mCacheOptions;

    public BannerFragment() {
        setArguments(new Bundle());

    }

    @SuppressLint("ValidFragment")
    public BannerFragment(int position, ArrayList<BannerData> datas) {
        this.datas = datas;
        mCacheOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bannerdefault)
                .showImageOnFail(R.drawable.bannerdefault).resetViewBeforeLoading(true)
                .cacheOnDisk(true).build();
    }


    public static BannerFragment newInstance(int position, ArrayList<BannerData> datas) {
        BannerFragment f = new BannerFragment(position, datas);

        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the arguments rather than the constructor, so the index is kept in the saved
        // arguments when the fragment is recreated through the empty constructor.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.banner_item, container, false);
        imageView = (ImageView) mRoot.findViewById(R.id.banner_img);
        // datas is null when the fragment was built with the empty constructor, so the stored
        // banners are used instead.
        if (datas == null) {
            datas = BannerControl.getInstance(getActivity())
                    .loadBanners();
        }

        setBannerData();

        return mRoot;
    }

    private void setBannerData() {
        if (datas != null && datas.size() != 0) {
            // The modulo wraps positions past the end; for example, position 5 with 3 banners
            // shows index 2. With no banners an empty BannerData is used.
            mBanner = datas.get(position % datas.size());
        } else {
            mBanner = new BannerData();
        }
        // The image source is an in-memory drawable first, then a non-empty image URL loaded
        // through ImageLoader, then a resource id, and finally the default banner.
        if (mBanner.getDrawable() != null) {
            imageView.setImageDrawable(mBanner.getDrawable());
        } else {
            String imgUrl = mBanner.getImageUrl();
            Integer imgResId = mBanner.getImageResId();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(UrlResolver.resolveUrl(imgUrl), imageView,
                        mCacheOptions);
            } else if (imgResId != null) {
                imageView.setImageResource(imgResId);
            } else {
                imageView.setImageResource(R.drawable.bannerdefault);
            }
        }
        final String title = mBanner.getTitle();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a banner without a link do nothing, and an analytics event is recorded
                // only when an event id is also set.
                if (!TextUtils.isEmpty(mBanner.getLinkUrl())) {
                    if (!TextUtils.isEmpty(mBanner.getEventId())) {
                        MobclickAgent.onEvent(getActivity(), mBanner.getEventId());
                    }

                    Utility.gotoPageById(getActivity(), mBanner.getLinkUrl(), title);
                }
            }
        });
    }

    /**
     * Needs onCreateView to have run first, since setBannerData writes to imageView.
     */
    public void updateBannerDatas(ArrayList<BannerData> datas) {
        this.datas = datas;
        setBannerData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
