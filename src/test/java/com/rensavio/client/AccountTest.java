/*
 * Drives the account screens end to end under Robolectric: logging in, registering through an SMS
 * code and a first-settings screen, resetting a forgotten password, and being logged out when the
 * account is banned. Screens are built with start or open, which record each controller in the
 * shared opened list, and next follows the intent the previous screen started, so a flow is walked
 * one screen at a time in the order the app launches them. Form checks are asserted by reading the
 * latest toast, and anything that follows a server reply is awaited with waitFor and a time limit.
 * After each test the screens still open are torn down newest first.
 */
package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.TextView;

import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.rest.ClientUserRest;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.svc.ImageFileSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.mine.AllCoupon;
import com.rensavio.client.ui.mine.SelectBirthday;
import com.rensavio.client.ui.mine.SelectGender;
import com.rensavio.client.ui.nearby.NearBy;
import com.rensavio.client.ui.register.FirstSetting;
import com.rensavio.client.ui.register.ForgetStep1;
import com.rensavio.client.ui.register.ForgetStep2;
import com.rensavio.client.ui.register.Login;
import com.rensavio.client.ui.register.RegStep1;
import com.rensavio.client.ui.register.RegStep2;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** Login, register, forgotten password and a banned account. */
public class AccountTest extends AppTestBase {

    /**
     * Controllers of every screen opened since the last closeOpened, in opening order; static so
     * the static helpers can add to it.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Stops the screens still open, as leaving the app does (the SMS screens unregister their handlers and end their countdowns). */
    @After
    public void closeScreens() {
        closeOpened();
    }

    static void closeOpened() {
        // Walks backwards so the newest screen is torn down first, the order in which screens are
        // left.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // A RuntimeException from one screen's teardown is ignored so the remaining screens
            // are still closed.
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Emptied so no screen carries over into the next test, and so a test can call
        // closeScreens midway (as the banned-account test does) without the @After call closing
        // the same screens again.
        opened.clear();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() runs the screen through create, start, resume and visible, so it is ready for
        // clicks when returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return start(cls, intent).get();
    }

