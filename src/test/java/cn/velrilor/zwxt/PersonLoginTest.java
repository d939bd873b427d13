package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.lansatec.libproject.LiveActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.ui.login.MineBindPhoneActivity;
import cn.velrilor.zwxt.ui.login.PersonFragment;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;
import cn.velrilor.zwxt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.AppApi;
import testing.Sdk;
import testing.Wait;

/** The personal login screen as the APP's gates open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PersonLoginTest {

    @BeforeClass
    public static void server() {
        System.setProperty("zwxt.api.url", SERVER.baseUrl() + AppApi.ROOT);
    }

    @Before
    public void signedOut() throws Exception {
        AppTesting.signedOut();
        newBroadcasts();
    }

    /** The app-wide broadcast manager keeps the receivers of earlier tests' screens: each test gets a new one. */
    static void newBroadcasts() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    // ---------------------------------------------------------------- what a user does on the screens

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Taps the shown list row or text with that label. */
    static void tap(View root, String label) {
        Wait.until(() -> AppTesting.shownText(root, label) != null);
        View view = AppTesting.shownText(root, label);
        while (!(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the "slide to verify" bar to its end and waits for the tick. */
    static void slide(Activity screen) {
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The code the stand-in texts to the phone after the click. */
    static String sms(Runnable click, String phone) {
        int sent = SERVER.smsOutbox.size();
        click.run();
        Wait.until(() -> SERVER.smsOutbox.size() > sent);
        Wait.settle();
        String[] last = SERVER.smsOutbox.get(SERVER.smsOutbox.size() - 1);
        assertEquals(phone, last[0]);
        return last[1];
    }

    /** The text of the last toast, the APP's own (its text view) or a plain one. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
    }

    static void waitToast(String text) {
        until(() -> text.equals(toast()));
    }

    /** Waits for the condition; a failure tells the last toast and the calls the stand-in got. */
    static void until(java.util.function.BooleanSupplier condition) {
        try {
            Wait.until(condition);
        } catch (AssertionError e) {
            throw new AssertionError("toast " + toast() + ", calls " + SERVER.calls, e);
        }
    }

    /** The next screen of that class the APP started, built from its intent (other starts are passed over). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        do {
            until(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next start for a result that matches (others are passed over). */
    static ShadowActivity.IntentForResult forResult(Activity from, Predicate<Intent> match) {
        ShadowActivity.IntentForResult started;
        do {
            until(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (!match.test(started.intent));
        return started;
    }

    /** The live check a face step starts: the camera hands back a photo of the face of the seeded 王五. */
    static void liveFace(Activity from) {
        LiveActivity live = next(from, LiveActivity.class);
        Intent capture = forResult(live, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())).intent;
        Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(0xE0, 0xB0, 0x90));
        shadowOf(live).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", face));
    }

    static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class))
                .setup().get();
    }

    static Dialog dialog(int id) {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** WeChat hands its reply to the APP's callback screen, which closes. */
    static void weChatReplies(BaseResp resp) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, Sdk.weChatAnswer(resp)).setup().get();
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- jobs

    /** The mine tab's gate opens the login screen with its agreements; a login caches the user and closes it. */
    @Test
    public void theLoginGateOpensTheScreenThatLogsIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(4);
        Wait.until(() -> main.findViewById(R.id.llUserInfo) != null);
        click(main, R.id.llUserInfo);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.tvProtocol);
        assertEquals(HttpApi.agreementUrl + "?code=" + Constants.REAL_NAME_REG_AGREEMENT,
                shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        type(login, R.id.etUser, "13800000001");
        type(login, R.id.etPwd, "Passw0rd");
        click(login, R.id.tvLogin);
        until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功", toast());
        assertEquals("张三", CacheUtils.getUser().getRealName());
        assertEquals("13800000001", CacheUtils.getLoginUser().getUserName());
        assertEquals("10001", RuntimeEnvironment.getApplication().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE)
                .getString("alias", null));
    }

    /** The password form's checks: empty fields on the screen, a wrong password in the server's dialog. */
    @Test
    public void aWrongPasswordIsRefusedInADialog() {
        LoginActivity login = login();
        type(login, R.id.etUser, "");
        click(login, R.id.tvLogin);
        assertEquals("请输入手机号/邮箱/身份证号", toast());
        type(login, R.id.etUser, "13800000001");
        click(login, R.id.tvLogin);
        assertEquals("密码不能为空", toast());
        type(login, R.id.etPwd, "wrong-pwd1");
        click(login, R.id.tvLogin);
        assertEquals("用户名或密码错误", ((TextView) dialog(R.id.tvDes).findViewById(R.id.tvDes)).getText().toString());
        assertTrue(!CacheUtils.isLogin() && !login.isFinishing());
    }

    /** SMS login: the code goes to a known phone with a uuid; a wrong code is refused, the right one logs in. */
    @Test
    public void smsCodeLogsIn() {
        LoginActivity login = login();
        tap(login.getWindow().getDecorView(), "短信验证码");
        type(login, R.id.etUser, "1380000");
        click(login, R.id.tvCode);
        assertEquals("请输入有效的手机号码", toast());
        type(login, R.id.etUser, "13800000001");
        click(login, R.id.tvLogin);
        assertEquals("您还没获取到验证码", toast());

        String code = sms(() -> click(login, R.id.tvCode), "13800000001");
        type(login, R.id.etCode, code.equals("123456") ? "654321" : "123456");
        click(login, R.id.tvLogin);
        waitToast("验证码错误");
        type(login, R.id.etCode, code);
        click(login, R.id.tvLogin);
        until(login::isFinishing);
        assertEquals("张三", CacheUtils.getUser().getRealName());
    }

    /** Face login: the account's identity is compared with a live photo, then its face uuid logs in. */
    @Test
    public void faceLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FaceRecognitionUtils.permission);
        LoginActivity login = login();
        View root = login.getWindow().getDecorView();
        type(login, R.id.etUser, "");
        tap(root, "人脸登录");
        assertEquals("请输入手机号/邮箱/身份证号", toast());
        type(login, R.id.etUser, "13700000002");
        tap(root, "人脸登录");
        waitToast("该账号未实名认证，无法人脸登录");

        type(login, R.id.etUser, "13700000001");
        tap(root, "人脸登录");
        liveFace(login);
        until(login::isFinishing);
        assertEquals("王五", CacheUtils.getUser().getRealName());
    }

    /**
     * Alipay answers the screen's authorisation: its app can't be had here (the SDK waits on it), so its
     * result map is handed over where the SDK's answer reaches the screen (the message its thread sends).
     */
    static void alipayAnswers(LoginActivity login, String status, String result) throws Exception {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", result);
        Field handler = PersonFragment.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Message.obtain((Handler) handler.get(login.getSupportFragmentManager().getFragments().get(0)), 0, answer).sendToTarget();
    }

    /** Alipay login: the server's sign goes to Alipay; a cancel is told, an auth code logs the bound account in. */
    @Test
    public void alipayAuthCodeLogsIn() throws Exception {
        LoginActivity login = login();
        tap(login.getWindow().getDecorView(), "支付宝帐号");
        until(() -> SERVER.calls.contains("POST " + AppApi.ROOT + "users/userInfo/getAlipaySign/release"));
        Wait.settle();
        alipayAnswers(login, "6001", "");
        waitToast("支付宝授权失败");
        tap(login.getWindow().getDecorView(), "支付宝帐号");
        Wait.settle();
        alipayAnswers(login, "9000", "success=true&result_code=200&auth_code=ALIPAY-AUTH-17001&user_id=2088000000000001");
        until(login::isFinishing);
        assertEquals("王五", CacheUtils.getUser().getRealName());
    }

    /** WeChat's login code comes back through the callback screen; an unbound account binds a phone. */
    @Test
    public void weChatLoginBindsAPhone() {
        LoginActivity login = login();
        tap(login.getWindow().getDecorView(), "微信帐号");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "WX-CODE-NEW";
        weChatReplies(resp);

        MineBindPhoneActivity bind = next(login, MineBindPhoneActivity.class);
        type(bind, R.id.etPhone, "13800000001");
        click(bind, R.id.tvBind);
        assertEquals("请输入验证码", toast());
        String code = sms(() -> click(bind, R.id.tvCode), "13800000001");
        type(bind, R.id.etCode, code);
        click(bind, R.id.tvBind);
        until(bind::isFinishing);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals("张三", CacheUtils.getUser().getRealName());
        assertEquals("oWx-new", SERVER.table("app_users").get(0).get("weChatOpenId").getAsString());
    }
}
