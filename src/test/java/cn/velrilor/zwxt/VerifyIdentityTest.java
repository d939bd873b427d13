package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.AppTesting.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import cn.velrilor.zwxt.ui.auth.AuthCentreActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.AccumulationAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.BankCardActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.CardAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.CardVerificationActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.DriversAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.OfficeHallActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.SocialAuthActivity;
import cn.velrilor.zwxt.ui.auth.authinfo.TelecomAuthActivity;
import cn.velrilor.zwxt.ui.auth.foreign.AuthenticationForActivity;
import cn.velrilor.zwxt.ui.auth.foreign.NationalityActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.AppApi;
import testing.Wait;

/** The auth centre and its verification screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VerifyIdentityTest {

    @BeforeClass
    public static void server() {
        SERVER.getClass();
    }

    /** Each test starts from the seed data: the stand-in's tables are filled again. */
    @Before
    public void fresh() {
        AppTesting.signedOut();
        SERVER.smsOutbox.clear();
        SERVER.tables.clear();
        AppApi.install(SERVER);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    // ---------------------------------------------------------------- helpers shared with the face tests

    /** The shown view with the text, scrolling the screen's lists down until it comes. */
    static View shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        Wait.until(() -> shownText(root, text) != null || scrolled(root));
        return shownText(root, text);
    }

    private static boolean scrolled(View view) {
        if (view instanceof RecyclerView) {
            view.scrollBy(0, 200);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrolled(((ViewGroup) view).getChildAt(i));
            }
        }
        return false;
    }

    /** Taps the list row that shows the text. */
    static void tapRow(Activity activity, String text) {
        View view = shows(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The next screen the activity started, past permission requests (null: none). */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null && intent.getAction().endsWith("REQUEST_PERMISSIONS")) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits for the next screen the activity starts. */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = started(from)) != null);
        return next[0];
    }

    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    static void returns(Activity screen, Activity to) {
        Wait.until(screen::isFinishing);
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Waits for a toast with the text (the APP's own toasts show it in a view of theirs). */
    static void toastSays(String text) {
        Wait.until(() -> text.equals(toast()));
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.textView1);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void dialogSays(String text) {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Signs the user in from the APP's start and opens the auth centre from the mine tab's "我的认证". */
    static AuthCentreActivity authCentre(String userName) {
        AppTesting.signIn(userName);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> CacheUtils.getUser() != null);
        main.switchTab(4);
        tapRow(main, "我的认证");
        return opened(main, AuthCentreActivity.class);
    }

    static JsonObject user(String userName) {
        for (JsonObject user : SERVER.table("app_users")) {
            if (userName.equals(user.get("userName").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** The user's state in a method as the stand-in keeps it ("0": none). */
    static String state(String userName, String code) {
        String id = user(userName).get("id").getAsString();
        for (JsonObject row : SERVER.table("app_auth_done")) {
            if (row.get("userId").getAsString().equals(id) && row.get("code").getAsString().equals(code)) {
                return row.get("state").getAsString();
            }
        }
        return "0";
    }

    // ---------------------------------------------------------------- tests

    /** The centre lists the methods in the user's state; a done one is inert; the hall shows its note. */
    @Test
    public void authCentreShowsTheUsersMethods() {
        AuthCentreActivity centre = authCentre("13800000012");
        shows(centre, "实名用户");
        tapRow(centre, "身份证认证");
        assertNull(started(centre));

        tapRow(centre, "政务大厅认证");
        OfficeHallActivity hall = opened(centre, OfficeHallActivity.class);
        shows(hall, "请携带本人有效身份证件，到就近的政务服务大厅窗口办理实名认证。");
    }

    /** An SMS code to the user's own phone verifies it; an empty or wrong code doesn't. */
    @Test
    public void phoneIsVerifiedWithTheSmsCode() {
        AuthCentreActivity centre = authCentre("13800000012");
        tapRow(centre, "手机号认证");
        TelecomAuthActivity screen = opened(centre, TelecomAuthActivity.class);
        tap(screen, R.id.tvNext);
        toastSays("验证码不能为空");

        tap(screen, R.id.tvCode);
        Wait.until(() -> !SERVER.smsOutbox.isEmpty());
        toastSays("请注意查收短信验证码！");
        String[] sms = SERVER.smsOutbox.get(0);
        assertEquals("13800000012 1001", sms[0] + " " + sms[2]);
        type(screen, R.id.etCode, "000000".equals(sms[1]) ? "111111" : "000000");
        tap(screen, R.id.tvNext);
        toastSays("验证码错误");

        tap(screen, R.id.tvCode);
        Wait.until(() -> SERVER.smsOutbox.size() == 2);
        toastSays("请注意查收短信验证码！");
        type(screen, R.id.etCode, SERVER.smsOutbox.get(1)[1]);
        tap(screen, R.id.tvNext);
        toastSays("认证成功");
        returns(screen, centre);
        assertEquals("1", state("13800000012", "1"));
        Wait.until(() -> {
            synchronized (SERVER.calls) {
                return SERVER.calls.stream().filter(c -> c.endsWith("getAuthList")).count() == 2;
            }
        });
    }

    /** A name and ID number of one person make the user real-named; another's name is refused. */
    @Test
    public void nameAndIdNumberMakeTheUserRealNamed() {
        AuthCentreActivity centre = authCentre("13800000011");
        shows(centre, "注册用户");
        tapRow(centre, "身份证认证");
        CardAuthActivity screen = opened(centre, CardAuthActivity.class);
        type(screen, R.id.etUserName, "孙七");
        type(screen, R.id.etIdNumber, "510104199306061230");
        tap(screen, R.id.tvNext);
        toastSays("不是有效的身份证号码");

        type(screen, R.id.etIdNumber, "510104199505051236");
        tap(screen, R.id.tvNext);
        toastSays("姓名与身份证号码不一致");

        type(screen, R.id.etIdNumber, "510104199306061239");
        tap(screen, R.id.tvNext);
        toastSays("认证成功");
        returns(screen, centre);
        assertEquals("孙七", user("13800000011").get("realName").getAsString());
        shows(centre, "实名用户");
    }

    /** The bank's record of the user's card and phone verifies; a bad phone is caught, another card refused. */
    @Test
    public void bankCardIsCheckedWithTheBanksRecord() {
        AuthCentreActivity centre = authCentre("13800000012");
        tapRow(centre, "银行卡认证");
        BankCardActivity screen = opened(centre, BankCardActivity.class);
        assertEquals("周*", ((TextView) screen.findViewById(R.id.etRealName)).getText().toString());
        type(screen, R.id.etBankCard, "6222020402001234567");
        type(screen, R.id.etPhoneNumber, "1380000");
        tap(screen, R.id.tvNext);
        toastSays("预留手机号不能为空");

        type(screen, R.id.etPhoneNumber, "13900000012");
        tap(screen, R.id.tvNext);
        toastSays("核验信息不一致，请检查后重新输入");

        type(screen, R.id.etPhoneNumber, "13800000012");
        tap(screen, R.id.tvNext);
        toastSays("认证成功");
        assertEquals("1", state("13800000012", "3"));
        assertEquals("高级实名用户", user("13800000012").get("levelName").getAsString());
    }

    /** Both social-security numbers verify; an empty one is caught. */
    @Test
    public void socialSecurityCardIsChecked() {
        AuthCentreActivity centre = authCentre("13800000012");
        tapRow(centre, "社保卡认证");
        SocialAuthActivity screen = opened(centre, SocialAuthActivity.class);
        type(screen, R.id.etSocialCardNumber, "A51010419");
        tap(screen, R.id.tvNext);
        toastSays("社保编号不能为空");

        type(screen, R.id.etSocialNumber, "5101000012345678");
        tap(screen, R.id.tvNext);
        toastSays("认证成功");
        assertEquals("1", state("13800000012", "4"));
    }

    /** The first fund centre is chosen from the list; the account number is needed. */
    @Test
    public void housingFundAccountIsChecked() {
        AuthCentreActivity centre = authCentre("13800000012");
        tapRow(centre, "公积金认证");
        AccumulationAuthActivity screen = opened(centre, AccumulationAuthActivity.class);
        shows(screen, "成都住房公积金管理中心");
        tap(screen, R.id.tvNext);
        toastSays("公积金卡号不能为空");

        type(screen, R.id.etAccumulationNumber, "2019000123");
        tap(screen, R.id.tvNext);
        toastSays("认证成功");
        assertEquals("1", state("13800000012", "5"));
    }

    /** The licence classes load on a tap; the archive number is needed. */
    @Test
    public void drivingLicenceIsChecked() {
        AuthCentreActivity centre = authCentre("13800000012");
        tapRow(centre, "驾驶证认证");
        DriversAuthActivity screen = opened(centre, DriversAuthActivity.class);
        tap(screen, R.id.carType);
        shows(screen, "C1");
        tap(screen, R.id.tvNext);
        toastSays("档案编号不能为空");

        type(screen, R.id.etDriverNumber, "510100123456");
        tap(screen, R.id.tvNext);
        toastSays("认证成功");
        assertEquals("1", state("13800000012", "6"));
    }

    /** A passport with nationality and both photos is handed in encrypted and waits for review; each is needed. */
    @Test
    public void passportIsHandedInForReview() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthCentreActivity centre = authCentre("13800000011");
        tapRow(centre, "外籍人员认证");
        AuthenticationForActivity screen = opened(centre, AuthenticationForActivity.class);
        type(screen, R.id.regIdNumber, "E12345678");
        type(screen, R.id.regUer, "JOHN SMITH");
        tap(screen, R.id.tvReal);
        toastSays("请选择国籍");

        tap(screen, R.id.tvNationality);
        NationalityActivity countries = opened(screen, NationalityActivity.class);
        tapRow(countries, "英国-GBR");
        returns(countries, screen);
        tap(screen, R.id.tvReal);
        toastSays("请上传证件照正面");

        for (int picture : new int[]{R.id.imgId4, R.id.imgId6}) {
            tap(screen, picture);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
            Intent gallery = started(screen);
            assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
            File photo = new File(app.getCacheDir(), picture + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            }
            shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            Wait.settle();
        }
        tap(screen, R.id.tvReal);
        dialogSays("提交成功，请等待审核");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOutTime).performClick();
        returns(screen, centre);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2", state("13800000011", "10"));
        assertEquals("英国", SERVER.table("app_auth_done").stream().filter(r -> r.get("code").getAsString().equals("10"))
                .findFirst().get().get("countryType").getAsString());
    }

    /** The typed ID number is checked with the cached name; another person's number is refused. */
    @Test
    public void typedIdIsCheckedAgainstTheCachedName() {
        AppTesting.signIn("13800000012");
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> CacheUtils.getUser() != null);
        CardVerificationActivity screen = Robolectric.buildActivity(CardVerificationActivity.class).setup().get();
        type(screen, R.id.etIdNumber, "510104199306061239");
        tap(screen, R.id.tvNext);
        toastSays("请检查姓名或身份证号是否有误");

        type(screen, R.id.etIdNumber, "510104199505051236");
        tap(screen, R.id.tvNext);
        Wait.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
