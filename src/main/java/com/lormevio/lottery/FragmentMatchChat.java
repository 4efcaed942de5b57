/*
 * Shows the chat room for one match and lets a logged-in user post to it. When the view is
 * created, it sends the "sid" argument to the tribe-info URL through a TribeLoginTask on
 * ExecutorManager. mHandler then shows either the chat layout or the "not started" layout,
 * depending on whether a non-zero tribe id comes back. A typed comment passes local checks first
 * (empty, over 500 characters, no network, no stored credentials) and then goes to the chat-filter
 * URL through SubmitCommentThread. The reply is answered with a local echo, a binding prompt or a
 * toast. Both requests share mHandler, which hides the loading progress that each request shows.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.adapters.MatchChatAdapter;
import com.lormevio.data.ChatMessage;
import com.lormevio.data.CommentResult;
import com.lormevio.lottery.user.activity.AccountSecurityActivity;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.SubmitCommentThread;
import com.lormevio.net.TribeLoginTask;
import com.lormevio.ui.CustomFrameLayout;
import com.lormevio.ui.CustomInputView;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.PopTextDialog;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Its lifetime brackets the receiver: it is registered in onCreate and unregistered in onDestroy,
 * and both use the host activity.
 */
public class FragmentMatchChat extends BaseFragment {
    private static final boolean DEBUG = false;
    private static final String TAG = "FragmentMatchChat";

    /**
     * Starting value for mMsgCount.
     */
    private static final int DEFAULT_MSG_COUNT = 20;

    /**
     * The only action in the IntentFilter built by registerReceiver, so mReceiver sees no other
     * broadcasts.
     */
    public static final String ACTION_CHAT_RECEIVED = "com.lormevio.lottery.action_chat_received";

    // 请求群信息成功
    public static final int MSG_INFO_SUCCESS = 0x67;
    // 赛事没有开赛
    public static final int MSG_NOT_START = 0x68;
    // 群信息请求失败
    public static final int MSG_INFO_FAIL = 0x69;
    // 有现场直播
    public static final int MSG_LIVE_BROADCAST = 0x6d;
    // 没有现场直播
    public static final int MSG_NO_LIVE_BROADCAST = 0x6e;

    private static final int MAX_COUNT = 500;

    // 聊天室未开启提示
    View mChatNotBeginView;
    // 聊天室打开后的布局
    View mChatView;
    // 切换到预测的按钮
    Button mSwitchToPredictBtn;
    // 信息显示
    private TextView mMsgTip;

    // 聊天室是否开启了
    boolean mOpened = false;

    // 聊天消息记录
    private List<ChatMessage> mChats = new ArrayList<ChatMessage>();

    /**
     * Pull-to-refresh list whose empty-state button calls HandleRefresh on this same list.
     */
    XListView mChatList;
    // 输入框
    CustomInputView mInputView;
    private MatchChatAdapter mChatAdapter;


    /**
     * Read from the arguments in onCreate and sent as the only parameter of the tribe-info
     * request.
     */
    private String mSid;
    PopTextDialog mLoginFailDialog;
    /**
     * Holds the text sent for filtering, because the reply arrives later on mHandler and the
     * success branch must echo exactly that text.
     */
    private String mComment;
    private SubmitCommentThread mSubmitThread;
    /**
     * Built lazily on the first gotoLogin call and then reused; create() is still called on each
     * call, so each prompt is a new dialog with the same buttons.
     */
    PopTextDialog.Builder mDialog;
    private String mRid;
    private int mFirstVisiblePosition;

