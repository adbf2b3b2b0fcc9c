/*
 * Shows the current user's message list inside the user center dialog and opens a message's detail
 * when a row is tapped. initView inflates the page, builds an empty backing list, binds it to a
 * MessageAdapter and adds a fixed footer. initPresenter then asks QueryPresent for the list using
 * the user id. onPresentSuccess copies the returned messages into that same backing list and
 * notifies the adapter, which draws each row through a recycled ViewHolder. Because the backing
 * list is created in initView, initView must run before a response arrives.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MessageItem;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.MessageListResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.floatingwindow.QueryPresent;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCenterMessageListLayout extends MrBaseLayout {

    /* 界面 */
    private MrUserCenterDialog mrUserCenterDialog;
    private int mLayoutId;
    private View mLayoutView;

    // title back
    private int mTitleBackId;
    private View mTitleBackView;

    // news list view
    private int mMessageListId;
    // 消息列表
    private ListView mMessageListView;
    /**
     * Shares its list object with messageEntityList, so changes to that list reach the screen
     * after notifyDataSetChanged.
     */
    private MessageAdapter messageAdapter;
    //底部布局
    private TextView mFootView;

    /* 数据 */
    private QueryPresent mrMessagePresent;
    //消息列表的数据
    private List<MessageItem> messageEntityList;

    public UserCenterMessageListLayout(MrUserCenterDialog mrUserCenterDialog, Activity gameAct) {
        super(gameAct);
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    @Override
    protected void initPresenter() {
        if(mrMessagePresent == null) {
            mrMessagePresent = new QueryPresent(mCtx);
        }
        mrMessagePresent.attachView(this);

        String userId = SharedPreferenceUtil.getUserId(mCtx);
        // The list is requested on every initPresenter call, so each visit reloads it.
        mrMessagePresent.startTaskTwo(userId);
    }

    @Override
    protected void initView() {
        OneLogger.d("OneSdk", "message list Layout begin", "safe");
        if (mLayoutId == 0) {
            OneLogger.d("OneSdk", "message list called", "safe");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_message_list_layout");
        }

        // content View
        if(mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        // title back
        if(mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_news_list_back");
        }
        mTitleBackView = mrUserCenterDialog.findViewById(mTitleBackId);
        mTitleBackView.setOnClickListener(this);

        // news list
        if(mMessageListId == 0) {
            mMessageListId = ResourceUtil.getIdIdentifier(mCtx, "user_center_news_list_view");
        }
        // 初始化适配器
        messageEntityList = new ArrayList<MessageItem>();
        mMessageListView = (ListView) mrUserCenterDialog.findViewById(mMessageListId);
        // A new list and adapter are made on every initView call, so rows from an earlier visit
        // disappear until the new response fills them.
        messageAdapter = new MessageAdapter(mCtx,messageEntityList);
        mMessageListView.setAdapter(messageAdapter);
        //初始化底部布局
        if (mFootView == null) {
            mFootView = new TextView(mCtx);
            mFootView.setText("-没有更多内容-");
            mFootView.setTextColor(Color.GRAY);
            mFootView.setGravity(Gravity.CENTER);
            mFootView.setHeight(DensityUtil.dip2px(mCtx, 38));
            // mFootView survives across calls, so the footer is added only once; passing false
            // makes it non-selectable, so taps on it never reach the item listener.
            mMessageListView.addFooterView(mFootView, null, false);
        }


        // 列表点击事件
        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 消息列表点击，跳转到消息详情页面
                MessageItem messageEntity = (MessageItem) parent.getAdapter().getItem(position);
                // With a footer the ListView wraps the adapter; reading the item through
                // parent.getAdapter() keeps the position mapped onto that wrapper.
                mrUserCenterDialog.showMessageDetail(messageEntity.getType(), messageEntity.getId());
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(v == mTitleBackView) {
            // 返回个人中心
            mrUserCenterDialog.showMine();
        }
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int type, ResponseData responseData) {
        MessageListResponse response = (MessageListResponse) responseData;
        List<MessageItem> messageList = response.getMessages();

        // Clearing and refilling the same list, rather than replacing it, keeps the adapter's
        // reference valid; a null message list would make addAll throw NullPointerException.
        messageEntityList.clear();
        messageEntityList.addAll(messageList);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresentError(int type, MrError mrError) {
        // Only errors of type 6001 are shown, as "code : message".
        if(type == 6001) {
            OSToastUtils.show(mCtx, mrError.getCode() + " : " + mrError.getMsg());
        }
    }

    /**
     * Draws MessageItem rows from the list object the layout refills; that list must stay the same
     * object after construction for updates to show.
     */
    static class MessageAdapter extends BaseAdapter{

        private Context context;//运行上下文
        private List<MessageItem> entities;//数据源

        public MessageAdapter(Context context,List<MessageItem> entities) {
            this.context = context;
            this.entities = entities;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its ViewHolder in the view tag, so the item layout is
            // inflated and its child ids are resolved only for new rows.
            ViewHolder holder = null;
            if(convertView==null){
                //优化第一步：convertView优化，如果有缓存View则不需要重新创建
                int layoutId = ResourceUtil.getLayoutIdentifier(context, "mr_user_center_message_list_item");
                convertView = LayoutInflater.from(context).inflate(layoutId, null);
                holder = new ViewHolder(context, convertView);
                convertView.setTag(holder);
            }else{
                //优化第二步：ViewHolder优化，复用ViewHolder，避免每次都findViewById
                holder = (ViewHolder) convertView.getTag();
            }

            // Every branch below sets all three text colors and the gift icon's visibility,
            // because a recycled row would otherwise keep the look of the message it showed
            // before.
            MessageItem messageItem = entities.get(position);

            holder.title.setText(messageItem.getTitle());

            // 时间戳单位为秒
            long createTime = messageItem.getCreateTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime is in seconds; for example, 90 becomes 90000 ms, the instant 1 minute 30
            // seconds after the epoch, formatted in the device's default time zone.
            Date date = new Date(createTime * 1000);
            String dateString = sdf.format(date);
            holder.date.setText(dateString);

            holder.digest.setText(messageItem.getDigest());

            // 已读状态字体变灰
            if(messageItem.getReadState() == 1) {
                holder.title.setTextColor(Color.GRAY);
                holder.date.setTextColor(Color.GRAY);
                holder.digest.setTextColor(Color.GRAY);

                // 是否有礼品码状态
                if(messageItem.getType() == 1) {
                    // 有
                    holder.giftIv.setVisibility(View.VISIBLE);
                    // Read gift messages (type 1) use the mr_user_center_gift_off drawable and
                    // unread ones use mr_user_center_gift_on; every other type hides the icon.
                    holder.giftIv.setImageResource(ResourceUtil.getDrawableIdentifer(context, "mr_user_center_gift_off"));
                }  else {
                    // 无
                    holder.giftIv.setVisibility(View.GONE);
                }

            } else {
                // 未读状态，浓墨重彩
                holder.title.setTextColor(Color.BLACK);
                // Any read state other than 1 counts as unread and gets a black title with opaque
                // dark grey 0xFF545454 date and digest.
                holder.date.setTextColor(0xFF545454);
                holder.digest.setTextColor(0xFF545454);

                if(messageItem.getType() == 1) {
                    // 有
                    holder.giftIv.setVisibility(View.VISIBLE);
                    holder.giftIv.setImageResource(ResourceUtil.getDrawableIdentifer(context, "mr_user_center_gift_on"));
                }  else {
                    // 无
                    holder.giftIv.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

    }

    /**
     * Holds one row's child views; their ids are looked up by name each time a holder is built,
     * which is once per inflated row.
     */
    static class ViewHolder{
        public View layoutView;
        public TextView title;
        public TextView date;
        public TextView digest;
        public ImageView giftIv;

        public ViewHolder(Context context, View layoutView) {
            this.layoutView = layoutView;

            int titleId = ResourceUtil.getIdIdentifier(context, "message_list_item_title");
            int dateId = ResourceUtil.getIdIdentifier(context, "message_list_item_title_time");
            int digestId = ResourceUtil.getIdIdentifier(context, "message_list_item_content");
            int giftIvId = ResourceUtil.getIdIdentifier(context, "message_item_gift_icon");

            title = (TextView) layoutView.findViewById(titleId);
            date = (TextView) layoutView.findViewById(dateId);
            digest = (TextView) layoutView.findViewById(digestId);
            giftIv = (ImageView) layoutView.findViewById(giftIvId);

        }
    }

}
