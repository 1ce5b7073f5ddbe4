/*
 * Drives the Mine tab and the UserInfos screen under Robolectric with helpers from AccountTest,
 * and checks both what the screens show and what ClientUserSvc and ImageFileSvc hold afterwards.
 * The first test edits face, gender, birthday and nickname. It then checks the saved user three
 * times: as read right away, after clearCaches, and after a fresh login that answers 1001. Finally
 * it logs out and expects MainActivity to come back on NearBy. The second test opens UserInfos
 * with nobody logged in and reads the private fields changed and face through ReflectionHelpers,
 * so renaming those fields breaks it.
 */
package com.rensavio.client;

import static com.rensavio.client.AccountTest.assertToast;
import static com.rensavio.client.AccountTest.choose;
import static com.rensavio.client.AccountTest.click;
import static com.rensavio.client.AccountTest.next;
import static com.rensavio.client.AccountTest.socketLogined;
import static com.rensavio.client.AccountTest.text;
import static com.rensavio.client.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.svc.ImageFileSvc;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.mine.Mine;
import com.rensavio.client.ui.mine.SelectBirthday;
import com.rensavio.client.ui.mine.SelectGender;
import com.rensavio.client.ui.mine.UserInfos;
import com.rensavio.client.ui.nearby.NearBy;
import com.rensavio.client.utils.DateTimeUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Mine and the profile. */
public class ProfileTest extends AppTestBase {

    @After
    public void closeScreens() {
        // JUnit runs this after every test method, failing ones included.
        AccountTest.closeOpened();
    }

    /**
     * The birthday is compared as text made by DateTimeUtil.formatDate, such as 1995-07-15. The
     * face is compared by the URL of the image loaded for the user's face id, not by the id
     * itself.
     */
    static void assertUser(ClientUser user, String name, int gender, String birthday, String faceUrl) {
        assertEquals(name, user.getUserName());
        assertEquals(gender, user.getGender());
        assertEquals(birthday, DateTimeUtil.formatDate(user.getBirthDay()));
        assertEquals(faceUrl, ImageFileSvc.loadById(user.getFaceImage()).getImageUrl());
    }

    @Test
    public void mineShowsTheUserAndUserInfosSavesFaceNameGenderAndBirthdayThenLogsOut() throws Exception {
        String phone = AccountTest.freshPhone();
        ClientUser user = AccountTest.register(phone, "pass1234");
        // Kept so the test can later prove that picking a face changed the image URL.
        String oldFace = ImageFileSvc.loadById(user.getFaceImage()).getImageUrl();
        ActivityController<MainActivity> mainCtl = AccountTest.start(MainActivity.class, null);
        MainActivity main = mainCtl.get();
        click(main, R.id.rlMine);
        assertTrue(MainActivity.current instanceof Mine);
        assertTrue(waitFor(() -> main.findViewById(R.id.tvName) != null, 2000));
        assertEquals(user.getUserName(), text(main, R.id.tvName));
        // A freshly registered user is expected to show 女. Below, the unknown choice shows 不告诉你
        // and is saved as gender 2.
        assertEquals("女", text(main, R.id.tvGender));
        assertTrue(waitFor(() -> ((ImageView) main.findViewById(R.id.ivFace)).getDrawable() != null, 5000));

        click(main, R.id.rlUserInfo);
        UserInfos infos = next(main, UserInfos.class);
        assertEquals(user.getUserName(), text(infos, R.id.etSetName));
        assertEquals("女", text(infos, R.id.tvChooseGender));
        // An empty nickname must block leaving: back shows the toast and the screen does not
        // finish.
        type(infos, R.id.etSetName, "");
        infos.onBackPressed();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(infos.isFinishing());
        AccountTest.pickFace(infos, R.id.rlSetChoiceFace);
        assertTrue(((ImageView) infos.findViewById(R.id.ivSetFace)).getDrawable() != null);
        choose(infos, R.id.rlSetChooseGender, SelectGender.class, g -> click(g, R.id.tvGenderUnKnown));
        assertEquals("不告诉你", text(infos, R.id.tvChooseGender));
        choose(infos, R.id.rlSetBirdathdaye, SelectBirthday.class, b -> {
            ((DatePicker) b.findViewById(R.id.dpBirthday)).updateDate(1995, 6, 15);
            click(b, R.id.btnOK);
        });
        assertEquals("1995-07-15", text(infos, R.id.tvBirday));
        // The nickname is derived from the fresh phone, so a phone 13812345678 gives 改名12345678.
        String name = "改名" + phone.substring(3);
        type(infos, R.id.etSetName, name);
        infos.onBackPressed();
        assertToast("信息修改成功");
        assertTrue(infos.isFinishing());

        ClientUser me = ClientUserSvc.loginUser();
        String face = ImageFileSvc.loadById(me.getFaceImage()).getImageUrl();
        // A new face must have a different URL from the one set at registration.
        assertNotEquals(oldFace, face);
        assertUser(me, name, 2, "1995-07-15", face);
        clearCaches(); // kept locally
        assertUser(ClientUserSvc.loginUser(), name, 2, "1995-07-15", face);
        assertEquals(1001, AccountTest.userLogin(phone, "pass1234", 1).resultCode); // and on the server
        assertUser(ClientUserSvc.loginUser(), name, 2, "1995-07-15", face);
        // The pause and resume cycle is what the next two asserts rely on for Mine to show the new
        // name and gender.
        mainCtl.pause().resume();
        assertEquals(name, text(main, R.id.tvName));
        assertEquals("不告诉你", text(main, R.id.tvGender));

        // The socket must be logged in before logout. Otherwise the later wait for it to drop
        // would pass without logout doing anything.
        assertTrue(waitFor(AccountTest::socketLogined, 5000));
        click(main, R.id.rlUserInfo);
        UserInfos again = next(main, UserInfos.class);
        click(again, R.id.tvLoginOut);
        assertFalse(ClientUserSvc.isLogedIn());
        assertTrue(waitFor(() -> !socketLogined(), 5000));
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Logout goes back to MainActivity with CLEAR_TOP set, and opening that intent lands on
        // NearBy, not Mine.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        AccountTest.open(MainActivity.class, back);
        assertTrue(MainActivity.current instanceof NearBy);
    }

    /** UserInfos with nobody logged in takes a typed nickname; a crop that wrote no image leaves the face as it was. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as a device does
    public void userInfosWithoutAUserOrACroppedImage() {
        // Nothing is logged in here, yet typed text still reaches the changed user.
        UserInfos infos = AccountTest.open(UserInfos.class, null);
        type(infos, R.id.etSetName, "小明");
        assertEquals("小明", ReflectionHelpers.<ClientUser>getField(infos, "changed").getUserName());
        click(infos, R.id.rlSetChoiceFace);
        IntentForResult pick = shadowOf(infos).getNextStartedActivityForResult();
        // Answering the pick with a content URI makes UserInfos start a second activity for a
        // result, which the test answers as the crop.
        shadowOf(infos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        IntentForResult crop = shadowOf(infos).getNextStartedActivityForResult();
        // The crop result carries no data, which must leave face null.
        shadowOf(infos).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertNull(ReflectionHelpers.getField(infos, "face"));
    }
}