    /**
     * Set only when MSG_INFO_SUCCESS carries a non-zero tribe id; otherwise they keep their
     * earlier values.
     */
    private String mOpenIMUserId;
    private String mOpenIMPassword;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created with an arguments Bundle; a null Bundle would throw
        // here.
        Bundle arguments = getArguments();
        mRid = arguments.getString("rid");
        mSid = arguments.getString("sid");
        // Registered here rather than in onCreateView, so a rebuilt view does not register the
        // receiver a second time.
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_matchchat, container, false);
        mChatNotBeginView = view.findViewById(R.id.chatnotbeginview);
        mChatView = view.findViewById(R.id.chatview);
        EmptyView emptyView = (EmptyView) view.findViewById(R.id.emptyview);
        mChatList = (XListView) view.findViewById(R.id.chatlist);
        emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                mChatList.HandleRefresh();
            }
        });
        mChatList.setEmptyView(emptyView);
        mChatList.setDividerHeight(0);
        mChatAdapter = new MatchChatAdapter(getActivity());
        mChatList.setAdapter(mChatAdapter);
        // The refresh callback is gated on mTribeId, which stays 0 until MSG_INFO_SUCCESS parses a
        // tribe id.
        mChatList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //下拉
                if (mTribeId != 0) {
                }
            }

            @Override
            public void onLoadMore() {
                //上拉
            }


        });


        mMsgTip = (TextView) view.findViewById(R.id.msgtip);
        mSwitchToPredictBtn = (Button) view.findViewById(R.id.switchtopredict);
        mSwitchToPredictBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToPredict();
            }
        });

        mInputView = (CustomInputView) view.findViewById(R.id.inputview);
        mInputView.setOnButtonClickListener(new CustomInputView.OnButtonClickListener() {
            @Override
            public void onInputButtonClick(View v) {
                // Trimming turns whitespace-only input into an empty string, so it fails the empty
                // check instead of being sent.
                String comment = mInputView.getText().trim();
                doCheckComment(comment);
            }
        });
        mInputView.setInputFocusChangeListener(new CustomInputView.OnInputFocusChangeListener() {
            @Override
            public void onInputFocusChange(View v, boolean hasFocus) {
                // Static flag on CustomFrameLayout that mirrors whether the input field has focus.
                CustomFrameLayout.inShowingInputMethod = hasFocus;
            }
        });

        disableCopyPaste(mInputView.getInputView());
        // Runs on every view creation, so a rebuilt view always re-asks whether the room is open.
        doGetMatchInfo();
        return view;
    }

    private void switchToPredict() {
        Intent intent = new Intent("com.lormevio.lottery.switchtab");
        intent.putExtra("key_tab_position", 1);
        // Limiting the broadcast to this app's package keeps the tab-switch request (tab position
        // 1) inside the app.
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches only when the fragment becomes visible and the room is still closed; an
        // opened room is not re-queried on show or hide.
        if (!hidden && !mOpened) {
            doGetMatchInfo();
        }

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, while the host activity that registered it is still
        // reachable.
        unregisterReceiver();
        super.onDestroy();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHAT_RECEIVED);
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        getActivity().unregisterReceiver(mReceiver);
    }

    private void disableCopyPaste(EditText input) {
        // Below API 11, clearing the context menu removes copy and paste; from 11 on, returning
        // false from onCreateActionMode stops the selection bar from appearing. Long click is
        // turned off in both cases.
        if (Build.VERSION.SDK_INT < 11) {
            input.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.clear();
                }
            });
        } else {
            // 禁用长按粘贴功能
            input.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }
        input.setLongClickable(false);
    }

    /**
     * Keeps exactly one of the two layouts visible and records the state that onHiddenChanged
     * checks.
     */
    public void setChatRoomOpened(boolean opened) {
        mOpened = opened;
        if (opened) {
            mChatView.setVisibility(View.VISIBLE);
            mChatNotBeginView.setVisibility(View.GONE);
        } else {
            mChatNotBeginView.setVisibility(View.VISIBLE);
            mChatView.setVisibility(View.GONE);
        }
    }

    private void doGetMatchInfo() {
        // Guarded because it can also run from the retry dialog and from onHiddenChanged, when the
        // fragment may already be detached.
        if (!isAdded()) {
            return;
        }
        if (!Utility.isNetworkAvailable(getActivity())) {
            showToast(R.string.network_not_connected);
            return;
        }

        String url = AppConfig.getInstance(getActivity()).getTribeInfoUrl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("sid", mSid);
        TribeLoginTask mLogin = new TribeLoginTask(getActivity(), mHandler, url, param);
        ExecutorManager.getInstance().submit(mLogin);
        // The progress shown here is hidden by mHandler when any message arrives while the
        // fragment is still added.
        showLoadingProgress();
    }

    private void doCheckComment(String comment) {
        if (!isAdded()) {
            return;
        }

        // The checks run in order, so a 501-character comment is rejected for length before the
        // network is checked, and missing credentials lead to the login dialog without sending
        // anything. The length is the String length in UTF-16 units.
        if (TextUtils.isEmpty(comment)) {
            showToast("发表内容不能为空");
        } else if (comment.length() > 500) {
            showToast("发表内容最多500字，请修改");
        } else if (!Utility.isNetworkAvailable(getActivity())) {
            showToast("无网络链接");
        } else if (!AppConfig.getInstance(getActivity()).hasAtlCredentials()) {
            gotoLogin();
        } else {
            // 本地提交拦截
            mComment = comment;
            String url = AppConfig.getInstance(getActivity()).getChatFilterUrl();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("message", comment);
            mSubmitThread = new SubmitCommentThread(getActivity(), mHandler, url, param);
            mSubmitThread.startRequest();
            showLoadingProgress();
        }
    }

    private void doSendComment(String comment) {

    }

    /**
     * Echoes the user's own comment into the list at once, with sender id 0 and the current time.
     * The name is set only when a non-empty user name is stored.
     */
    private void showUserComment(String comment) {
        // 临时显示用户评论
        ChatMessage msg = new ChatMessage();
        String userName = AppConfig.getInstance(getActivity()).getUserName();
        if (!TextUtils.isEmpty(userName)) {
            msg.setUserName(userName);
        }
        msg.setContent(comment);
        msg.setSenderId(0L);
        msg.setTime(new Date().getTime());
        mChats.add(msg);
        // The adapter is reset with the whole list. Selecting count − 1 scrolls to the new last
        // row; with one message that is index 0.
        mChatAdapter.resetData(mChats);
        mChatList.setSelection(mChatAdapter.getCount() - 1);
    }


    private void gotoLogin() {
        if (mDialog == null) {
            mDialog = new PopTextDialog.Builder(getActivity());
            mDialog.setTitle("温馨提示").setShowClose(true);
            mDialog.setMessage(getString(R.string.debunk_gotologin));
            mDialog.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewLoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is set before handing the intent to
                    // startActvitiyWithAnim.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActvitiyWithAnim(intent);
                }
            });
            mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        mDialog.create().show();
    }

    /**
     * 0 means "no open room". The field is only changed by MSG_INFO_SUCCESS.
     */
    private long mTribeId = 0;
    private boolean mUserOnline = false;




    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


        }
    };

    private int mMsgCount = DEFAULT_MSG_COUNT;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment is detached are dropped before anything
            // touches views, including the progress indicator.
            if (!isAdded()) {
                return;
            }
            hideLoadingProgress();
            switch (msg.what) {
                // 获取群信息成功
                case MSG_INFO_SUCCESS:
                    HashMap<String, String> result = (HashMap<String, String>) msg.obj;
                    try {
                        // A missing value (parseLong(null)) or a non-numeric one throws
                        // NumberFormatException and becomes 0. For example, "abc" gives 0 and the
                        // closed layout, while "1024" opens the room.
                        mTribeId = Long.parseLong(result.get("tribeId"));
                    } catch (NumberFormatException e) {
                        mTribeId = 0;
                    }
                    if (mTribeId != 0) {
                        setChatRoomOpened(true);
                        mOpenIMUserId = result.get("userId");
                        mOpenIMPassword = result.get("password");
                    } else {
                        setChatRoomOpened(false);
                    }
                    break;

                //没有开启
                case MSG_NOT_START:
                    setChatRoomOpened(false);
                    break;
                // 获取群信息失败
                case MSG_INFO_FAIL:
                    // The retry/cancel dialog is shown only while the fragment is resumed; Retry
                    // runs the whole info request again.
                    if (isResumed()) {
                        PopTextDialog.Builder builder = new PopTextDialog.Builder(getActivity());
                        builder.setMessage("获取场次信息失败！");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doGetMatchInfo();
                            }
                        });
                        builder.create().show();
                    }
                    break;
                //聊天发表消息
                case 143:
                    // Only a CommentResult payload is handled. A non-zero status shows the server
                    // message; with status 0, result code 0 means success, codes 2, 3 and 5 open
                    // the matching binding prompt, and any other code shows the message.
                    if (msg.obj instanceof CommentResult) {
                        CommentResult comRet = (CommentResult) msg.obj;
                        if (comRet.status == 0) {
                            if (comRet.resultCode == 0) {
                                // On success the input is cleared and the keyboard hidden before
                                // the stored mComment is echoed.
                                mInputView.setText("");
                                Utility.hideSoftInput(getActivity(), mInputView.getInputView());
                                showToast("发表成功");
                                // 本地提交聊天
                                showUserComment(mComment);
                                doSendComment(mComment);
                            } else if (comRet.resultCode == 2) {
                                showBindDialog("您未绑定身份证，无法发表评论");
                            } else if (comRet.resultCode == 3) {
                                showBindDialog("您未绑定手机号，无法发表评论");
                            } else if (comRet.resultCode == 5) {
                                showBindDialog("您未绑定身份证和手机号，无法发表评论");
                            } else {
                                showToast(comRet.message);
                            }
                        } else {
                            showToast(comRet.message);
                        }
                    }
                    break;
            }
        }
    };

    private void showBindDialog(String tips) {
        // Skipped unless resumed. "去绑定" opens AccountSecurityActivity and sets the static
        // FragmentMatchPredict.needRefresh flag to true.
        if (isResumed()) {
            PopTextDialog.Builder builder = new PopTextDialog.Builder(getActivity());
            builder.setTitle("温馨提示").setShowClose(false);
            builder.setMessage(tips);
            builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AccountSecurityActivity.class);
                    getActivity().startActivity(intent);
                    FragmentMatchPredict.needRefresh = true;
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
