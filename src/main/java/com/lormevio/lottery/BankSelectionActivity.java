/*
 * Lets the user pick the bank or card organisation for a recharge card and returns it to the
 * calling screen. onCreate chooses the endpoint from an intent extra and then submits a
 * BankListRequest through ExecutorManager. The request's parseBody turns the XML rows into
 * BankInfo objects and posts them to mHandler, which hands them to updateBankList. The full list
 * lives in mBankLists, and refreshCardType copies a filtered subset into the adapter for either
 * the savings tab or the credit card tab. Confirming takes the adapter's selected entry, stamps it
 * with the chosen card type and sets it as the activity result.
 */
package com.lormevio.lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.data.BankInfo;
import com.lormevio.net.ApiRequest;
import com.lormevio.net.ExecutorManager;
import com.lormevio.ui.DividerItemDecoration;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 充值银行选择
 *
 */
public class BankSelectionActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "BankSelectionActivity";
    private TextView bank_msg;
    private ImageView mCheckXyk;
    private ImageView mCheckCxk;

    private RecyclerView mChargeList;
    private RecyclerAdatper mAdapter;
    private ArrayList<BankInfo> mBankLists;
    /**
     * Default endpoint, used when the intent carries a charge type; onCreate replaces it before
     * the request is built.
     */
    private String URL_BANK_SELECTIONS = AppConfig.getInstance(this)
            .resolveDomain() + "/user/select_support_card_list.go";
    private String mChargeType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_selection);
        initView();
        // This extra both selects the endpoint here and, in createEntity, decides which verifycode
        // parameter is sent.
        mChargeType = getIntent().getStringExtra("LANDONG_OR_SHENGFUTONG");
        // Must come before the request is constructed, because BankListRequest copies
        // URL_BANK_SELECTIONS into its URL in its constructor.
        if(TextUtils.isEmpty(mChargeType)){
            URL_BANK_SELECTIONS = AppConfig.getInstance(this)
                    .resolveDomain() + "/user/recharge_bankcard_list.go";
        }
        // Created before the request is submitted, because the handler's updateBankList adds to
        // this list and refreshCardType iterates it.
        mBankLists = new ArrayList<BankInfo>();
        BankListRequest request = new BankListRequest(this, mHandler, null);
        // With no connection nothing is fetched, no loading indicator appears and the list stays
        // empty.
        if(isNetConneted()){
            showLoadingProgress();
            ExecutorManager.getInstance().submit(request);
        }
    }


    /**
     * Appends rather than replaces, then always switches to the savings card tab, which also
     * refills the adapter and clears any selection.
     */
    private void updateBankList(ArrayList<BankInfo> banklist){
        if(banklist!=null){
            mBankLists.addAll(banklist);
        }
        refreshCardType(R.id.chrage_type_cxk);
    }

    private void initView() {

        findViewById(R.id.label_center).setOnClickListener(this);

        mChargeList = (RecyclerView) findViewById(R.id.charge_list);
        mCheckCxk = (ImageView) findViewById(R.id.charge_cxk_check);
        mCheckXyk = (ImageView) findViewById(R.id.charge_xyk_check);
        findViewById(R.id.chrage_type_xyk).setOnClickListener(this);
        findViewById(R.id.chrage_type_cxk).setOnClickListener(this);
        findViewById(R.id.charge_confirm).setOnClickListener(this);

        bank_msg = (TextView) findViewById(R.id.charge_bank_msg);

        mAdapter = new RecyclerAdatper(null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mChargeList.setLayoutManager(manager);
        mChargeList.setAdapter(mAdapter);
        mChargeList.addItemDecoration(new DividerItemDecoration(this,
                R.drawable.divider));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                finish();
                break;
            case R.id.charge_confirm:
                if(mAdapter.getSelBank()==null){
                    showToast("请选卡片所属银行或卡组织!");
                }else{
                    Intent data = new Intent();
                    BankInfo info = mAdapter.getSelBank();
                    // The visible check mark tells which tab is active. info is the same object as
                    // the adapter's selection, so the type written here replaces the server's
                    // cardtype on that entry; for example, a "2" entry confirmed on the credit tab
                    // leaves with "1".
                    if(mCheckCxk.getVisibility()==View.VISIBLE){
                        mAdapter.getSelBank().setCardYypeName("储蓄卡");
                        info.setCardType("0");
                    }else {
                        mAdapter.getSelBank().setCardYypeName("信用卡");
                        info.setCardType("1");
                    }
                    // The caller receives the BankInfo under this key with result code 1000.
                    data.putExtra("PARAM_MONEY_VALUE", info);
                    setResult(1000, data);
                    finish();
                }
                break;
            case R.id.chrage_type_cxk:
                refreshCardType(R.id.chrage_type_cxk);
                break;
            case R.id.chrage_type_xyk:
                refreshCardType(R.id.chrage_type_xyk);
                break;
        }
    }

    /**
     * Toggles the two tab check marks and rebuilds the adapter from mBankLists. Card type "0"
     * appears only under savings, "1" only under credit, and "2" under both: for entries with
     * types [0, 1, 2] the savings tab shows the first and third entries and the credit tab shows
     * the second and third.
     */
    private void refreshCardType(int id) {
        switch (id) {
            case R.id.chrage_type_cxk:
                mCheckCxk.setVisibility(View.VISIBLE);
                mCheckXyk.setVisibility(View.GONE);
                ArrayList<BankInfo> cxks = new ArrayList<BankInfo>();
                for(BankInfo data:mBankLists){
                    if("0".equals(data.getCardType())||"2".equals(data.getCardType())){
                        cxks.add(data);
                    }
                }
                bank_msg.setText(R.string.charge_bank_msg_zhichi);
                mAdapter.resetData(cxks);
                break;
            case R.id.chrage_type_xyk:
                mCheckCxk.setVisibility(View.GONE);
                mCheckXyk.setVisibility(View.VISIBLE);
                ArrayList<BankInfo> xyks = new ArrayList<BankInfo>();
                for(BankInfo data:mBankLists){
                    if("1".equals(data.getCardType())||"2".equals(data.getCardType())){
                        xyks.add(data);
                    }
                }
                // An empty credit list gets a different message string, while the savings tab
                // always uses the supported-banks text.
                if(xyks.size()==0){
                    bank_msg.setText(R.string.charge_bank_msg);
                }else{
                    bank_msg.setText(R.string.charge_bank_msg_zhichi);
                }
                mAdapter.resetData(xyks);
                break;
        }
    }

    /**
     * Holds its own copy of the rows shown and, in mSelPos, the index of the tapped row, where -1
     * means nothing is selected.
     */
    class RecyclerAdatper extends RecyclerView.Adapter<RecyclerAdatper.Holder> {

        private ArrayList<BankInfo> mBankList;
        private int mSelPos = -1;

        public RecyclerAdatper(ArrayList<BankInfo> list) {
            mBankList = new ArrayList<BankInfo>();
            if (list != null) {
                mBankList.addAll(list);
            }
        }

        private void setPos(int pos) {mSelPos = pos;}

        public BankInfo getSelBank(){
            // The index refers to mBankList as it is now, so any replacement of the rows must also
            // reset mSelPos.
            return mSelPos != -1 ? mBankList.get(mSelPos) : null;
        }

        /**
         * A non-null list replaces the rows and clears the selection; null only empties the rows
         * and leaves mSelPos as it was.
         */
        public void resetData(ArrayList<BankInfo> list) {
            if (list != null) {
                setPos(-1);
                mBankList.clear();
                mBankList.addAll(list);
                notifyDataSetChanged();
            } else {
                mBankList.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.charge_bank_item, null);
            return new Holder(root);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            holder.mTxt.setText(mBankList.get(position).getBankName());
            // Only the row at mSelPos shows its check image, so at most one row appears selected.
            if(position == mSelPos){
                holder.mImg.setVisibility(View.VISIBLE);
            }else{
                holder.mImg.setVisibility(View.GONE);
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, and the whole list is redrawn so the
                    // previously selected row loses its check.
                    RecyclerAdatper.this.setPos(position);
                    RecyclerAdatper.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBankList.size();
        }

        class Holder extends RecyclerView.ViewHolder {

            TextView mTxt;
            ImageView mImg;
            View mView;

            public Holder(View itemView) {
                super(itemView);
                mView = itemView;
                // These ids are looked up inside the charge_bank_item layout, not in the activity
                // layout.
                mTxt = (TextView) itemView.findViewById(R.id.chrage_type_xyk);
                mImg = (ImageView) itemView.findViewById(R.id.charge_xyk_check);
            }
        }
    }

    /**
     * Built in onCreate and run by ExecutorManager; it reports results only by posting messages to
     * mHandler.
     */
    class BankListRequest extends ApiRequest {

        public BankListRequest(Context context, Handler handler, String tag) {
            super(context, handler, tag);
            setUrl(URL_BANK_SELECTIONS);
        }

        @Override
        protected HttpEntity createEntity()
                throws UnsupportedEncodingException {
            // Charge type maps to verifycode as "2"→"0", "7"→"2", "10"→"3" and "11"→"4"; any other
            // type, or none, adds no verifycode to the parameters from getParams.
            List params = getParams();
            if(!TextUtils.isEmpty(mChargeType)){
                if("2".equals(mChargeType)){
                    params.add(new BasicNameValuePair("verifycode","0"));
                }else if("7".equals(mChargeType)){
                    params.add(new BasicNameValuePair("verifycode","2"));
                }
                if("10".equals(mChargeType)){
                    params.add(new BasicNameValuePair("verifycode","3"));
                }
                if("11".equals(mChargeType)){
                    params.add(new BasicNameValuePair("verifycode","4"));
                }
            }
            return new UrlEncodedFormEntity(params, "utf-8");
        }

        @Override
        protected void parseBody(XmlPullParser xpp, String code, String desc)
                throws XmlPullParserException, IOException {
            super.parseBody(xpp, code, desc);
            int eventNode = xpp.getEventType();
            ArrayList<BankInfo> banks = new ArrayList<BankInfo>();
            // A code other than "0" posts message 2 with desc and the numeric code and skips the
            // rows, so banks stays empty.
            if (!"0".equals(code)) {
                Message msg = Message.obtain();
                msg.obj = desc;
                msg.arg1 = Integer.parseInt(code.trim());
                msg.what = 2;
                mHandler.sendMessage(msg);
            } else {
                // Only START_TAG events for "row" elements produce entries, and each attribute is
                // read as a string that is null when the attribute is absent.
                while (eventNode != XmlPullParser.END_DOCUMENT) {
                    String tag = xpp.getName();
                    switch (eventNode) {
                        case XmlPullParser.START_TAG:
                            if ("row".equals(tag)) {
                                BankInfo data = new BankInfo();
                                data.setBankId(xpp.getAttributeValue(null,
                                        "bankCode"));
                                data.setBankName(xpp.getAttributeValue(null,
                                        "bankname"));
                                data.setCardType(xpp.getAttributeValue(null,
                                        "cardtype"));
                                data.setBankId(xpp.getAttributeValue(null,
                                        "bankid"));
                                data.setAuthOk(xpp.getAttributeValue(null,
                                        "authOk"));
                                banks.add(data);
                            }
                            break;
                    }
                    eventNode = xpp.next();
                }
            }
            // Sent on both branches, so after an error the handler still receives message 176
            // carrying an empty list.
            Message message = Message.obtain();
            message.obj = banks;
            message.what = 176;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Acts only while activityRef still returns the activity, so views of a discarded screen are
     * not updated.
     */
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 2:
                        hideLoadingProgress();
                        break;
                    case 176:
                        hideLoadingProgress();
                        // On success updateBankList shows the savings tab; message 2 only
                        // dismisses the progress view.
                        if (msg.obj != null) {
                            updateBankList((ArrayList<BankInfo>) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
