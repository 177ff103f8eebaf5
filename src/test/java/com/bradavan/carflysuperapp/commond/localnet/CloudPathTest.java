/*
 * Tests the cloud route for devices with no local link. logIn builds three unannounced devices for
 * a fresh account, binds them and connects them at the CloudServer, logs in and fills DeviceCache.
 * The first test toggles the outlet through DeviceMessenger and watches the relayed reply, then
 * the offline failure once the devices stop; the second saves and runs a scene and checks each
 * device's resulting state.
 */
package com.bradavan.carflysuperapp.commond.localnet;

import static com.bradavan.carflysuperapp.commond.localnet.LocalLinkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.group.api.SceneParams;
import com.bradavan.carflysuperapp.group.model.bean.SceneBean;
import com.bradavan.carflysuperapp.group.model.bean.SceneDeviceBean;
import com.bradavan.carflysuperapp.user.activity.SplashActivity;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.model.result.LoginResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.BytesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudServer;
import stubs.device.Device;
import stubs.device.DeviceStandIn;

/**
 * Job 3's cloud half, without the device list: devices the phone cannot see on its network are
 * reached through the cloud SDK and the cloud's relay; a scene run goes through the same relay.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPathTest {

    /**
     * Shared by both tests, so each uses its own e-mail and MAC suffix.
     */
    private final CloudServer cloud = CloudServer.ensureStarted();
    private DeviceStandIn home;
    private Device outlet, strip, bulb;

    @After
    public void stop() {
        // Stops the devices that logIn created.
        home.stop();
    }

    /**
     * An outlet, a power strip and a bulb (MACs ending in n), not announced, bound to a new account,
     * online with the cloud; the account logged in as the login screen does, its device list cached
     * as the device list does.
     */
    private List<DeviceBean> logIn(String email, String n) throws IOException {
        home = new DeviceStandIn();
        // With announcing off, discovery never finds them, so no local link forms and every
        // command must take the cloud route.
        home.announce = false;
        // The suffix keeps MACs apart between tests: "11" makes the outlet A09DC1260311.
        outlet = home.add(2603, "A09DC12603" + n, "127.0.0.11", true);
        strip = home.add(2604, "A09DC12604" + n, "127.0.0.12", true);
        bulb = home.add(2606, "A09DC12606" + n, "127.0.0.14", true);
        cloud.addAccount(email, "secret1");
        for (Device d : home.devices) {
            // Connected at the cloud under the address each device listens on, which is the
            // relay's route to it.
            cloud.bindDevice(email, d.mac, d.type);
            cloud.connectDevice(d.mac, d.address);
        }
        LoginResult login = RetrofitHelper.getUserApi().login(UserParams.loginParams(email, "secret1")).blockingFirst();
        UserInfo user = new UserInfo();
        user.uid = login.getData().getUid();
        user.token = login.getData().getToken();
        App.getInstance().setCurrentUser(user);
        List<DeviceBean> list = RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams()).blockingFirst().getData();
        // Filled as the device list screen fills it, since replies update these cached entries,
        // e.g. the outlet's switch.
        DeviceCache.replaceAll(list);
        return list;
    }

    @Test
    public void withoutALocalLinkTheToggleGoesThroughTheCloudAndItsReplyComesBack() throws Exception {
        logIn("cat@example.com", "11");
        Robolectric.buildActivity(SplashActivity.class).create(); // registers DeviceMessenger with the SDK
        List<String> heard = new ArrayList<>(), failed = new ArrayList<>();
        // Each reply is recorded as MAC, type and hex body, marked when it is delivered on the
        // main thread.
        DeviceMessenger.addMessageListener((mac, type, body) -> heard.add(mac + " " + type + " "
                + BytesUtil.toHexString(body) + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : "")));
        DeviceMessenger.addStateListener((mac, online) -> heard.add(mac + (online ? " online" : " offline")));
        DTIOperateCallback callback = new DTIOperateCallback() {
            @Override public void onSuccess(Object data, int code) {
            }

            @Override public void onFail(Object data, int code, String msg) {
                failed.add(code + " " + msg);
            }
        };
        // The switch starts at "0", so a later "1" can only come from the relayed reply.
        assertEquals("0", DeviceCache.findDevice(outlet.mac, 0).getSwitchX());

        DeviceMessenger.sendMessage(outlet.mac, "1011", "01", callback);
        // Two events are expected: the state change to online and the reply.
        await(5, () -> heard.size() == 2);
        assertFalse(LocalLinkTest.linked(outlet.mac));
        // The CloudServer logs each relayed request with the device's answer.
        assertTrue(cloud.log.contains("Relay to " + outlet.mac + ": 1011 01 -> 1811 11"));
        assertTrue(outlet.on[1]);
        // Order matters: the online state arrives before the reply, and the reply on the main
        // thread.
        assertEquals(Arrays.asList(outlet.mac + " online", outlet.mac + " 1811 11 on main"), heard);
        assertEquals("1", DeviceCache.findDevice(outlet.mac, 0).getSwitchX());

        home.stop(); // the cloud can no longer reach the device
        DeviceMessenger.sendMessage(outlet.mac, "1011", "00", callback);
        // The third event must be the offline state, and the callback receives the cloud's failure
        // code and message.
        await(5, () -> heard.size() == 3);
        assertEquals(outlet.mac + " offline", heard.get(2));
        assertEquals(Arrays.asList("400015 The device is offline"), failed);
    }

    @Test
    public void aSceneRunHandsEachDeviceItsStateThroughTheRelay() throws Exception {
        List<SceneDeviceBean> scene = new ArrayList<>();
        for (DeviceBean d : logIn("dan@example.com", "12")) { // as the scene editor serializes its devices
            // Keeps one entry for the strip rather than one per socket.
            if (d.getSub_device_type() > 1) {
                continue; // the strip's socket 1 only
            }
            SceneDeviceBean s = new SceneDeviceBean();
            s.setDevice_id(d.getId());
            s.setMac(d.getMac());
            s.setName(d.getName());
            s.setType(d.getType());
            // The strip is set to "0" and the others to "1"; only the bulb gets a color.
            s.setStatus(d.getType() == 2604 ? "0" : "1");
            s.setColor(d.getType() == 2606 ? "240,100,80" : null);
            scene.add(s);
        }
        // The strip starts on, so the run has to switch it off rather than leave it.
        strip.on[1] = true;
        // The scene's devices travel as the JSON of the SceneDeviceBean list.
        assertEquals(0, RetrofitHelper.getGroupApi().saveScene(SceneParams.saveParams("0", "Evening",
                new Gson().toJson(scene))).blockingFirst().getErrcode());
        // The account is new, so its only scene is the one just saved.
        SceneBean saved = RetrofitHelper.getGroupApi().getSceneList(SceneParams.commonParams()).blockingFirst().getData().get(0);

        // The device states are read right after this reply with no wait, so the run must have
        // reached the devices by the time the server answers.
        assertEquals("The scene was run", RetrofitHelper.getGroupApi()
                .operateScene(SceneParams.idStatusParams(saved.getId(), saved.getStatus())).blockingFirst().getErrmsg());
        assertTrue(outlet.on[1]);
        assertFalse(strip.on[1]);
        assertTrue(bulb.on[1]);
        // The color "240,100,80" must give hue 240 and brightness 80; the middle value is not
        // checked.
        assertEquals(240, bulb.hue);
        assertEquals(80, bulb.brightness);
    }
}
