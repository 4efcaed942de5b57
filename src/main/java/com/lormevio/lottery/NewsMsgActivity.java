/*
 * Activity that loads the announcement list on creation and shows it in a ListView, with an
 * EmptyView for the no-data and no-network cases. bindThread starts an AnnouncementRequest whose
 * reply comes back on mHandler. A successful reply builds a fresh AnnouncementAdapter and makes
 * each row open WebActivity at that announcement's URL. The empty view's action button calls
 * bindThread again, and so does pageChange for index 0, but only while nothing has loaded yet.
 * onDestroy cancels the request and clears mHandler's queue.
 */
package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.AnnouncementAdapter;
import com.lormevio.data.Announcement;
import com.lormevio.net.AnnouncementRequest;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.ui.EmptyView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.util.ArrayList;

public class NewsMsgActivity extends BaseActivity implements View.OnClickListener,LormevioSwitchTitle.PageChangeListener{
    private static final boolean DEBUG = false;
    private static final String TAG = NewsMsgActivity.class.getSimpleName();
    private TextView mTitleView;
    private EmptyView emptyView1;
    private AnnouncementAdapter mNewsAdapter;
    private ListView mNewsList;
    private ArrayList<Announcement> mAnnouncementList = new ArrayList<Announcement>();
    /**
     * Set to true only by a successful reply; pageChange uses it to avoid reloading.
     */
    private boolean mbHasLoad = false;
    private AnnouncementRequest getAnnouncementThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsmsg);
        initViews();
        mbHasLoad = false;
        bindThread();
    }

    private void initViews() {
        mTitleView = (TextView)findViewById(R.id.label_center);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText("公告");
        mTitleView.setOnClickListener(this);
        emptyView1 = (EmptyView) findViewById(R.id.emptyview);
        mNewsList = (ListView) findViewById(R.id.news_list);
        emptyView1.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            
            @Override
            public void onActionClick() {
                bindThread();
            }
        });
    }

    private void bindThread() {
        // Without a network, the empty view is updated with whatever adapter exists, which is null
        // before the first successful load.
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.network_not_connected);
            Utility.updateEmptyView(mNewsAdapter, emptyView1);
            return;
        }

        // A new request starts only if none exists or the previous one has stopped running; a
        // stopped one is cancelled and dropped first. While one is still running the call does
        // nothing, so repeated taps do not stack requests.
        if (getAnnouncementThread == null || !getAnnouncementThread.isRunning()) {
            if (getAnnouncementThread != null) {
                getAnnouncementThread.onCancelled();
                getAnnouncementThread = null;
            }
            showLoadingProgress();
            String url = AppConfig.getInstance(this).getNoticeListUrl();
            getAnnouncementThread = new AnnouncementRequest(this, mHandler,url);
            getAnnouncementThread.enqueue();
        }
    }

    @Override
	protected void onDestroy() {
		if (getAnnouncementThread != null) {
			getAnnouncementThread.onCancelled();
			getAnnouncementThread = null;
		}
		// Clears replies already queued; handleMessage also checks isDestroy for any that arrive
		// afterwards.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		// Called even when no reply ever arrived, so a spinner shown by bindThread is dismissed.
		hideLoadingProgress();
	}
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onCancelled does not stop a request under way; its late reply is dropped here.
            if (isDestroy()) {
                return;
            }
            hideLoadingProgress();
            switch (msg.what) {

            case 69:
                // The list from msg.obj replaces the field; if it is null, the adapter and empty
                // view stay as they were, though mbHasLoad is still set.
                mbHasLoad = true;
                mAnnouncementList = (ArrayList<Announcement>) msg.obj;
                if (mAnnouncementList != null) {
                    mNewsAdapter = new AnnouncementAdapter(NewsMsgActivity.this, mAnnouncementList);
                    mNewsList.setAdapter(mNewsAdapter);
                    mNewsAdapter.notifyDataSetChanged();
                    // The listener reads mAnnouncementList at click time, which is the list the
                    // adapter was just built from.
                    mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(NewsMsgActivity.this, WebActivity.class);
                            intent.putExtra("key_dingdan_chongzhi_wap_url", mAnnouncementList.get(position).getUrl());
                            intent.putExtra("WEBPAGE_TITLE", "公告");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                    Utility.updateEmptyView(mNewsAdapter, emptyView1);
                }
                break;
            // For this what value only the empty view is refreshed, using the adapter from any
            // earlier load.
            case 2:
                Utility.updateEmptyView(mNewsAdapter, emptyView1);
                break;
            }

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.label_center:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void pageChange(int index) {
        switch (index) {
        case 0:
            // Only page 0 triggers a load, and only until a successful reply has set mbHasLoad.
            if (!mbHasLoad) {
                bindThread();
            }
            break;
        default:
            break;
        }
    }
}
