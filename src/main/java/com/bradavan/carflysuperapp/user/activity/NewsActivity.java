/*
 * Shows a paged list of system messages with pull-to-refresh, load-more and an edit mode for
 * deleting selected messages. Loading goes through a NewsPresenter. pageNumber is the next page to
 * ask for: it starts at 1, is reset to 1 on refresh and grows by one whenever a page arrives, with
 * showNews replacing the list and appendNews extending it. The right toolbar text toggles edit
 * mode and, while in it, sends the delete call directly through RetrofitHelper. The left text is
 * the back action outside edit mode and check-all or cancel-all inside it.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.base.BaseMvpActivity;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.adapter.NewsAdapter;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.NewsContract;
import com.bradavan.carflysuperapp.user.model.bean.NewsBean;
import com.bradavan.carflysuperapp.user.presenter.NewsPresenter;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Description:新闻
 */
public class NewsActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, NewsContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolBar_title_back)
    TextView toolBarTitleBack;
    @BindView(R.id.toolBar_right)
    TextView toolBarRight;

    /**
     * Created in initRecyclerView; initListeners must run after that, since it registers on the
     * adapter.
     */
    NewsAdapter newsAdapter;
    /**
     * True while messages can be selected for deletion; only toggleEditMode flips it.
     */
    boolean editMode = false;
    /**
     * 1-based number of the next page to request; showNoMoreNews leaves it unchanged.
     */
    int pageNumber = 1;

    private void initListeners(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        newsAdapter.setEnableLoadMore(true);
        newsAdapter.setOnLoadMoreListener(this, recyclerView);
        // The adapter reports whether every item is now checked; the left label then reads
        // cancel-all or check-all, and onViewClicked later reads that label back to set isAll.
        newsAdapter.setOnAllCheckedListener(new NewsAdapter.OnAllCheckedListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toolBarTitleBack.setText(isChecked? getString(R.string.cancel_all) : getString(R.string.check_all));
                toolBarTitleBack.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        });
    }

    private void initRecyclerView(){
        recyclerView.setAdapter(newsAdapter = new NewsAdapter(R.layout.user_item_news));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_news;
    }

    @Override
    public void showNews(List<NewsBean> newsBeans) {
        // Showing a list clears the current user's new-message flag and saves it; a current user
        // must be set at this point.
        UserInfo userInfo = App.getInstance().getCurrentUser();
        userInfo.hasNewMessage = 0;
        userInfo.save();
        // After page 1 arrives pageNumber becomes 2, so the next load-more asks for page 2.
        pageNumber++;
        refreshLayout.setRefreshing(false);
        newsAdapter.setNewData(newsBeans);
    }

    @Override
    protected void initData(){
        setTitle(R.string.user_title_system_news);
        setRightText(R.string.user_news_edit);
        initRecyclerView();
        initListeners();
        ((NewsContract.Presenter) presenter).loadNews(pageNumber);
        // Set by hand for the first load, because the spinner only appears on its own for a user's
        // pull gesture.
        refreshLayout.setRefreshing(true);

        toolBarTitleBack.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Outside edit mode this closes the screen; inside it, it toggles select-all on the
        // adapter.
        toolBarTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editMode)
                    newsAdapter.toggleCheckAll();
                else
                    finish();
            }
        });
    }

    @Override
    public void appendNews(List<NewsBean> newsBeans) {
        // loadMoreComplete lets the adapter ask for another page when the end of the list is
        // reached again.
        newsAdapter.loadMoreComplete();
        pageNumber++;
        newsAdapter.addData(newsBeans);
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        // Stops both the load-more footer and the pull-to-refresh spinner, whichever request has
        // ended.
        newsAdapter.loadMoreComplete();
        refreshLayout.setRefreshing(false);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return createNewsPresenter();
    }

    /**
     * Entering edit mode turns the right label into a red delete action, makes the left label read
     * check-all with no arrow, and puts the adapter into selection mode. Leaving restores the edit
     * label, an empty left label with the back arrow, and the primary color.
     */
    public void toggleEditMode(){
        editMode = !editMode;
        toolBarRight.setText(editMode? R.string.user_news_delete : R.string.user_news_edit);
        toolBarTitleBack.setText(editMode? getString(R.string.check_all) : "");
        toolBarTitleBack.setCompoundDrawablesWithIntrinsicBounds(editMode? 0 : R.drawable.selector_home_back_black_bg, 0, 0, 0);
        toolBarRight.setTextColor(editMode ? getResources().getColor(R.color.red) : getResources().getColor(R.color.colorPrimary));
        newsAdapter.setEditMode(editMode);
    }

    @Override
    public void showNoMoreNews() {
        // loadMoreEnd shows the adapter's end-of-list state, so it stops asking for more pages.
        newsAdapter.loadMoreEnd();
        refreshLayout.setRefreshing(false);
    }

    @NonNull
    protected NewsPresenter createNewsPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    public void onLoadMoreRequested() {
        ((NewsContract.Presenter) presenter).loadNews(pageNumber);
    }

    @Override
    public void onRefresh() {
        // Restarting at 1 discards how far load-more had got, so the next result starts the list
        // over.
        pageNumber = 1;
        ((NewsContract.Presenter) presenter).loadNews(pageNumber);
    }

    /** The delete request, disposed if the screen goes first. */
    private Disposable deleteRequest;

    @Override
    protected void onDestroy() {
        // Null when no delete was ever sent; disposing keeps the callbacks from touching views
        // after the screen is gone.
        if (deleteRequest != null) {
            deleteRequest.dispose();
        }
        super.onDestroy();
    }

    /**
     * Outside edit mode this enters it. In edit mode it deletes the selection, or just leaves edit
     * mode when nothing is selected.
     */
    @OnClick(R.id.toolBar_right)
    public void onViewClicked() {
        if(editMode){
            String deleteNewsIds = newsAdapter.getSelectedIds();
            if(!TextUtils.isEmpty(deleteNewsIds)){
                showProgress(R.string.loading);
                String leftLabel = toolBarTitleBack.getText().toString();
                String isAll = "";
                // isAll becomes "1" only when the left label reads cancel-all, meaning the adapter
                // last reported every item checked; otherwise it is sent empty.
                if(!TextUtils.isEmpty(leftLabel) && getString(R.string.cancel_all).equals(leftLabel)) isAll = "1";
                // The call runs on the io scheduler and delivers on the main thread, so both
                // callbacks may touch views. The Disposable is kept so onDestroy can cancel it.
                deleteRequest = RetrofitHelper.getUserApi().deleteMessage( UserParams.deleteMessageParams(deleteNewsIds,isAll) ).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<BaseResult>() {
                            @Override
                            public void accept(BaseResult baseResult) throws Exception {
                                // errcode 0 reloads from page 1 so the deleted items drop out; any
                                // other code shows the server's errmsg. Edit mode stays on in both
                                // cases.
                                if(baseResult.getErrcode() == 0){
                                    onRefresh();
                                }else{
                                    ToastUtils.show(baseResult.getErrmsg());
                                }
                                // This also stops the refresh spinner, while the reload started by
                                // onRefresh carries on.
                                dismissProgress();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any error from the call shows the generic network message and
                                // keeps the current selection and edit mode.
                                ToastUtils.show(R.string.net_error);
                                dismissProgress();
                            }
                        });
            }else{
                toggleEditMode();
            }
        }else{
            toggleEditMode();
        }
    }
}
