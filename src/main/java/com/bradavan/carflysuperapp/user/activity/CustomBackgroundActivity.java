/*
 * Lets the user pick the home background. The choices are three built-in keys, "1" to "3", or an
 * image taken with the camera or picked from the album. A chosen value is stored as mainPicUrl on
 * the current UserInfo, and the carousel adapter highlights it. Item taps and picked images go to
 * BackgroundPresenter. Its callbacks, onBackgroundSelected and onBackgroundUploaded, both end in
 * saveBackground. An uploaded path also appears in the carousel as a fourth item.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseMvpActivity;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.layoutmanager.ScaleLayoutManager;
import com.bradavan.carflysuperapp.user.adapter.CustomBackgroundAdapter;
import com.bradavan.carflysuperapp.user.contract.BackgroundContract;
import com.bradavan.carflysuperapp.user.presenter.BackgroundPresenter;
import com.bradavan.lib.base.utils.DensityUtils;
import com.bradavan.lib.base.dialog.AvatarPickerDialog;
import com.bradavan.lib.base.imageswitcher.ImageResultCallback;
import com.bradavan.lib.base.imageswitcher.ImageSwitcher;

import java.util.ArrayList;
import java.util.List;

public class CustomBackgroundActivity extends BaseMvpActivity implements BackgroundContract.View {

    @BindView(R.id.toolBar_right)
    TextView toolBarRight;

    /**
     * Created in initRecyclerView and used by saveBackground, so presenter callbacks must not
     * arrive before initData has run.
     */
    CustomBackgroundAdapter backgroundAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_custom)
    Button btnCustom;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_custom_background;
    }

    @Override
    protected void initData() {
        setTitle(R.string.user_title_custom_bg);

        initRecyclerView();
    }

    @NonNull
    protected BackgroundPresenter newPresenter() {
        return new BackgroundPresenter(this);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.toolBar_right, R.id.btn_custom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolBar_right:

                break;


            case R.id.btn_custom:
                showImagePicker();
                break;
        }
    }

    /**
     * Saves the value on the current user, then moves the adapter's highlight to it. The same
     * string serves either as a built-in key or as an uploaded path.
     */
    private void saveBackground(String bgPath) {
        // save
        UserInfo userInfo = App.getInstance().getCurrentUser();
        userInfo.mainPicUrl = bgPath;
        userInfo.save();

        backgroundAdapter.setCurrentBgPath(bgPath);
    }

    private void initRecyclerView() {
        UserInfo userInfo = App.getInstance().getCurrentUser();
        String mainPicUrl = userInfo.mainPicUrl;

        // With no saved background, the first built-in item is highlighted. Only the highlight
        // changes; nothing is saved here.
        if (TextUtils.isEmpty(mainPicUrl)) {
            mainPicUrl = "1";
        }

        backgroundAdapter = new CustomBackgroundAdapter(R.layout.user_item_custom_bg, mainPicUrl);

        recyclerView.setAdapter(backgroundAdapter);

        ScaleLayoutManager layoutManager = new ScaleLayoutManager(this, DensityUtils.dp2px(10));

        recyclerView.setLayoutManager(layoutManager);

        layoutManager.setScaleFactor(1.2f);
        layoutManager.setItemSpace(DensityUtils.dp2px(20));

        // Items are added only after the adapter and layout manager are attached, so the first
        // layout already uses the scale and spacing settings.
        backgroundAdapter.addData(buildBackgroundList());

        backgroundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are always background keys or paths, so the cast to String holds.
                String bgPath = (String) adapter.getItem(position);

                ((BackgroundContract.Presenter) presenter).selectBackground(bgPath);
            }
        });
    }

    /**
     * Builds the carousel items: the three built-in keys, plus the saved custom path as a fourth
     * entry when mainPicUrl is non-empty and is not one of them. Example: mainPicUrl "2" gives [1,
     * 2, 3], while a file path p gives [1, 2, 3, p].
     */
    private List<String> buildBackgroundList() {
        List<String> bgPaths = new ArrayList<>();

        bgPaths.add("1");
        bgPaths.add("2");
        bgPaths.add("3");

        UserInfo userInfo = App.getInstance().getCurrentUser();

        if (!"1".equals(userInfo.mainPicUrl) && !"2".equals(userInfo.mainPicUrl) && !"3".equals(userInfo.mainPicUrl) && !TextUtils.isEmpty(userInfo.mainPicUrl)) {
            bgPaths.add(userInfo.mainPicUrl);
        }

        return bgPaths;
    }

    @Override
    public void onBackgroundUploaded(String bgPath) {
        saveBackground(bgPath);

        // The list is rebuilt after saving so the new upload appears as the extra item. Selecting
        // a built-in item only needs the highlight to move.
        backgroundAdapter.setNewData(buildBackgroundList());
    }

    @Override
    public void onBackgroundSelected(String bgIndex) {
        saveBackground(bgIndex);
    }

    /**
     * The dialog only chooses the image source. ImageSwitcher's callback receives the resulting
     * path and passes it to the presenter for upload.
     */
    private void showImagePicker() {

        final ImageSwitcher imageSwitcher = new ImageSwitcher(this);

        imageSwitcher.setCallback(new ImageResultCallback() {
            @Override
            public void onBitmapReady(Bitmap bm, String path) {
                ((BackgroundContract.Presenter) presenter).uploadBackground(path);
            }
        });

        AvatarPickerDialog avatarPickerDialog = new AvatarPickerDialog(this, new AvatarPickerDialog.PickerListener() {
            @Override
            public void onCamera() {
                imageSwitcher.captureImage(false);
            }

            @Override
            public void onAlbum() {
                imageSwitcher.pickImage(false);
            }
        });

        avatarPickerDialog.show();
    }
}