    /** Opens the screen that activity started last, checking it is cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next intent from the shadow's queue of started activities, so a second call
        // moves on to the one started after it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    /** NearBy, then the Mine tab, which asks for login first. */
    static Login openLogin() {
        MainActivity main = open(MainActivity.class, null);
        // With no user logged in, tapping the Mine tab makes MainActivity start Login; next fails
        // if anything else was started.
        main.findViewById(R.id.rlMine).performClick();
        return next(main, Login.class);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static boolean toasted(String text) {
        // Only the latest toast counts, so an older toast with the same text does not satisfy
        // this.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static void assertToast(String text) {
        // Polls for up to 5000 ms because the toast follows a server reply; the expected text is
        // the failure message.
        assertTrue(text, waitFor(() -> toasted(text), 5000));
    }

    static String freshPhone() {
        // The prefix plus eight zero-padded digits gives 11 digits, e.g. nextInt returning 42
        // gives 13900000042; the random tail makes a clash with an already registered number
        // unlikely across runs.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** The code the SMS stand-in "delivered" last (to the log). */
    static String smsCode() {
        // Takes the last entry logged under the SMSSDK tag and keeps its last four characters, so
        // the message must end with the code; with no such entry logs.get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.length() - 4);
    }

    static String otherCode(String code) {
        // Adds one and wraps modulo 10000 with leading zeros, so the result is four digits and
        // never equals code: "0417" gives "0418", "9999" gives "0000".
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    /** Logs in (status 1) or registers (status 0) through ClientUserRest, as Login and FirstSetting do. */
    static MessageObject userLogin(String phone, String password, int status) throws Exception {
        ClientUser user = new ClientUser();
        user.setPhoneNo(phone);
        user.setPassword(password);
        // The user name is the prefix followed by the phone number without its first three digits.
        user.setUserName("食客" + phone.substring(3));
        user.setGender(0);
        user.setStatus(status);
        MessageObject m = new MessageObject(false, null, ClientUserRest.class);
        m.obj0 = user;
        // doClientUserLogin fills the passed MessageObject in place; callers read resultCode from
        // it.
        ClientUserRest.doClientUserLogin(m);
        return m;
    }

    /** A user registered now on the server, logged in here. */
    static ClientUser register(String phone, String password) throws Exception {
        // Status 0 asks for registration and 1001 is required; loginUser then returns the user
        // logged in here by that call.
        assertEquals(1001, userLogin(phone, password, 0).resultCode);
        return ClientUserSvc.loginUser();
    }

    static boolean socketLogined() {
        // Reads the private logined field of the application's socket thread by reflection so
        // tests can await the socket login.
        return ReflectionHelpers.<Boolean>getField(JCCApplication.instance.socketThread, "logined");
    }

    /** Opens the chooser that view openId starts for a result, lets act work on it, and hands its result back. */
    static void choose(Activity screen, int openId, Class<? extends Activity> chooser, Consumer<Activity> act) {
        click(screen, openId);
        // The click must start an activity for a result, and it must target chooser.
        IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(chooser.getName(), r.intent.getComponent().getClassName());
        Activity c = open(chooser, r.intent);
        act.accept(c);
        // act has to end with the chooser finishing; its result code and intent are then handed to
        // the screen through receiveResult, as the real return would deliver them.
        assertTrue(c.isFinishing());
        shadowOf(screen).receiveResult(r.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** Picks a face as the gallery and the cropper would: a picture from the media cache, cropped into the file asked for. */
    static void pickFace(Activity screen, int openId) throws Exception {
        click(screen, openId);
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = MediaUtil.createMedia("picked.jpg");
        // Writes a 48 by 48 JPEG into the media cache so the picked file exists and decodes.
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        // The gallery's answer carries the picked file's URI as its data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The screen must then ask for a crop of that same picked URI.
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copies the picture to the output path named in the crop request, which is where the
        // cropper would leave it; the crop result itself carries no data.
        Files.copy(picked.toPath(), new File(out.getPath()).toPath());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** Types each {phone, password} in, taps the button and expects the screen's notice. */
    static void refuses(Activity a, int button, String[][] cases) {
        for (String[] c : cases) {
            type(a, R.id.etPhoneNo, c[0]);
            type(a, R.id.etPassword, c[1]);
            click(a, button);
            // Each case is {phone, password, expected toast}; the toast is read at once, without
            // waitFor, so the refusal must be shown before the click returns.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginChecksTheFormRefusesAWrongPasswordAndLogsIn() {
        Login login = openLogin();
        // Each pair breaks one rule: empty phone, ten digits, empty password, then five and
        // seventeen characters either side of the 6 to 16 length.
        String[][] refused = {{"", "123456", "请输入手机号码"}, {"1380000000", "123456", "请输入正确的11位手机号码"},
                {"13800000000", "", "请输入密码"}, {"13800000000", "12345", "密码长度必须为6-16位"},
                {"13800000000", "12345678901234567", "密码长度必须为6-16位"}};
        refuses(login, R.id.btnLogin, refused);
        // The phone from the last case stays typed in; only the password changes.
        type(login, R.id.etPassword, "654321");
        click(login, R.id.btnLogin);
        assertToast("用户名或密码错误");
        assertFalse(ClientUserSvc.isLogedIn());
        assertFalse(login.isFinishing());

        type(login, R.id.etPassword, "123456");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(login::isFinishing, 5000));
        assertEquals("u-1001", ClientUserSvc.loginUserID());
        assertEquals("小明", ClientUserSvc.loginUser().getUserName());
        // The logged-in id is also kept in the LoginUserID preferences.
        assertEquals("u-1001", login.getSharedPreferences("LoginUserID", Context.MODE_PRIVATE).getString("LoginUserID", null));
        // The socket login is awaited on its own, apart from the screen finishing.
        assertTrue(waitFor(AccountTest::socketLogined, 5000));
    }

    @Test
    public void registersByPhoneSmsCodeAndFirstSettingThenIsLoggedIn() throws Exception {
        Login login = openLogin();
        click(login, R.id.btnRegister);
        RegStep1 step1 = next(login, RegStep1.class);
        String phone = freshPhone();
        String[][] refused = {{"", "123456", "请输入手机号码"}, {"139000", "123456", "请输入正确的11位手机号码"},
                {phone, "", "请输入密码"}, {phone, "密码abc123", "密码只能由6-16位非空格非中文的字符组成"}};
        refuses(step1, R.id.btnNext, refused);
        // A number already on the server is refused by the server's reply, hence assertToast
        // waits.
        type(step1, R.id.etPhoneNo, "13800000000");
        type(step1, R.id.etPassword, "pass1234");
        click(step1, R.id.btnNext);
        assertToast("该手机号已注册过");
        type(step1, R.id.etPhoneNo, phone);
        click(step1, R.id.btnNext);
        assertTrue(waitFor(() -> step1.findViewById(R.id.tvConfirmYes) != null, 5000));
        assertEquals(phone, text(step1, R.id.tvConfirmPhoneNo));
        click(step1, R.id.tvConfirmNo);
        // Declining closes the confirm dialog and nothing is logged under SMSSDK, so no code was
        // sent.
        assertTrue(step1.findViewById(R.id.tvConfirmYes) == null && ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        click(step1, R.id.btnNext);
        assertTrue(waitFor(() -> step1.findViewById(R.id.tvConfirmYes) != null, 5000));
        click(step1, R.id.tvConfirmYes);
        assertTrue(waitFor(step1::isFinishing, 5000));
        assertEquals("验证码已经发送，请注意查收", ShadowToast.getTextOfLatestToast());

        RegStep2 step2 = next(step1, RegStep2.class);
        TextView resend = step2.findViewById(R.id.btnResend);
        // The resend button starts disabled with its 30-second countdown text.
        assertFalse(resend.isEnabled());
        assertEquals("30秒后可以重新发送", resend.getText().toString());
        String code = smsCode();
        for (String[] r : new String[][]{{"", "请输入验证码"}, {"123", "验证码长度必须为4位"}}) {
            type(step2, R.id.etValidCode, r[0]);
            click(step2, R.id.btnNext);
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        // A code that cannot match the one just sent.
        type(step2, R.id.etValidCode, otherCode(code));
        click(step2, R.id.btnNext);
        assertToast("错误的验证码");
        // the 30 s pass
        ReflectionHelpers.setField(step2, "resend", 2);
        // Setting the private resend counter to 2 cuts the countdown short; the button is then
        // awaited to come back.
        assertTrue(waitFor(resend::isEnabled, 5000));
        assertEquals("重新发送", resend.getText().toString());
        click(step2, R.id.btnResend);
        assertToast("验证码已经发送，请注意查收");
        assertFalse(resend.isEnabled());
        // Resending logged a new code, so smsCode reads the fresh one.
        type(step2, R.id.etValidCode, smsCode());
        click(step2, R.id.btnNext);
        assertTrue(waitFor(step2::isFinishing, 5000));

        FirstSetting first = next(step2, FirstSetting.class);
        assertEquals("女", text(first, R.id.tvGender));
        click(first, R.id.btnOK);
        // A face is required before anything else on this screen.
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());
        pickFace(first, R.id.rlChooseFace);
        choose(first, R.id.rlChooseGender, SelectGender.class, g -> click(g, R.id.tvGenderMale));
        assertEquals("男", text(first, R.id.tvGender));
        choose(first, R.id.rlChooseDate, SelectBirthday.class, b -> {
            ((DatePicker) b.findViewById(R.id.dpBirthday)).updateDate(2000, 1, 29);
            click(b, R.id.btnOK);
        });
        // DatePicker months count from zero, so month index 1 is shown as 02.
        assertEquals("2000-02-29", text(first, R.id.tvBirdathday));
        click(first, R.id.btnOK);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // A name already taken on the server.
        type(first, R.id.etName, "小明");
        click(first, R.id.btnOK);
        assertToast("昵称已经存在");
        String name = "新食客" + phone.substring(3);
        // Spaces around the new name; the stored name is later expected without them.
        type(first, R.id.etName, "  " + name + " ");
        click(first, R.id.btnOK);
        assertToast("注册成功");
        // Success finishes both FirstSetting and the Login screen behind it.
        assertTrue(first.isFinishing() && login.isFinishing());

        ClientUser user = ClientUserSvc.loginUser();
        assertTrue(ClientUserSvc.isLogedIn());
        assertEquals(name, user.getUserName());
        assertEquals(phone, user.getPhoneNo());
        // Choosing male is stored as gender 1.
        assertEquals(1, user.getGender());
        assertEquals("2000-02-29", DateTimeUtil.formatDate(user.getBirthDay()));
        String faceUrl = ImageFileSvc.loadById(user.getFaceImage()).getImageUrl();
        // The face is kept under a new .jpg name, not the picked file's, and that file exists in
        // the media cache.
        assertTrue(faceUrl.endsWith(".jpg") && !faceUrl.equals("picked.jpg") && MediaUtil.isExists(faceUrl));
        assertTrue(waitFor(AccountTest::socketLogined, 5000));
        // the server has him, with his password
        MessageObject again = userLogin(phone, "pass1234", 1);
        assertEquals(1001, again.resultCode);
        assertEquals(user.getUserId(), ClientUserSvc.loginUserID());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() throws Exception {
        String phone = freshPhone();
        // Registers directly through the REST call, then logs out so the flow starts at Login.
        String userId = register(phone, "oldpass1").getUserId();
        ClientUserSvc.logOut();
        Login login = openLogin();
        click(login, R.id.btnForget);
        ForgetStep1 step1 = next(login, ForgetStep1.class);
        type(step1, R.id.etPhoneNo, "1380000000");
        click(step1, R.id.btnNext);
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        // Another random number, almost surely unregistered.
        type(step1, R.id.etPhoneNo, freshPhone());
        click(step1, R.id.btnNext);
        assertToast("该手机号未注册过");
        type(step1, R.id.etPhoneNo, phone);
        click(step1, R.id.btnNext);
        assertTrue(waitFor(() -> step1.findViewById(R.id.tvConfirmYes) != null, 5000));
        click(step1, R.id.tvConfirmYes);
        assertTrue(waitFor(step1::isFinishing, 5000));

        ForgetStep2 step2 = next(step1, ForgetStep2.class);
        String code = smsCode();
        type(step2, R.id.etValidCode, code);
        type(step2, R.id.etPassword, "12345");
        click(step2, R.id.btnNext);
        // A five-character password is refused even with the right code.
        assertEquals("密码只能由6-16位非空格非中文的字符组成", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.etValidCode, otherCode(code));
        type(step2, R.id.etPassword, "newpass1");
        click(step2, R.id.btnNext);
        // A valid password with a wrong code is refused by the server.
        assertToast("错误的验证码");
        type(step2, R.id.etValidCode, code);
        click(step2, R.id.btnNext);
        assertToast("密码重置成功");
        assertTrue(step2.isFinishing());

        // Login stayed open behind the reset screens, so the new password is tried there.
        type(login, R.id.etPhoneNo, phone);
        type(login, R.id.etPassword, "newpass1");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(login::isFinishing, 5000));
        assertEquals(userId, ClientUserSvc.loginUserID());
    }

    @Test
    public void aBannedAccountIsLoggedOutWithANotice() {
        Login login = openLogin();
        type(login, R.id.etPhoneNo, "13800000002");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(() -> ShadowToast.showedToast("你的账号已经被封停"), 5000));
        assertFalse(ClientUserSvc.isLogedIn());
        // After the notice Login starts MainActivity.
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Closes the screens and clears toasts so the second half sees only its own notice.
        closeScreens();
        ShadowToast.reset();

        // banned while logged in: the next reply that names him logs him out
        ClientUser user = new ClientUser();
        user.setUserId("u-1003");
        user.setUserName("封停用户");
        // Logs the banned user in locally only, without asking the server.
        ClientUserSvc.login(user);
        MainActivity main = open(MainActivity.class, null);
        assertTrue(waitFor(AccountTest::socketLogined, 5000));
        AllCoupon coupons = open(AllCoupon.class, new Intent(main, AllCoupon.class));
        assertTrue(waitFor(() -> ShadowToast.showedToast("你的账号已经被封停"), 5000));
        assertFalse(ClientUserSvc.isLogedIn());
        // The socket login is undone as well.
        assertTrue(waitFor(() -> !socketLogined(), 5000));
        back = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP removes the screens above MainActivity.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        open(MainActivity.class, back);
        // Reopened with that intent, MainActivity shows the NearBy tab.
        assertTrue(MainActivity.current instanceof NearBy);
    }
}
