/*
 * A placeholder view that inflates its own layout and arranges an icon, a message, a spacer, a
 * retry button and a progress bar for one of four states. setEmptyState records the previous state
 * and sets the children for the new one. Each non-loading state takes its icon and text from
 * per-state fields, where NULL hides that piece, DEFAULR uses the built-in resource and any other
 * value is used as a resource id. When the window becomes visible with auto-judging on, network
 * availability picks the state. The action button reports taps and resets to no data only while
 * the network is available.
 */
package com.lormevio.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

public class EmptyView extends RelativeLayout {

    /**
     * Sentinels for the hint and icon fields below; any value other than these two is passed to
     * setText or setImageResource as a resource id.
     */
    public static final int NULL = -1;
    public static final int DEFAULR = 0;

    /**
     * Values accepted by setEmptyState. Any other int matches no case below. It leaves the
     * children as they were but is still stored as the current state.
     */
    public static class State {
        public static final int NO_DATA = 0; // 无数据
        public static final int BAD_NETWORK = 1; // 服务器错误
        public static final int NO_NETWORK = 2; // 无网络
        public static final int LOADING = 3; // 数据加载中
    }

    private static final int DEFAULT_NO_DATA_ICON = R.drawable.empty_nodata;
    private static final int DEFAULT_BAD_NETWORK_ICON = R.drawable.empty_bad_network;
    private static final int DEFAULT_NO_NETWORK_ICON = R.drawable.empty_no_network;

    private static final int DEFAULT_NO_DATA_DESC = R.string.empty_no_data;
    private static final int DEFAULT_BAD_NETWORK_DESC = R.string.empty_bad_network;
    private static final int DEFAULT_NO_NETWORK_DESC = R.string.empty_no_network;

    private Context context;

    /**
     * previousState is the state that was current before the latest setEmptyState call;
     * onWindowVisibilityChanged reads it.
     */
    private int previousState = State.NO_DATA;
    private int currentState = State.NO_DATA;
    private boolean mIsAutoJudge = true;
    /**
     * When false, the icon is hidden in every state and the BAD_NETWORK spacer is hidden too.
     */
    private boolean mIsShowIcon = true;

    private int mNoDateHintRes = DEFAULR; // 设置可以在-1,0之间，如果有需要提示信息，在这里设置字符串
    private int mNoNetworkHintRes = DEFAULR; // 设置可以在-1,0之间，如果有需要提示信息，在这里设置字符串
    private int mBadNetworkHintRes = DEFAULR; // 设置可以在-1,0之间，如果有需要提示信息，在这里设置字符串

    private int mNoDateIconRes = DEFAULR; // 设置可以在-1,0之间，如果有需要icon，这里可以设置
    private int mBadNetworkIconRes = DEFAULR; // 设置可以在-1,0之间，如果有需要icon，这里可以设置
    private int mNoNetworkIconRes = DEFAULR; // 设置可以在-1,0之间，如果有需要icon，这里可以设置

