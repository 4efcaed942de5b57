/*
 * Backs a basketball per-player statistics list in which each row of mData is one comma-separated
 * string whose first 14 fields fill the 14 TextViews of item_basket_countpdata, in field-index
 * order. updateData replaces the whole list and triggers a redraw. getView then splits the row at
 * the requested position and fills the cells. Position 0 is drawn in a title color and every later
 * position in the player text color, while a null or empty row is blanked by clearRow. On every
 * non-empty bind, the text and color of all cells are set again.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球个人赛况统计列表
 */
public class PbpBBcountAdapter extends BaseAdapter {
    private static final String TAG = "PbpBBcountAdapter";
    private static final boolean DEBUG = false;
    private Context mContext;
    /**
     * Holds the color for the row being bound; getView overwrites it before each use, so its value
     * between calls carries nothing.
     */
    private int mContentColor;
    /**
     * Each entry is one row of comma-separated values. getView reads indices 0 to 13, so a
     * non-empty row needs at least 14 fields. String.split without a limit drops trailing empty
     * strings, so "a,b,c,d,e,f,g,h,i,j,k,l,m," gives 13 parts; player rows keep them with -1.
     */
    private List<String> mData = new ArrayList<>();

    /**
     * The context is kept for inflating rows and reading colors; the list starts empty, so
     * getCount returns 0 until updateData runs.
     */
    public PbpBBcountAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw comma-separated row, not a parsed object, and throws
        // IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so the same id can name a different row after updateData.
        return i;
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list do
     * not show until the next call. A null argument leaves the list empty, and
     * notifyDataSetChanged runs in both cases so the list view redraws.
     */
    public void updateData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasketCountViewHolder viewHolder = null;
        // A new row is inflated and tagged with an empty holder; the holder's fields are filled
        // below by findViewById on each bind, not here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_basket_countpdata, null);
            viewHolder = new BasketCountViewHolder();
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (BasketCountViewHolder) convertView.getTag();

        }
        // A null or empty row has its text cleared, so a recycled view does not show the row it
        // last showed.
        if (!TextUtils.isEmpty(mData.get(position))) {
            // Position 0 uses score_area_title_color and all later positions use
            // basket_playerpk_text. The color is set in both branches on every bind, so a recycled
            // view moved between position 0 and a player row takes the right color.
            if (position == 0) {
                mContentColor = mContext.getResources().getColor(R.color.score_area_title_color);
                viewHolder.position = (TextView) convertView.findViewById(R.id.weizhi);
                // For the row "a,b,c,d,e,f,g,h,i,j,k,l,m,n", split gives 14 parts. Index 0 "a"
                // goes to weizhi, index 1 "b" goes to time, and so on until index 13 "n" goes to
                // houban. Each cell re-splits the whole row.
                viewHolder.position.setText(mData.get(position).split(",")[0]);
                viewHolder.position.setTextColor(mContentColor);

                // The time cell has no holder field, so it is looked up and filled through a local
                // variable.
                TextView time = (TextView) convertView.findViewById(R.id.time);
                time.setText(mData.get(position).split(",")[1]);
                time.setTextColor(mContentColor);

                viewHolder.score = (TextView) convertView.findViewById(R.id.score);
                viewHolder.score.setText(mData.get(position).split(",")[2]);
                viewHolder.score.setTextColor(mContentColor);

                viewHolder.basket = (TextView) convertView.findViewById(R.id.basket);
                viewHolder.basket.setText(mData.get(position).split(",")[3]);
                viewHolder.basket.setTextColor(mContentColor);

                viewHolder.mainOffense = (TextView) convertView.findViewById(R.id.zhugong);
                viewHolder.mainOffense.setText(mData.get(position).split(",")[4]);
                viewHolder.mainOffense.setTextColor(mContentColor);

                viewHolder.shots = (TextView) convertView.findViewById(R.id.toulan);
                viewHolder.shots.setText(mData.get(position).split(",")[5]);
                viewHolder.shots.setTextColor(mContentColor);

                viewHolder.threePointers = (TextView) convertView.findViewById(R.id.sanfen);
                viewHolder.threePointers.setText(mData.get(position).split(",")[6]);
                viewHolder.threePointers.setTextColor(mContentColor);

                viewHolder.freeThrows = (TextView) convertView.findViewById(R.id.faqiu);
                viewHolder.freeThrows.setText(mData.get(position).split(",")[7]);
                viewHolder.freeThrows.setTextColor(mContentColor);

                viewHolder.steals = (TextView) convertView.findViewById(R.id.qiangduan);
                viewHolder.steals.setText(mData.get(position).split(",")[8]);
                viewHolder.steals.setTextColor(mContentColor);

                viewHolder.turnovers = (TextView) convertView.findViewById(R.id.shiwu);
                viewHolder.turnovers.setText(mData.get(position).split(",")[9]);
                viewHolder.turnovers.setTextColor(mContentColor);

                viewHolder.blocks = (TextView) convertView.findViewById(R.id.fenggai);
                viewHolder.blocks.setText(mData.get(position).split(",")[10]);
                viewHolder.blocks.setTextColor(mContentColor);

                viewHolder.fouls = (TextView) convertView.findViewById(R.id.fangui);
                viewHolder.fouls.setText(mData.get(position).split(",")[11]);
                viewHolder.fouls.setTextColor(mContentColor);

                viewHolder.firstHalf = (TextView) convertView.findViewById(R.id.qianban);
                viewHolder.firstHalf.setText(mData.get(position).split(",")[12]);
                viewHolder.firstHalf.setTextColor(mContentColor);

                viewHolder.secondHalf = (TextView) convertView.findViewById(R.id.houban);
                viewHolder.secondHalf.setText(mData.get(position).split(",")[13]);
                viewHolder.secondHalf.setTextColor(mContentColor);

            } else {
                // Player rows fill the same 14 cells in the same order as position 0 and differ
                // only in color.
                mContentColor = mContext.getResources().getColor(R.color.basket_playerpk_text);
                viewHolder.position = (TextView) convertView.findViewById(R.id.weizhi);
                viewHolder.position.setText(mData.get(position).split(",")[0]);
                viewHolder.position.setTextColor(mContentColor);

                TextView time = (TextView) convertView.findViewById(R.id.time);
                time.setText(mData.get(position).split(",")[1]);
                time.setTextColor(mContentColor);

                viewHolder.score = (TextView) convertView.findViewById(R.id.score);
                viewHolder.score.setText(mData.get(position).split(",")[2]);
                viewHolder.score.setTextColor(mContentColor);

                viewHolder.basket = (TextView) convertView.findViewById(R.id.basket);
                viewHolder.basket.setText(mData.get(position).split(",")[3]);
                viewHolder.basket.setTextColor(mContentColor);

                viewHolder.mainOffense = (TextView) convertView.findViewById(R.id.zhugong);
                viewHolder.mainOffense.setText(mData.get(position).split(",")[4]);
                viewHolder.mainOffense.setTextColor(mContentColor);

                viewHolder.shots = (TextView) convertView.findViewById(R.id.toulan);
                viewHolder.shots.setText(mData.get(position).split(",")[5]);
                viewHolder.shots.setTextColor(mContentColor);

                viewHolder.threePointers = (TextView) convertView.findViewById(R.id.sanfen);
                viewHolder.threePointers.setText(mData.get(position).split(",")[6]);
                viewHolder.threePointers.setTextColor(mContentColor);

                viewHolder.freeThrows = (TextView) convertView.findViewById(R.id.faqiu);
                viewHolder.freeThrows.setText(mData.get(position).split(",")[7]);
                viewHolder.freeThrows.setTextColor(mContentColor);

                viewHolder.steals = (TextView) convertView.findViewById(R.id.qiangduan);
                viewHolder.steals.setText(mData.get(position).split(",")[8]);
                viewHolder.steals.setTextColor(mContentColor);

                viewHolder.turnovers = (TextView) convertView.findViewById(R.id.shiwu);
                viewHolder.turnovers.setText(mData.get(position).split(",")[9]);
                viewHolder.turnovers.setTextColor(mContentColor);

                viewHolder.blocks = (TextView) convertView.findViewById(R.id.fenggai);
                viewHolder.blocks.setText(mData.get(position).split(",")[10]);
                viewHolder.blocks.setTextColor(mContentColor);

                viewHolder.fouls = (TextView) convertView.findViewById(R.id.fangui);
                viewHolder.fouls.setText(mData.get(position).split(",")[11]);
                viewHolder.fouls.setTextColor(mContentColor);

                viewHolder.firstHalf = (TextView) convertView.findViewById(R.id.qianban);
                viewHolder.firstHalf.setText(mData.get(position).split(",")[12]);
                viewHolder.firstHalf.setTextColor(mContentColor);

                viewHolder.secondHalf = (TextView) convertView.findViewById(R.id.houban);
                // Only this last lookup passes -1. Indices 0 to 12 are still present in the
                // limit-free splits above when only field 13 is empty.
                viewHolder.secondHalf.setText(mData.get(position).split(",", -1)[13]);
                viewHolder.secondHalf.setTextColor(mContentColor);
            }
        } else {
            // Only the text is cleared; the text color from the view's previous row stays.
            clearRow(convertView);
        }
        return convertView;
    }

    /**
     * Blanks all 14 cells, listed in the same order as field indices 0 to 13. Each id must name a
     * TextView in the row layout, or the cast fails.
     */
    private void clearRow(View row) {
        int[] ids = {R.id.weizhi, R.id.time, R.id.score, R.id.basket, R.id.zhugong, R.id.toulan,
                R.id.sanfen, R.id.faqiu, R.id.qiangduan, R.id.shiwu, R.id.fenggai, R.id.fangui,
                R.id.qianban, R.id.houban};
        for (int id : ids) {
            ((TextView) row.findViewById(id)).setText("");
        }
    }

    /**
     * Holds 13 of the cell views; the time cell has no field. getView reassigns every field by
     * findViewById on each non-empty bind.
     */
    class BasketCountViewHolder {

        TextView position;

        TextView score;

        TextView basket;

        TextView mainOffense;

        TextView shots;

        TextView threePointers;

        TextView freeThrows;

        TextView steals;

        TextView turnovers;

        TextView blocks;

        TextView fouls;

        TextView firstHalf;

        TextView secondHalf;
    }
}
