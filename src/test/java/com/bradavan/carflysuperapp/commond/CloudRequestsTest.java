/*
 * Drives the app's real request building through Retrofit against the CloudServer, blocking on
 * each reply. logIn stores the returned uid and token as App's current user only on success, and
 * the device requests that follow run under that session. The first test signs up, logs in and
 * reads the device list before and after a binding; the second checks a tampered request, a wrong
 * password and a request made after logout.
 */
package com.bradavan.carflysuperapp.commond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.device.model.result.UserDeviceResult;
import com.bradavan.carflysuperapp.user.activity.LoginActivity;
import com.bradavan.carflysuperapp.user.api.UserApi;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.model.result.LoginResult;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudServer;

/**
 * The app's own params, signer, encryptor and RetrofitHelper against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRequestsTest {

    /**
     * A new instance is made per test; the two tests use different accounts.
     */
    private final CloudServer cloud = CloudServer.ensureStarted();
    private final UserApi user = RetrofitHelper.getUserApi();

    private LoginResult logIn(String email, String password) {
        // blockingFirst waits on this thread for the first reply.
        LoginResult login = user.login(UserParams.loginParams(email, password)).blockingFirst();
        if (login.getErrcode() == 0) {
            UserInfo info = new UserInfo();
            info.uid = login.getData().getUid();
            info.token = login.getData().getToken();
            // Stored as the login screen would, so the requests that follow run as this account.
            App.getInstance().setCurrentUser(info);
        }
        return login;
    }

    private UserDeviceResult devices() {
        return RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams()).blockingFirst();
    }

    @Test
    public void signUpLogInAndReadTheDeviceList() {
        assertEquals(0, user.sendVcode(UserParams.sendVcodeParams("ann@example.com", "1")).blockingFirst().getErrcode());
        // Keeps the last mail logged for the address and its trailing six digits, e.g. "...
        // 123456" gives "123456"; get() throws if no mail was logged.
        String code = cloud.log.stream().filter(line -> line.startsWith("Mail to ann@example.com:"))
                .reduce((first, last) -> last).get().replaceAll(".* (\\d{6})$", "$1");
        assertEquals(0, user.register(UserParams.registerParams("ann@example.com", "secret1", code))
                .blockingFirst().getErrcode());

        LoginResult login = logIn("ann@example.com", "secret1");
        assertEquals(0, login.getErrcode());
        assertEquals("ann@example.com", login.getData().getUser_info().getUsername());
        // With nothing bound yet the list call is expected to answer 400011, not an empty success.
        assertEquals(400011, devices().getErrcode());

        cloud.bindDevice("ann@example.com", "A09DC1000001", 2604);
        UserDeviceResult list = devices();
        assertEquals(0, list.getErrcode());
        // One binding of a type-2604 MAC is listed as three entries, with sub device types 1 to 3,
        // all owned by the logged-in uid.
        assertEquals(3, list.getData().size());
        for (int i = 0; i < 3; i++) {
            DeviceBean socket = list.getData().get(i);
            assertEquals("A09DC1000001", socket.getMac());
            assertEquals(2604, socket.getType());
            assertEquals(i + 1, socket.getSub_device_type());
            assertEquals(login.getData().getUid(), socket.getUser_uid());
        }
    }

    @Test
    public void refusesWrongSignWrongPasswordAndEndedToken() {
        cloud.addAccount("bob@example.com", "secret1");
        Map<String, String> tampered = UserParams.loginParams("bob@example.com", "secret1");
        // lang is changed after loginParams built the map, and the server must answer 400002, the
        // wrong-sign case of the test's name.
        tampered.put("lang", "3");
        assertEquals(400002, user.login(tampered).blockingFirst().getErrcode());
        // The wrong password fails, so logIn leaves the current user as it was.
        assertEquals("Wrong e-mail or password", logIn("bob@example.com", "secret2").getErrmsg());

        assertEquals(0, logIn("bob@example.com", "secret1").getErrcode());
        assertEquals(0, user.logout(UserParams.userInfoParams()).blockingFirst().getErrcode());
        // The token that logout ended is refused with 400006.
        assertEquals(400006, devices().getErrcode());
        // The app handles that error on the main looper: once idled, the current user is cleared
        // and LoginActivity has been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(App.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
