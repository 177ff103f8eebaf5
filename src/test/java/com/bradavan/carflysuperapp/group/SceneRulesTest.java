/*
 * Tests the scene screens' adapters and activities directly, with no cloud. The adapters are fed
 * beans built from JSON by Gson, and one view holder is created and bound to two positions in
 * turn, the way a recycled row is reused. These tests check that clicks write only to the bean
 * bound last. They also check the JSON the scene adapter serializes, and the toast
 * GroupSelectDeviceActivity shows when no network is active. Finally, AddGroupActivity must refuse
 * an empty name and otherwise start EditGroupActivity with a scene that has no id and carries the
 * typed name.
 */
package com.bradavan.carflysuperapp.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.group.activity.AddGroupActivity;
import com.bradavan.carflysuperapp.group.activity.EditGroupActivity;
import com.bradavan.carflysuperapp.group.activity.GroupSelectDeviceActivity;
import com.bradavan.carflysuperapp.group.adapter.GroupDeviceAdapter;
import com.bradavan.carflysuperapp.group.adapter.SceneDeviceAdapter;
import com.bradavan.carflysuperapp.group.model.bean.GroupDetailBean;
import com.bradavan.carflysuperapp.group.model.bean.GroupDeviceBean;
import com.bradavan.carflysuperapp.group.model.bean.SceneDeviceBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The scene screens' rules: device rows recycled for another device, a light saved unswitched,
 * picking devices without network, and the name step of AddGroupActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used only as the parent passed to onCreateViewHolder.
     */
    private final FrameLayout parent = new FrameLayout(app);

    /**
     * Fields are filled by their JSON names, so each bean gets just the keys in the string and
     * defaults elsewhere.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void recycledRowsKeepEachDevicesState() {
        SceneDeviceAdapter scene = new SceneDeviceAdapter(R.layout.group_item_group_device_list);
        SceneDeviceBean on = json("{\"type\":2603,\"status\":\"1\"}", SceneDeviceBean.class);
        SceneDeviceBean off = json("{\"type\":2603,\"status\":\"0\"}", SceneDeviceBean.class);
        scene.setNewData(Arrays.asList(on, off));
        // One holder is bound to position 0 and then position 1, so its views now belong to off.
        BaseViewHolder row = scene.onCreateViewHolder(parent, 0);
        scene.onBindViewHolder(row, 0);
        scene.onBindViewHolder(row, 1);
        // Binding off's state into the shared views must not write back into on.
        assertEquals("1", on.getStatus());
        row.getView(R.id.rb_open).performClick();
        // The click reaches the bean bound last, which is off.
        assertEquals("1", off.getStatus());

        GroupDeviceAdapter pick = new GroupDeviceAdapter(R.layout.group_item_group_select_device);
        GroupDeviceBean chosen = new GroupDeviceBean(json("{\"id\":\"1\"}", DeviceBean.class));
        GroupDeviceBean other = new GroupDeviceBean(json("{\"id\":\"2\"}", DeviceBean.class));
        pick.setSelectedDevices(Arrays.asList(json("{\"device_id\":\"1\"}", SceneDeviceBean.class)));
        // The selection comes from the scene's device_id "1" matching the DeviceBean id "1", so
        // only chosen starts selected.
        chosen.setSelect(pick.isDeviceSelected(chosen));
        pick.setNewData(Arrays.asList(chosen, other));
        row = pick.onCreateViewHolder(parent, 0);
        pick.onBindViewHolder(row, 0);
        pick.onBindViewHolder(row, 1);
        assertTrue(chosen.isSelect());
        // The holder was last bound to position 1, so this click must select other.
        row.getView(R.id.checked_state).performClick();
        pick.onBindViewHolder(row, 0);
        pick.onBindViewHolder(row, 1);
        assertTrue(other.isSelect());
        // After rebinding both positions the checkbox shows other's state, which is now checked.
        assertTrue(((CompoundButton) row.getView(R.id.checked_state)).isChecked());
    }

    @Test
    public void aLightNeverSwitchedIsSavedOffWithoutItsColour() {
        GroupDeviceAdapter pick = new GroupDeviceAdapter(R.layout.group_item_group_select_device);
        GroupDeviceBean bulb = new GroupDeviceBean(json("{\"id\":\"3\",\"type\":2606}", DeviceBean.class));
        bulb.setSelect(true);
        pick.setNewData(Arrays.asList(bulb));
        SceneDeviceAdapter scene = new SceneDeviceAdapter(R.layout.group_item_group_device_list);
        List<SceneDeviceBean> picked = pick.getSelectedDevices();
        // A colour is set but the switch is never touched.
        picked.get(0).setColor("120,100,100");
        scene.setNewData(picked);
        // The expected string is exact. Status stays "0", the colour key is absent, and the key
        // order and missing null fields are part of the rule.
        assertEquals("[{\"device_id\":\"3\",\"type\":2606,\"status\":\"0\"}]", scene.serializeDevices());
    }

    @Test
    public void pickingDevicesWithoutNetworkToastsTheError() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "1";
        user.token = "t";
        App.getInstance().setCurrentUser(user);
        // A null active network makes the connectivity check see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Passes an empty GroupDetailBean under sceneKey.
        Intent intent = new Intent(app, GroupSelectDeviceActivity.class).putExtra(DeviceUtils.sceneKey, new GroupDetailBean());
        Robolectric.buildActivity(GroupSelectDeviceActivity.class, intent).setup();
        // Polls up to 5 s while the looper runs, and the toast text must match exactly.
        SceneTabTest.until(() -> "Network error, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addGroupNeedsANameThenOpensTheEditorInAddMode() throws Exception {
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        add.findViewById(R.id.btn_next).performClick();
        assertEquals("Please enter a scene name", ShadowToast.getTextOfLatestToast());
        // An empty name starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle(); // the button takes clicks again
        ((EditText) add.findViewById(R.id.et_scene_name)).setText("Morning");
        add.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditGroupActivity.class.getName(), next.getComponent().getClassName());
        // A detail with a null id is how the editor is told it is adding a scene rather than
        // editing one.
        assertNull(((GroupDetailBean) next.getSerializableExtra(DeviceUtils.sceneKey)).getId());
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, next).setup().get();
        // The name typed in the first step reaches the editor through the intent extra.
        assertEquals("Morning", ((EditText) edit.findViewById(R.id.et_group_name)).getText().toString());
    }
}
