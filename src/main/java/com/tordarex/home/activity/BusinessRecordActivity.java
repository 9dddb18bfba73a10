/*
 * Lists the user's trade records in an XListView that can load more as the user scrolls. initView
 * binds the views and builds the adapter over businessRecordList. getTradeRecords then creates a
 * GetTradeRecordMgr with callback and asks it for the first records. Later requests come from
 * onLoadMore and from the reload button. callback appends the records it receives to
 * businessRecordList, which the adapter also reads. It also switches between the loading spinner,
 * the list, the no-more text and the network error panel according to its what code. getView
 * formats each record's amount by its record type.
 */
package com.tordarex.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.utils.JoloDateUtils;
import com.tordarex.home.adapter.CommonBaseAdapter;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.datamgr.GetTradeRecordMgr;
import com.tordarex.home.net.GetTradeRecordNetSrc;
import com.tordarex.home.ui.widget.DrawnStatusBarUtil;
import com.tordarex.home.ui.widget.xlistview.CommonViewHolder;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.zhy.base.imageloader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 *
 */
public class BusinessRecordActivity extends JLSDKRootActivity implements
        XListView.IXListViewListener {

    // businessRecordLv 界面元素
    private XListView businessRecordLv;
    /**
     * The spinner stays visible until callback first receives a result code that hides it.
     */
    private ProgressBar loadingViewPb;
    private TextView noMoreTv;
    private View net_error_rl;
    private Button reload_btn;

    /**
     * getView compares getRecordType against these four values; a record whose type matches none
     * of them gets no amount text or color.
     */
    private static final byte RECORD_TYPE_PAY = 1; // 交易类型: 1：支付交易 2：充值交易
    private static final byte RECORD_TYPE_RECHARGE = 2;
    private static final byte RECORD_TYPE_EXCHANGE = 3;
    private static final byte RECORD_TYPE_TICKET = 4;

    /**
     * Fully opaque (alpha 0xff) color used only for recharge amounts.
     */
    private static final int RECHARGE_AMOUNT_COLOR = 0xff31a129;
    /**
     * "0.##" prints at most two decimals and drops trailing zeros: 19.9 formats as "19.9" and
     * 25.50 as "25.5".
     */
    private static final DecimalFormat YUAN = new DecimalFormat("0.##");

    /**
     * This list object is passed to the adapter and is also read directly by getView, so appending
     * to it in callback is what makes new rows appear.
     */
    private List<TradeRecord> businessRecordList = new ArrayList<TradeRecord>();
    /**
     * Null until getTradeRecords creates it. The reload button, hasMoreData and onLoadMore all use
     * it after that point.
     */
    private GetTradeRecordMgr getTradeRecordMgr;
    private BusinessRecordAdapter businessRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutResIDByName(
                BusinessRecordActivity.this, "activity_business_record"));
        DrawnStatusBarUtil.setDrawnStatusBar(this);
        initView();
    }

    private void initView() {
        // The adapter is built before the list view is bound so that setAdapter below can attach
        // it.
        businessRecordAdapter = new BusinessRecordAdapter(businessRecordList,
                BusinessRecordActivity.this);

        loadingViewPb = findViewById(ResourceUtil
                .getIdResIDByName(BusinessRecordActivity.this,
                        "loading_view_pb"));
        noMoreTv = findViewById(ResourceUtil.getIdResIDByName(
                BusinessRecordActivity.this, "no_more_tv"));

        net_error_rl = findViewById(ResourceUtil.getIdResIDByName(
                BusinessRecordActivity.this, "net_error_rl"));
        reload_btn = findViewById(ResourceUtil.getIdResIDByName(
                BusinessRecordActivity.this, "reload_btn"));

        businessRecordLv = findViewById(ResourceUtil
                .getIdResIDByName(BusinessRecordActivity.this,
                        "business_record_lv"));
        businessRecordLv.setPullLoadEnable(true);
        businessRecordLv.setPullRefreshEnable(true);
        // The listener id 0 is passed back as resId to onRefresh, hasMoreData and onLoadMore, none
        // of which read it.
        businessRecordLv.setXListViewListener(this, 0);
        businessRecordLv.setRefreshTime();
        businessRecordLv.setAdapter(businessRecordAdapter);

        // The first request is made only after every view is bound, because callback touches the
        // spinner, the list and the error panel.
        getTradeRecords();

        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTradeRecord returns a state code. Only when that code equals realSendRequest
                // does the error panel give way to the spinner; otherwise the screen is left as it
                // is.
                int state = getTradeRecordMgr
                        .getTradeRecord(BusinessRecordActivity.this);
                if (GetTradeRecordNetSrc.realSendRequest == state) {
                    net_error_rl.setVisibility(View.GONE);
                    loadingViewPb.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getTradeRecords() {
        // Created lazily, so repeated calls reuse one manager and the same callback.
        if (null == getTradeRecordMgr) {
            getTradeRecordMgr = new GetTradeRecordMgr(callback);
        }
        getTradeRecordMgr.getTradeRecord(BusinessRecordActivity.this);
    }

    private DataManagerCallBack callback = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            // what selects the outcome: -1 carries a record list in obj, -2 means there are no
            // records, and 403 means a network failure. Any other code changes nothing on screen.
            if (-1 == what) {
                // A -1 with a null obj leaves the spinner showing.
                if (null != obj) {
                    @SuppressWarnings("unchecked")
                    List<TradeRecord> tradeRecords = (List<TradeRecord>) obj;
                    loadingViewPb.setVisibility(View.GONE);

                    // An empty list hides the spinner but leaves the list's visibility unchanged.
                    if (0 != tradeRecords.size()) {
                        businessRecordLv.setVisibility(View.VISIBLE);
                        // New records are appended rather than replacing the old ones, so each
                        // loaded page adds to the rows already shown. setItems gets back the same
                        // list before the adapter is notified.
                        businessRecordList.addAll(tradeRecords);
                        businessRecordAdapter.setItems(businessRecordList);
                        businessRecordAdapter.notifyDataSetChanged();
                    }
                }
            } else if (-2 == what) {
                // -2 hides the list and shows the no-more text, whatever businessRecordList
                // already holds.
                loadingViewPb.setVisibility(View.GONE);
                noMoreTv.setVisibility(View.VISIBLE);
                businessRecordLv.setVisibility(View.INVISIBLE);
            } else if (403 == what) {
                loadingViewPb.setVisibility(View.GONE);
                // With nothing loaded yet, the full error panel with its reload button replaces
                // the content; once rows exist, a toast keeps them visible instead.
                if (0 == businessRecordList.size()) {
                    net_error_rl.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showSingleToast(BusinessRecordActivity.this,
                            ResourceUtil.getStringResIDByName(
                                    BusinessRecordActivity.this,
                                    "net_error_connect"));
                }
            }
        }
    };

    /**
     * An inner class, so getView can read businessRecordList and call the activity's getString.
     */
    private class BusinessRecordAdapter extends CommonBaseAdapter<TradeRecord> {
        public BusinessRecordAdapter(List<TradeRecord> itmes,
                Context context) {
            super(itmes, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout is resolved by name, and the holder's convertView is what getView
            // returns as the row.
            CommonViewHolder commonHolder = CommonViewHolder
                    .getCommonViewHolder(
                            convertView,
                            BusinessRecordActivity.this,
                            ResourceUtil.getLayoutResIDByName(
                                    BusinessRecordActivity.this,
                                    "business_record_lv_item"));
            ImageView gameIconIv = commonHolder.getView(
                    ResourceUtil.getIdResIDByName(mConText, "game_icon_iv"),
                    ImageView.class);
            TextView gameNameTv = commonHolder.getView(
                    ResourceUtil.getIdResIDByName(mConText, "game_name_tv"),
                    TextView.class);
            TextView gBaoTv = commonHolder.getView(
                    ResourceUtil.getIdResIDByName(mConText, "g_bao_tv"),
                    TextView.class);
            TextView businessDataTv = commonHolder.getView(
                    ResourceUtil.getIdResIDByName(mConText, "business_data_tv"),
                    TextView.class);

            // 用来显示充值类型
            TextView rechargeTypeTv = commonHolder.getView(
                    ResourceUtil.getIdResIDByName(mConText, "recharge_type_tv"),
                    TextView.class);

            // The row reads from the activity's list by position; the adapter was given that same
            // list object.
            TradeRecord tradeRecord = businessRecordList.get(position);

            Log.i("rcd","realAmount: "+tradeRecord.getRealAmount()+","+"recordType: "+tradeRecord.getRecordType());

            // The placeholder is set first so that a row without an icon URL, or one still waiting
            // on ImageLoader, shows it.
            gameIconIv.setImageResource(ResourceUtil.getDrawableResIDByName(
                    mConText, "pictures_no"));

            if (null != tradeRecord.getGameIconSmall()) {
                ImageLoader.with(mConText).load(tradeRecord.getGameIconSmall(),
                        gameIconIv);
            }
            gameNameTv.setText(tradeRecord.getGameName());

            // 用来显示充值类型
            rechargeTypeTv.setText(tradeRecord.getPayChannelName());

            // Amounts are in fen and shown in yuan with the fen kept (1999 shows as 19.99, 600 as
            // 6). Only recharge gets a "+" sign.
            if (RECORD_TYPE_PAY == tradeRecord.getRecordType()) { // 支付交易
                // A payment is shown in red with a minus sign and the "records_yuan" suffix.
                gBaoTv.setTextColor(Color.RED);
                gBaoTv.setText("-"
                        + YUAN.format(tradeRecord.getRealAmount() / 100.0)
                        + getString(ResourceUtil.getStringResIDByName(mConText,
                                "records_yuan")));
            } else if (RECORD_TYPE_EXCHANGE == tradeRecord.getRecordType()) { // 兑换
                // An exchange is shown in blue with a minus sign and the "G_bao" suffix.
                gBaoTv.setTextColor(Color.BLUE);
                gBaoTv.setText("-"
                        + YUAN.format(tradeRecord.getRealAmount() / 100.0)
                        + getString(ResourceUtil.getStringResIDByName(mConText,
                                "G_bao")));
            } else if (RECORD_TYPE_RECHARGE == tradeRecord.getRecordType()) { // 充值交易
                // A recharge is the one positive case; for example, 2550 is shown as "+25.5"
                // followed by the "G_bao" string.
                gBaoTv.setTextColor(RECHARGE_AMOUNT_COLOR);
                gBaoTv.setText("+"
                        + YUAN.format(tradeRecord.getRealAmount() / 100.0)
                        + getString(ResourceUtil.getStringResIDByName(mConText,
                                "G_bao")));
            } else if (RECORD_TYPE_TICKET == tradeRecord.getRecordType()) { //点券交易
                gBaoTv.setTextColor(Color.RED);
                // This log uses integer division, so 1999 logs as 19, while the text shown to the
                // user keeps 19.99.
                Log.i("rcd","tradeRecord.getRealAmount()/100:"+tradeRecord.getRealAmount()/100);
                gBaoTv.setText("-"
                        + YUAN.format(tradeRecord.getRealAmount() / 100.0)
                        + getString(ResourceUtil.getStringResIDByName(mConText,
                                "ticket_yuan")));
            }

            // The order date is formatted by JoloDateUtils.getTimeYMDHMS and placed after the
            // "business_data" label.
            businessDataTv.setText(getString(ResourceUtil
                    .getStringResIDByName(mConText, "business_data"))
                    + JoloDateUtils.getTimeYMDHMS(tradeRecord.getOrderDate()));

            return commonHolder.convertView;
        }
    }

    /**
     * Layout click handler that closes the screen.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    public void onRefresh(int resId) {
    }

    @Override
    public boolean hasMoreData(int resId) {
        // Whether the list offers another load is entirely the manager's answer.
        return getTradeRecordMgr.hasMoreTradeRecord();
    }

    @Override
    public void onLoadMore(int resId) {
        // Asks the same manager for more records; they arrive through callback and are appended to
        // the list.
        getTradeRecordMgr.getTradeRecord(BusinessRecordActivity.this);
    }
}