    private LinearLayout stateContainer;
    private ImageView stateIcon;
    private TextView stateDesc;
    private Space stateSpace;
    private Button stateAction;
    private ProgressBar stateLoading;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as the root attaches the children at once, so the lookups below work
     * inside the constructor.
     */
    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.emptyview_layout, this);
        stateContainer = (LinearLayout) view.findViewById(R.id.emptyview_state_container);
        stateIcon = (ImageView) view.findViewById(R.id.emptyview_state_icon);
        stateDesc = (TextView) view.findViewById(R.id.emptyview_state_desc);
        stateSpace = (Space) view.findViewById(R.id.emptyview_state_space);
        stateAction = (Button) view.findViewById(R.id.emptyview_state_action);
        stateLoading = (ProgressBar) view.findViewById(R.id.emptyview_state_loading);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && mIsAutoJudge) {
            if (Utility.isNetworkAvailable(getContext())) {
                if (previousState == State.NO_DATA) {
                    setEmptyState(previousState);
                } else {
                    setEmptyState(State.BAD_NETWORK);
                }
            } else {
                setEmptyState(State.NO_NETWORK);
            }
        }
    }

    public void setAutoJudgeEnabled(boolean islagu2) {
        mIsAutoJudge = islagu2;
    }

    public void setShowIcon(boolean isShowicon) {
        mIsShowIcon = isShowicon;
    }

    // 参数可设置DEFAULR, NULL，也可以自定义字符串资源
    public void setAllHintText(@StringRes int noDataDesc, @StringRes int noNetworkDesc) {
        this.mNoDateHintRes = noDataDesc;
        this.mNoNetworkHintRes = noNetworkDesc;
    }

    // 参数可设置DEFAULR, NULL
    public void setAllIconRes(@DrawableRes int noDataIconRes, @DrawableRes int noNetworkIconRes) {
        this.mNoDateIconRes = noDataIconRes;
        this.mNoNetworkIconRes = noNetworkIconRes;
    }

    /**
     * Each call replaces the button's click handler. With no network a tap does nothing. Otherwise
     * the callback runs first and then the state is set to NO_DATA, so a state the callback sets
     * is replaced.
     */
    public void setOnActionClickListener(final OnActionClickListener actionListener) {
        stateAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkAvailable(getContext())) {
                    if (actionListener != null) {
                        actionListener.onActionClick();
                    }
                    setEmptyState(State.NO_DATA);
                }
            }
        });
    }

    public void setEmptyState(int currentState) {
        updateEmptyState(currentState);
    }

    public interface OnActionClickListener {
        void onActionClick();
    }

    /**
     * Each of the three non-loading cases sets the visibility of every child. LOADING changes only
     * the container and the progress bar, leaving the other children as they were.
     */
    private void updateEmptyState(int currentState) {
        previousState = this.currentState;
        this.currentState = currentState;

        switch (currentState) {
            case State.NO_DATA:
                // Example: mNoDateIconRes at DEFAULR (0) with icons on shows empty_nodata; at
                // NULL, or with icons off, the icon is GONE.
                if (mNoDateIconRes != NULL && mIsShowIcon) {
                    stateIcon.setVisibility(VISIBLE);
                    if (mNoDateIconRes == DEFAULR) {
                        stateIcon.setImageResource(DEFAULT_NO_DATA_ICON);
                    } else {
                        stateIcon.setImageResource(mNoDateIconRes);
                    }
                } else {
                    stateIcon.setVisibility(GONE);
                }

                if (mNoDateHintRes == NULL) {
                    stateDesc.setVisibility(GONE);
                } else {
                    stateDesc.setVisibility(VISIBLE);
                    if (mNoDateHintRes == DEFAULR) {
                        stateDesc.setText(DEFAULT_NO_DATA_DESC);
                    } else {
                        stateDesc.setText(mNoDateHintRes);
                    }
                }
                // No data offers no retry, so the button and spacer are hidden along with the
                // progress bar.
                stateContainer.setVisibility(VISIBLE);
                stateSpace.setVisibility(GONE);
                stateAction.setVisibility(GONE);
                stateLoading.setVisibility(GONE);
                break;
            case State.BAD_NETWORK:
                if (mBadNetworkIconRes != NULL && mIsShowIcon) {
                    stateIcon.setVisibility(VISIBLE);
                    if (mBadNetworkIconRes == DEFAULR) {
                        stateIcon.setImageResource(DEFAULT_BAD_NETWORK_ICON);
                    } else {
                        stateIcon.setImageResource(mBadNetworkIconRes);
                    }
                } else {
                    stateIcon.setVisibility(GONE);
                }

                if (mBadNetworkHintRes == NULL) {
                    stateDesc.setVisibility(GONE);
                } else {
                    stateDesc.setVisibility(VISIBLE);
                    if (mBadNetworkHintRes == DEFAULR) {
                        stateDesc.setText(DEFAULT_BAD_NETWORK_DESC);
                    } else {
                        stateDesc.setText(mBadNetworkHintRes);
                    }
                }
                stateContainer.setVisibility(VISIBLE);
                // The spacer appears only when an icon may be shown, separating it from the retry
                // button.
                if (mIsShowIcon) {
                    stateSpace.setVisibility(VISIBLE);
                } else {
                    stateSpace.setVisibility(GONE);
                }
                // BAD_NETWORK is the only state that shows the retry button.
                stateAction.setVisibility(VISIBLE);
                stateLoading.setVisibility(GONE);
                break;
            case State.NO_NETWORK:
                if (mNoNetworkIconRes != NULL && mIsShowIcon) {
                    stateIcon.setVisibility(VISIBLE);
                    if (mNoNetworkIconRes == DEFAULR) {
                        stateIcon.setImageResource(DEFAULT_NO_NETWORK_ICON);
                    } else {
                        stateIcon.setImageResource(mNoNetworkIconRes);
                    }
                } else {
                    stateIcon.setVisibility(GONE);
                }

                if (mNoNetworkHintRes == NULL) {
                    stateDesc.setVisibility(GONE);
                } else {
                    stateDesc.setVisibility(VISIBLE);
                    if (mNoNetworkHintRes == DEFAULR) {
                        stateDesc.setText(DEFAULT_NO_NETWORK_DESC);
                    } else {
                        stateDesc.setText(mNoNetworkHintRes);
                    }
                }
                stateContainer.setVisibility(VISIBLE);
                stateSpace.setVisibility(GONE);
                stateAction.setVisibility(GONE);
                stateLoading.setVisibility(GONE);
                break;
            case State.LOADING:
                stateContainer.setVisibility(GONE);
                stateLoading.setVisibility(VISIBLE);
                break;
        }
    }

}
