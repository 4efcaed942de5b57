package com.lormevio.lottery.user.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.data.UserNameRecord;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.R;

import java.util.ArrayList;

/**
 * The drop-down of the user names that logged in on this device, latest first, below the login
 * name field. It doesn't take focus, so typing goes on in the field while it shows. A tap on a
 * name closes it and hands the record to the listener.
 */
public class UserNameSelectPopupwindow extends PopupWindow {

    private Context mContext;
    private ArrayList<UserNameRecord> mAllRecords = new ArrayList<UserNameRecord>();
    private ArrayList<UserNameRecord> mRecords = new ArrayList<UserNameRecord>();
    private ArrayAdapter<UserNameRecord> mAdapter;
    private OnUserNameSelectListener mListener;

    public UserNameSelectPopupwindow(Context context) {
        super(context);
        mContext = context;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_item_bg));
        mAdapter = new ArrayAdapter<UserNameRecord>(context, android.R.layout.simple_list_item_1, mRecords) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setText(getItem(position).getUserName());
                tv.setTextColor(mContext.getResources().getColor(R.color.ui_text_dark));
                return tv;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserNameRecord record = mRecords.get(position);
                dismiss();
                if (mListener != null) {
                    mListener.onSelect(record);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ui_menu_item_bg)));
        resetRecords();
    }

    public void setOnSelectListener(OnUserNameSelectListener listener) {
        mListener = listener;
    }

    /** Reloads every stored record and shows them all. */
    public void resetRecords() {
        mAllRecords = UserNameRecordControl.getInstance(mContext).getAllRecords();
        setRecords(mAllRecords);
    }

    /** The stored records whose user name starts with the given text. */
    public ArrayList<UserNameRecord> filterRecords(String text) {
        ArrayList<UserNameRecord> result = new ArrayList<UserNameRecord>();
        for (UserNameRecord record : mAllRecords) {
            if (record.getUserName() != null && record.getUserName().startsWith(text)) {
                result.add(record);
            }
        }
        return result;
    }

    public void setRecords(ArrayList<UserNameRecord> records) {
        if (records != mRecords) {
            mRecords.clear();
            mRecords.addAll(records);
        }
        mAdapter.notifyDataSetChanged();
    }

    public boolean isRecordEmpty() {
        return mRecords.isEmpty();
    }

    /** Told which record was picked. */
    public static class OnUserNameSelectListener {
        public void onSelect(UserNameRecord record) {
        }
    }
}
