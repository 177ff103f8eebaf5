package com.bradavan.carflysuperapp.commond.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioGroup;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.group.scene.SceneListFragment;
import com.bradavan.carflysuperapp.user.fragment.MineFragment;

/**
 * The main screen: one tab a fragment. Each fragment is added when its tab is first chosen and
 * then only shown or hidden, so each keeps the toolbar menu it set up.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private final SparseArray<Fragment> tabs = new SparseArray<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        tabGroup.setOnCheckedChangeListener(this);
        if (tabGroup.getChildCount() > 0) {
            tabGroup.check(tabGroup.getChildAt(0).getId());
        }
    }

    /**
     * Shows the user's background again on return, e.g. from CustomBackgroundActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Fragment scene = tabs.get(R.id.rb_scene);
        if (scene != null && scene.getView() != null) {
            ((SceneListFragment) scene).loadBackground();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            transaction.hide(tabs.valueAt(i));
        }
        Fragment fragment = tabs.get(checkedId);
        if (fragment == null) {
            fragment = newTab(checkedId);
            tabs.put(checkedId, fragment);
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.show(fragment).commit();
    }

    private Fragment newTab(int tabId) {
        switch (tabId) {
            case R.id.rb_scene:
                return SceneListFragment.newInstance();
            case R.id.rb_mine:
                return MineFragment.newInstance();
            default:
                return null;
        }
    }
}
