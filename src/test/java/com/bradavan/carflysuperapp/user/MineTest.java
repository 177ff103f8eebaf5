/*
 * Exercises the Mine tab and the screens it opens, each time for a user logged in through
 * Session's logIn. Results that a child screen returns are carried back by hand. The test builds
 * the child from the intent the parent started, reads the child's result code and intent, and
 * feeds them to the parent with receiveResult. Uploads are checked end to end: the bytes the app
 * keeps locally must equal what the cloud serves for the user.
 */
package com.bradavan.carflysuperapp.user;

import static com.bradavan.carflysuperapp.user.LaunchTest.nextStarted;
import static com.bradavan.carflysuperapp.user.Session.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.user.activity.AboutUsActivity;
import com.bradavan.carflysuperapp.user.activity.ChangeNicknameActivity;
import com.bradavan.carflysuperapp.user.activity.CustomBackgroundActivity;
import com.bradavan.carflysuperapp.user.activity.FeedbackActivity;
import com.bradavan.carflysuperapp.user.activity.HelpActivity;
import com.bradavan.carflysuperapp.user.activity.NewsActivity;
import com.bradavan.carflysuperapp.user.activity.PersonInfoActivity;
import com.bradavan.carflysuperapp.user.activity.RegisterActivity;
import com.bradavan.carflysuperapp.user.activity.UserEchoGoogleHomeActivity;
import com.bradavan.lib.base.imageswitcher.CropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab and the screens it opens, on the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Picks camera or album in the open AvatarPickerDialog and grants what the picker asks for. */
    private static IntentForResult choose(Activity screen, int button) {
        // Robolectric starts nothing after the click by itself: the permissions are granted first,
        // then the test reads the intent it expects the picker to start for a result.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        grantAsked(screen);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static String shown(Activity screen, int id) {
        // EditText is a TextView, so this reads input fields as well as labels.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachScreen() throws Exception {
        UserInfo user = logIn("gus@example.com");
        // These fields are set on the in-memory user before MainActivity is built, so the tab must
        // show them without a cloud round trip.
        user.nickname = "Gus";
        user.hasNewMessage = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rb_mine);
        assertEquals("Gus", shown(main, R.id.tv_user_name));
        assertEquals("gus@example.com", shown(main, R.id.tv_user_account));
        assertEquals(R.mipmap.icon_warn, shadowOf(((ImageView) main.findViewById(R.id.img_message_flag)).getDrawable()).getCreatedFromResId());
        ImageView avatar = main.findViewById(R.id.img_head_icon);
        // The user has no image, so the avatar settles on the default picture; the wait is needed
        // because the image loads asynchronously.
        await(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.mipmap.data_bg_user);
        assertEquals("Version: 1.0", shown(main, R.id.item_version));

        // Parallel arrays: tapping each item must start exactly the matching screen, in this
        // order, since every nextStarted call consumes one start.
        int[] items = {R.id.img_message_flag, R.id.rl_user_info, R.id.item_user_echo, R.id.item_custom_bg,
                R.id.item_feedback, R.id.item_about_us};
        Class<?>[] screens = {NewsActivity.class, PersonInfoActivity.class, UserEchoGoogleHomeActivity.class,
                CustomBackgroundActivity.class, FeedbackActivity.class, AboutUsActivity.class};
        Intent opened = null;
        for (int i = 0; i < items.length; i++) {
            tap(main, items[i]);
            opened = nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // The loop leaves opened holding the about screen's intent, which is used to build that
        // screen as it was started.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, opened).setup().get();
        assertEquals("Version: 1.0", shown(about, R.id.tv_version));
    }

    /** Crops what the crop screen was handed, takes OK, and checks the cloud serves the cropped file. */
    private static void cropAndUpload(PersonInfoActivity info, IntentForResult toCrop, String email) throws Exception {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
        await(() -> ((ImageView) crop.findViewById(R.id.cropimage)).getDrawable() != null);
        crop.findViewById(R.id.tv_ok).performClick();
        // Resetting the toast record keeps awaitToast from matching a "Saved" left by an earlier
        // upload in the same test.
        ShadowToast.reset();
        // The crop screen's result is handed back by hand, which triggers the upload.
        shadowOf(info).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        awaitToast("Saved");
        String path = App.getInstance().getCurrentUser().image;
        // The user's image becomes the exact path the crop screen returned under IconPath.
        assertEquals(shadowOf(crop).getResultIntent().getStringExtra("IconPath"), path);
        assertArrayEquals(Files.readAllBytes(Paths.get(path)), download(cloudInfo(email).getImage()));
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedAndUploadedAsImage() throws Exception {
        logIn("gil@example.com");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        tap(info, R.id.img_head_icon);
        IntentForResult pick = choose(info, R.id.btn_sel_album);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album answers with the photo's URI as the result data, and the app then starts the
        // crop screen for a result.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        cropAndUpload(info, shadowOf(info).getNextStartedActivityForResult(), "gil@example.com");

        tap(info, R.id.img_head_icon);
        IntentForResult shot = choose(info, R.id.btn_sel_camera);
        // The camera intent carries an output URI under the app's own provider authority.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bradavan.carflysuperapp.provider", output.getAuthority());
        // The test writes the photo bytes to that URI the way a camera app would.
        try (OutputStream camera = info.getContentResolver().openOutputStream(output)) { // the camera writes there
            Files.copy(Paths.get(photo().getPath()), camera);
        }
        // The camera returns no data intent, so the app must read the picture from the output URI
        // it handed out.
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);
        IntentForResult toCrop = shadowOf(info).getNextStartedActivityForResult();
        // The crop screen gets that same output URI as its "uri" extra.
        assertEquals(output, toCrop.intent.getParcelableExtra("uri"));
        cropAndUpload(info, toCrop, "gil@example.com");
    }

    @Test
    public void nicknameIsFilteredSavedToTheCloudAndShown() throws Exception {
        logIn("hal@example.com");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        tap(info, R.id.item_nick_name);
        IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        Activity change = Robolectric.buildActivity(ChangeNicknameActivity.class, edit.intent).setup().get();
        // Saving with an empty field is refused locally.
        tap(change, R.id.toolBar_right);
        assertEquals(text(R.string.person_hint_input_nickname), ShadowToast.getTextOfLatestToast());
        // The input filter drops the space, the '!' and both surrogate characters, leaving
        // Hal9000.
        type(change, R.id.et_nickname, "Hal 9000!\uD83D\uDE00");
        tap(change, R.id.toolBar_right);
        // Passing the edit screen's result back to PersonInfoActivity starts the save, and all
        // three places then hold the filtered name.
        shadowOf(info).receiveResult(edit.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        awaitToast("Saved");
        assertEquals("Hal9000", shown(info, R.id.tv_nickname));
        assertEquals("Hal9000", UserInfo.findByUid(App.getInstance().getCurrentUser().uid).nickname);
        assertEquals("Hal9000", cloudInfo("hal@example.com").getNickname());
    }

    @Test
    public void passwordAndNameFiltersAndTheNameCheck() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_password, "my pass\u20ac1~");
        assertEquals("mypass1~", shown(register, R.id.et_password));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ChangeNicknameActivity.class).putExtra("nickname", "Ann!");
        Activity change = Robolectric.buildActivity(ChangeNicknameActivity.class, edit).setup().get();
        tap(change, R.id.toolBar_right); // a name from before is not filtered: the check refuses it
        assertEquals(text(R.string.name_not_special), ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_nickname, "\u5f20 \u4e09_3!\u2600abcdefghijklmnop");
        assertEquals("\u5f20\u4e09_3abcdefghijk", shown(change, R.id.et_nickname));
    }

    @Test
    public void backgroundChoiceAndUploadedPhotoAreSaved() throws Exception {
        UserInfo user = logIn("ivy@example.com");
        CustomBackgroundActivity screen = Robolectric.buildActivity(CustomBackgroundActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The rows bind asynchronously, so the test waits until row 1 exists before clicking it.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitToast("Saved");
        // Choosing the row at position 1 stores "2", both locally and in the cloud.
        assertEquals("2", UserInfo.findByUid(user.uid).mainPicUrl);
        assertEquals("2", cloudInfo("ivy@example.com").getMain_pic_url());
        // The chosen row's image gets a GradientDrawable background once the list redraws.
        await(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_custom_bg)
                .getBackground() instanceof GradientDrawable);

        tap(screen, R.id.btn_custom);
        IntentForResult pick = choose(screen, R.id.btn_sel_album);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // A custom photo sets mainPicUrl to a local .png path; the wait ends once the upload has
        // set it.
        await(() -> user.mainPicUrl.endsWith(".png"));
        // After the custom photo is added, the list holds 4 items.
        assertEquals(4, list.getAdapter().getItemCount());
        assertArrayEquals(Files.readAllBytes(Paths.get(user.mainPicUrl)), download(cloudInfo("ivy@example.com").getMain_pic_url()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenSidewaysIsSavedUpright() throws Exception {
        UserInfo user = logIn("lea@example.com");
        File sideways = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sideways.jpg");
        try (OutputStream out = new FileOutputStream(sideways)) {
            // A 40 x 20 landscape JPEG, so a rotation shows up as swapped sides.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(sideways.getPath());
        // The EXIF tag marks the picture as turned 90°, while its stored pixels stay 40 wide.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        CustomBackgroundActivity screen = Robolectric.buildActivity(CustomBackgroundActivity.class).setup().get();
        tap(screen, R.id.btn_custom);
        IntentForResult pick = choose(screen, R.id.btn_sel_album);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sideways)));
        // mainPicUrl is checked for null first, since the user has no background until the upload
        // sets one.
        await(() -> user.mainPicUrl != null && user.mainPicUrl.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(user.mainPicUrl);
        // Rotating 40 x 20 by 90° gives 20 wide and 40 high, so the saved file was turned upright
        // rather than copied as it was.
        assertEquals(20 + "x" + 40, saved.getWidth() + "x" + saved.getHeight());
    }

    @Test
    public void feedbackCountsChecksSendsAndClears() throws Exception {
        logIn("jay@example.com");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The content is checked before the contact: each tap with a field missing shows the
        // matching refusal.
        tap(feedback, R.id.btn_submit);
        assertEquals(text(R.string.please_input_feedback_content), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "Too dark");
        // The counter counts typed characters against 400: "Too dark" is 8.
        assertEquals("8/400", shown(feedback, R.id.tv_count));
        tap(feedback, R.id.btn_submit);
        assertEquals(text(R.string.please_input_feedback_contact), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_contact, "+1 555 0100");
        tap(feedback, R.id.btn_submit);
        awaitToast("Thank you for your feedback");
        assertTrue(cloud().log.contains("Feedback from jay@example.com: Too dark"));
        // After a successful send, both fields are emptied and the counter goes back to 0/400.
        assertEquals("", shown(feedback, R.id.et_content) + shown(feedback, R.id.et_contact));
        assertEquals("0/400", shown(feedback, R.id.tv_count));
    }

    /** The colour of the help image's corner, as the placeholder art tells the four apart. */
    private static int helpColour(int type, String language) throws Exception {
        // The locale is set before the help screen is built, so it loads the image for that
        // language.
        RuntimeEnvironment.setQualifiers(language);
        // The help screen is built from the intent that the assistant button started, so it
        // carries that button's "type" extra.
        Activity help = Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup().get();
        ImageView image = help.findViewById(R.id.img_help);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(type, help.getIntent().getIntExtra("type", 0));
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Only the corner pixel is compared, which is enough to tell the help images apart.
        return shown.getPixel(0, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void voiceAssistantsListCachedDevicesAndHelpByLanguage() throws Exception {
        logIn("kim@example.com");
        cloud().bindDevice("kim@example.com", "A09DC1000002", 2605);
        cloud().bindDevice("kim@example.com", "A09DC1000003", 2603);
        // The device cache is filled from the cloud's device list by a blocking call, so it is
        // complete before the screen reads it.
        DeviceCache.replaceAll(RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams()).blockingFirst().getData());
        Activity echo = Robolectric.buildActivity(UserEchoGoogleHomeActivity.class).setup().get();
        RecyclerView grid = echo.findViewById(R.id.recyclerView1);
        // The grid shows 3 entries while the cache holds 4, so the screen does not list every
        // cached device.
        await(() -> grid.getChildCount() == 3);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_device_name)).getText()).append(';');
        }
        assertEquals("BBC light 1;BBC light 2;Smart plug;", names.toString());
        assertEquals(4, DeviceCache.getDevices().size());

        tap(echo, R.id.btn_user_echo);
        // The Echo button opens help with type 1, and the Google Home button with type 2, each
        // checked under a different language.
        assertEquals(0xff3f51b5, helpColour(1, "zh"));
        tap(echo, R.id.btn_user_google_home);
        assertEquals(0xffff9800, helpColour(2, "en"));
    }
}
