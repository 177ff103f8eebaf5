/*
 * Shows the user's scenes in a three-column grid under a collapsing app bar, with a background
 * chosen from the user's stored picture setting. The list is fetched on every resume and on
 * pull-to-refresh. Tapping a scene runs it, and a long press opens a menu to edit or delete it; a
 * successful delete reloads the list. Each network call subscribes on the io scheduler and
 * delivers results on the main thread. Every outcome ends in dismissProgress, which also stops the
 * refresh spinner. The toolbar menu opens the same edit screen that editing uses, but with an
 * empty bean.
 */
package com.bradavan.carflysuperapp.group.scene;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseFragment;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.AppBarOffsetListener;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.commond.widget.SpacingItemDecoration;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.group.adapter.SceneAdapter;
import com.bradavan.carflysuperapp.group.activity.EditGroupActivity;
import com.bradavan.carflysuperapp.group.api.SceneParams;
import com.bradavan.carflysuperapp.group.model.bean.GroupDetailBean;
import com.bradavan.carflysuperapp.group.model.bean.SceneBean;
import com.bradavan.carflysuperapp.group.model.result.GetSceneListResult;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.DensityUtils;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SceneListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private ImageView addButton;

    // 分组按钮列表

    private RecyclerView recyclerView;

    private ImageView backgroundImage;

    private SceneAdapter adapter;

    private Toolbar toolbar;

    private CollapsingToolbarLayout collapsingToolbar;

    private AppBarLayout appBarLayout;

    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded, and its spinner is
     * stopped through dismissProgress.
     */
    private SwipeRefreshLayout refreshLayout;

    private TextView scenePositionText;

    private String getBackgroundUrl(String type){
        if("1".equals(type)){
            type = "file:///android_asset/images/home_bg1.png";
        } else if("2".equals(type)){
            type = "file:///android_asset/images/home_bg2.png";
        } else if("3".equals(type)){
            type = "file:///android_asset/images/home_bg3.png";
        }
        return type;
    }

    /**
     * 执行场景的操作
     */
    private void operateScene(final SceneBean item){
        // The progress shown here is ended through dismissProgress on both the success and error
        // paths.
        showProgress(R.string.operate_scene);
        // Sends the tapped scene's id and its current status; the list is not reloaded here.
        RetrofitHelper.getGroupApi().operateScene(SceneParams.idStatusParams(item.getId(), item.getStatus()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        dismissProgress();
                        // The server message is shown whatever errcode holds, so success and
                        // failure both surface only as this text.
                        ToastUtils.show(baseResult.getErrmsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(R.string.net_error);
                        dismissProgress();
                    }
                });
    }

    /**
     * Opens a list dialog titled with the scene name, with its entries taken from
     * R.array.scene_items.
     */
    private void showSceneMenu(final SceneBean item){
        new MaterialDialog.Builder(getActivity())
                .dividerColor(getResources().getColor(R.color.lineColor))
                .title(item.getScene_name())
                .items(R.array.scene_items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Only the first entry edits and any other position deletes, so the order
                        // of scene_items must keep edit first.
                        if(position == 0){
                            editScene(item);
                        } else {
                            deleteScene(item);
                        }

                    }
                })
                .show();

    }

    private void deleteScene(final SceneBean item){
        showProgress(R.string.dialog_delete);
        // On success the whole list is fetched again rather than the item being removed locally;
        // on a non-zero errcode only the message is shown and the grid is left as it was.
        RetrofitHelper.getGroupApi().deleteSceneRequest(SceneParams.deleteParams(item.getId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        dismissProgress();
                        if(baseResult.getErrcode() == 0){
                            loadSceneList();
                        } else {
                            ToastUtils.show(baseResult.getErrmsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgress();
                        ToastUtils.show(R.string.net_error);
                    }
                });

    }

    /**
     * Attaches an empty argument Bundle; nothing is passed in.
     */
    public static SceneListFragment newInstance() {
        
        Bundle args = new Bundle();
        SceneListFragment fragment = new SceneListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the name and id are copied into the GroupDetailBean passed under DeviceUtils.sceneKey,
     * so the edit screen receives no other scene fields.
     */
    private void editScene(final SceneBean item){
        Bundle bundle = new Bundle();
        GroupDetailBean groupBean = new GroupDetailBean();
        groupBean.setScene_name(item.getScene_name());
        groupBean.setId(item.getId());
        bundle.putSerializable(DeviceUtils.sceneKey, groupBean);
        ActivityNavigator.startActivity(bundle, EditGroupActivity.class);
    }

    private void initRecyclerView(){
        // Three columns, with 10dp spacing converted to pixels for the current screen density.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter = new SceneAdapter(R.layout.group_item_group_list));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(10.0F)));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read through the fragment's adapter field and cast to SceneBean, so
                // the adapter must hold only SceneBean items.
                SceneBean item = (SceneBean) SceneListFragment.this.adapter.getItem(position);
                operateScene(item);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                SceneBean item = (SceneBean) SceneListFragment.this.adapter.getItem(position);
                showSceneMenu(item);
                // Returning true reports the long press as handled.
                return true;
            }
        });
    }

    /**
     * Shows no progress of its own, but it still calls dismissProgress on every outcome. That ends
     * the pull-to-refresh spinner and any progress left open by a caller.
     */
    private void loadSceneList(){
        RetrofitHelper.getGroupApi().getSceneList(SceneParams.commonParams())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetSceneListResult>() {
                    @Override
                    public void accept(GetSceneListResult getSceneListResult) throws Exception {
                        dismissProgress();
                        if(getSceneListResult.getErrcode() == 0){
                            // Replaces the adapter's whole list with the server data instead of
                            // merging it.
                            adapter.setNewData(getSceneListResult.getData());
                        }else {
                            ToastUtils.show(getSceneListResult.getErrmsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgress();
                        ToastUtils.show(R.string.net_error);
                    }
                });
    }

    @Override
    protected void initViews(View rootView) {
        addButton = (ImageView) rootView.findViewById(R.id.img_group_add);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        backgroundImage = (ImageView) rootView.findViewById(R.id.img_background);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        scenePositionText = (TextView) rootView.findViewById(R.id.tv_scene_position);
        refreshLayout.setOnRefreshListener(this);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolBar);
        // Together with setSupportActionBar, this makes onCreateOptionsMenu inflate toolbar_menu
        // into this toolbar.
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        // Any menu item opens the edit screen with a fresh GroupDetailBean that has no id or name,
        // unlike editScene, which fills both.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                GroupDetailBean groupBean = new GroupDetailBean();
                bundle.putSerializable(DeviceUtils.sceneKey, groupBean);
                ActivityNavigator.startActivity(bundle, EditGroupActivity.class);
                return true;
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int current, int total, OffsetState state) {
                // Refresh is enabled only in EXPANDED. The position label shows while the bar is
                // expanded or moving, and is hidden when it is collapsed or NOCHANGE.
                if(state == OffsetState.EXPANDED){
                    refreshLayout.setEnabled(true);
                    scenePositionText.setVisibility(View.VISIBLE);
                } else if(state == OffsetState.COLLAPSED){
                    refreshLayout.setEnabled(false);
                    scenePositionText.setVisibility(View.INVISIBLE);
                } else if(state == OffsetState.NOCHANGE){
                    refreshLayout.setEnabled(false);
                    scenePositionText.setVisibility(View.INVISIBLE);
                } else if(state == OffsetState.CHANGE){
                    refreshLayout.setEnabled(false);
                    scenePositionText.setVisibility(View.VISIBLE);
                }
            }
        });
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.toolbar_layout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        // A single space is set as the title, so the collapsing layout shows a blank title.
        collapsingToolbar.setTitle(" ");
        addButton.setOnClickListener(this);
        initRecyclerView();
        // The background is loaded once here, from the user data current when the views are
        // created.
        loadBackground();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_fragment_group;
    }


    @Override
    public void dismissProgress() {
        super.dismissProgress();
        // Stopping the spinner here means no callback needs to know whether its request came from
        // a pull or from a tap.
        refreshLayout.setRefreshing(false);
    }

    public void loadBackground(){
        // 提取背景图片
        UserInfo currentUser = App.getInstance().getCurrentUser();
        String url = currentUser.mainPicUrl;
        String currentBgPath = getBackgroundUrl(url);
        // The bundled home_bg1 image shows while loading and takes the place of any load that
        // fails. dontAnimate skips the transition when the image arrives.
        Glide.with(this).load(currentBgPath)
                .placeholder(R.mipmap.home_bg1)
                .dontAnimate()
                .error(R.mipmap.home_bg1).into(backgroundImage);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only toolbar_menu's items, whatever the menu held before.
        menu.clear();
        inflater.inflate(R.menu.toolbar_menu, menu);
    }


    @Override
    public void onRefresh() {
        loadSceneList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the edit screen shows the server's
        // current list.
        loadSceneList();
    }
}
