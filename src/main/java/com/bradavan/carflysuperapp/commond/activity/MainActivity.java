/*
 * Runs the main screen with one fragment per tab, keyed by the id of its radio button. initData
 * reads the user's last known position and then checks the first button, which builds and shows
 * the first tab through onCheckedChanged. A tab's fragment is created on its first selection, kept
 * in tabs, and afterwards only hidden and shown. onResume asks the device and scene tabs, where
 * they exist, to reload their backgrounds.
 */
package com.bradavan.carflysuperapp.commond.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.widget.RadioGroup;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.device.devicelist.DeviceListFragment;
import com.bradavan.carflysuperapp.group.scene.SceneListFragment;
import com.bradavan.carflysuperapp.user.fragment.MineFragment;

/**
 * The main screen: one tab a fragment. Each fragment is added when its tab is first chosen and
 * then only shown or hidden, so each keeps the toolbar menu it set up.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filled only by onCheckedChanged, so a tab not yet chosen has no entry and get returns null
     * for it.
     */
    private final SparseArray<Fragment> tabs = new SparseArray<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Runs before the first tab is made, so the device tab can find the coordinates already on
        // the user.
        readLocation();
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        tabGroup.setOnCheckedChangeListener(this);
        if (tabGroup.getChildCount() > 0) {
            // check fires onCheckedChanged, so this creates and shows the first tab; a group
            // without buttons shows none.
            tabGroup.check(tabGroup.getChildAt(0).getId());
        }
    }

    /**
     * Shows the user's background again on return, e.g. from CustomBackgroundActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DeviceListFragment devices = (DeviceListFragment) tabs.get(R.id.rb_device);
        if (devices != null) {
            devices.refreshBackground();
        }
        Fragment scene = tabs.get(R.id.rb_scene);
        // getView is null until the fragment's view exists, and loadBackground is only called once
        // it does.
        if (scene != null && scene.getView() != null) {
            ((SceneListFragment) scene).loadBackground();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every known tab is hidden first, so exactly one is visible after commit. Example:
        // device, then scene, then device again: the third change hides both and shows the
        // existing device fragment without making a new one.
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

    /**
     * The device tab asks for the weather at the user's position: the last one the phone knows.
     */
    private void readLocation() {
        UserInfo user = App.getInstance().getCurrentUser();
        if (user == null || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are asked; each one with a fix overwrites the last, so the last
        // in the list wins, and with no fix the user's old values stay.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                // Stored as strings on the in-memory user only; nothing here saves them.
                user.latitude = String.valueOf(last.getLatitude());
                user.longitude = String.valueOf(last.getLongitude());
            }
        }
    }

    private Fragment newTab(int tabId) {
        switch (tabId) {
            case R.id.rb_device:
                return DeviceListFragment.newInstance();
            case R.id.rb_scene:
                return SceneListFragment.newInstance();
            case R.id.rb_mine:
                return MineFragment.newInstance();
            default:
                return null;
        }
    }
}
