/*
 * Shows the user's submitted questions and their replies in a list with pull-to-refresh and
 * load-more, fetching them through a GetGameQuestionMgr that is created on the first request.
 * Requests start when the page becomes visible to the user, when the list asks for more, or when
 * the reload button is pressed; a refresh hands the shared question list to the manager instead.
 * Every result arrives in one callback that appends items to gameQuestionList, gives that list to
 * the adapter, and switches between the list, the empty-state text, the spinner and the
 * network-error panel.
 */
package com.tordarex.home.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.adapter.CommonBaseAdapter;
import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.bean.GameQuestionData;
import com.tordarex.home.datamgr.GetGameQuestionMgr;
import com.tordarex.home.ui.widget.xlistview.CommonViewHolder;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;
import com.zhy.base.imageloader.ImageLoader;

import java.util.ArrayList;

public class MyQuestionFragment extends Fragment implements XListView.IXListViewListener {

    private View rootView;
    private XListView myQuestionLv;
    private ArrayList<GameQuestion> gameQuestionList = new ArrayList<GameQuestion>();
    private ProgressBar loadingViewPb;
    private CommonBaseAdapter<GameQuestion> myQuestionAdapter;
    private GetGameQuestionMgr getGameQuestionMgr;
    private TextView noMoreTv;
    private static final int QUESTION_IMGS_COUNT = 4;
    private View netErrorRl;
    private Button reloadBtn;
    /**
     * Stays true until a successful response leaves the list non-empty; while true, an empty
     * result hides the list and shows noMoreTv, and afterwards an empty page leaves the rows
     * already shown untouched.
     */
    private boolean isFirstReq = true;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater
                .inflate(ResourceUtil.getLayoutResIDByName(getActivity(),
                        "fragment_myquestion"), null);
        myQuestionLv = rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"my_question_lv"));
        loadingViewPb = rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "loading_view_pb"));
        noMoreTv=rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "no_more_tv"));
        netErrorRl= rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "net_error_rl"));
        reloadBtn=rootView.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "reload_btn"));
        initView();
        return rootView;
    }

    /**
     * Builds the manager once with the shared callback, so every request reports to the same
     * place; the boolean is the manager's own answer, which the reload button uses to decide
     * whether to show the spinner. onRefresh and hasMoreData expect this to have run first, since
     * they use the manager without creating it.
     */
    private boolean getGameQuestion() {
        if (getGameQuestionMgr == null) {
            getGameQuestionMgr = new GetGameQuestionMgr(callback);

        }
        return getGameQuestionMgr.getGameQuestion();
    }

    private DataManagerCallBack callback = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            if(what==NetSourceListener.WHAT_SUCCESS){
                if (obj != null && obj instanceof GameQuestionData) {
                    GameQuestionData data = (GameQuestionData) obj;
                    if (data.reponseCode == AbstractNetData.RESPONSE_CODE_SUCCESS) {
                        loadingViewPb.setVisibility(View.GONE);
                        netErrorRl.setVisibility(View.GONE);
                        if (data.items != null) {
                            // Items are appended and nothing here clears the list, so pages
                            // accumulate: a first page of 10 and a second of 5 leave 15 rows.
                            gameQuestionList.addAll(data.items);
                        }
                        if (gameQuestionList != null && gameQuestionList.size() != 0) {
                            isFirstReq=false;
                            myQuestionLv.setVisibility(View.VISIBLE);
                            myQuestionLv.getFooterView().setVisibility(View.VISIBLE);
                            myQuestionLv.getHeaderView().setVisibility(View.VISIBLE);
                            noMoreTv.setVisibility(View.INVISIBLE);
                            // The adapter is always given this same list object, so later appends
                            // show after notifyDataSetChanged.
                            myQuestionAdapter.setItems(gameQuestionList);
                            myQuestionAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page after rows have loaded falls through here and leaves
                            // every view as it was.
                            if(isFirstReq){
                                myQuestionLv.setVisibility(View.INVISIBLE);
                                myQuestionLv.getFooterView().setVisibility(View.INVISIBLE);
                                myQuestionLv.getHeaderView().setVisibility(View.INVISIBLE);
                                noMoreTv.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // As on a network error: the spinner goes, and with nothing loaded the
                        // error panel with its reload button appears.
                        loadingViewPb.setVisibility(View.GONE);
                        if (gameQuestionList.size() == 0) {
                            netErrorRl.setVisibility(View.VISIBLE);
                        }
                        CommonUtils.showSingleToast(getActivity(), data.responseMsg);
                    }
                }
            }else if(what==NetSourceListener.WHAT_NETERR){
                // noMoreTv is hidden too, so an empty-state message does not sit on top of the
                // error panel.
                loadingViewPb.setVisibility(View.GONE);
                noMoreTv.setVisibility(View.GONE);
                if(gameQuestionList.size()==0){
                    netErrorRl.setVisibility(View.VISIBLE);
                }else{
                    // With rows already on screen only a toast is shown, so the loaded questions
                    // stay visible.
                    CommonUtils.showSingleToast(getActivity(),
                            ResourceUtil.getStringResIDByName(getActivity(), "net_error_connect"));
                }
            }
        }
    };

    private void initView() {
        // Loading and refreshing by pull are both enabled, and this fragment is the listener under
        // id 0, the id its callbacks below receive.
        myQuestionLv.setPullLoadEnable(true);
        myQuestionLv.setPullRefreshEnable(true);
        myQuestionLv.setXListViewListener(this, 0);
        myQuestionLv.setRefreshTime();
        myQuestionLv.setPullRefreshEnable(true);
        // The adapter starts with no items; the callback supplies them through setItems.
        myQuestionAdapter = new CommonBaseAdapter<GameQuestion>(null, getActivity()) {

            @SuppressLint("NewApi")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row view when there is one, otherwise inflates
                // my_question_lv_item.
                CommonViewHolder holder = CommonViewHolder
                        .getCommonViewHolder(convertView, mConText,
                                ResourceUtil.getLayoutResIDByName(MyQuestionFragment.this.getActivity(), "my_question_lv_item"));
                TextView questionTv = holder.getView(ResourceUtil.getIdResIDByName(MyQuestionFragment.this.getActivity(), "question_tv"), TextView.class);
                TextView answerTv = holder.getView(ResourceUtil.getIdResIDByName(MyQuestionFragment.this.getActivity(), "answer_tv"), TextView.class);
                TextView timeTv = holder.getView(ResourceUtil.getIdResIDByName(mConText, "time_tv"), TextView.class);
                ImageView[] imgs=new ImageView[QUESTION_IMGS_COUNT];
                imgs[0] = holder.getView(ResourceUtil.getIdResIDByName(mConText, "question_iv1"), ImageView.class);
                imgs[1] = holder.getView(ResourceUtil.getIdResIDByName(mConText, "question_iv2"), ImageView.class);
                imgs[2] = holder.getView(ResourceUtil.getIdResIDByName(mConText, "question_iv3"), ImageView.class);
                imgs[3] = holder.getView(ResourceUtil.getIdResIDByName(mConText, "question_iv4"), ImageView.class);
                GameQuestion gameQuestion = items.get(position);
                if (gameQuestion != null) {
                    questionTv.setText(gameQuestion.getQuestionContent());
                    // A missing reply shows blank text; a present one is parsed as HTML, with
                    // FROM_HTML_MODE_LEGACY on API 24 and up and the one-argument form below that.
                    if (gameQuestion.getFeedbackContent() == null) {
                        answerTv.setText("");
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                          answerTv.setText(Html.fromHtml(gameQuestion.getFeedbackContent()+"",Html.FROM_HTML_MODE_LEGACY));
                        else
                          answerTv.setText(Html.fromHtml(gameQuestion.getFeedbackContent()+""));
                    }
                    timeTv.setText(JoloDateUtils.getTimeYMDHMS(gameQuestion.getQuestionTime()));
                    // A recycled row keeps no picture of the question it showed before.
                    for (ImageView img : imgs) {
                        img.setImageDrawable(null);
                    }
                    if(gameQuestion.getQuestionImgs()!=null){
                        // Image URLs are separated by ';'; only as many as there are image views are shown
                        String [] urlStr = gameQuestion.getQuestionImgs().split(";");
                        // With "a.jpg;b.jpg" the first two image views load and the other two stay
                        // empty from the clearing above; a fifth URL would be dropped.
                        for(int i=0; i<urlStr.length && i<QUESTION_IMGS_COUNT;i++){
                            ImageLoader.with(mConText).load(urlStr[i], imgs[i]);
                        }
                    }
                }
                return holder.convertView;
            }
        };

        myQuestionLv.setAdapter(myQuestionAdapter);
        // The spinner shows and the error panel hides only when the manager accepts the request.
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getGameQuestion()){
                    loadingViewPb.setVisibility(View.VISIBLE);
                    netErrorRl.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A request is made every time the page turns visible, not only the first time.
        if (isVisibleToUser){
            getGameQuestion();
        }
    }
    @Override
    public void onRefresh(int id) {
        // The manager receives the list the adapter is showing, so a refresh works on the same
        // rows.
        getGameQuestionMgr.reloadGameQuestion(gameQuestionList);
    }

    @Override
    public boolean hasMoreData(int id) {
        // Whether the list offers load-more is left entirely to the manager's paging state.
        return getGameQuestionMgr.hasMoreData();
    }

    @Override
    public void onLoadMore(int id) {
        // Loading more uses the same request as the first load; which page comes next is the
        // manager's choice.
        getGameQuestion();
    }
}
