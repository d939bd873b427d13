package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.PersonLoginTest.click;
import static cn.velrilor.zwxt.PersonLoginTest.dialog;
import static cn.velrilor.zwxt.PersonLoginTest.next;
import static cn.velrilor.zwxt.PersonLoginTest.slide;
import static cn.velrilor.zwxt.PersonLoginTest.sms;
import static cn.velrilor.zwxt.PersonLoginTest.tap;
import static cn.velrilor.zwxt.PersonLoginTest.toast;
import static cn.velrilor.zwxt.PersonLoginTest.type;
import static cn.velrilor.zwxt.PersonLoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import cn.velrilor.zwxt.ui.login.LegalBindActivity;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.AppApi;
import testing.Wait;

/** The legal login tab, as the home bar's "法人登录" opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LegalLoginTest {

    @BeforeClass
    public static void server() {
        PersonLoginTest.server();
        System.setProperty("zwxt.ca.url", SERVER.baseUrl() + "/authenticationService/httpserver.do");
    }

    @Before
    public void signedOut() throws Exception {
        AppTesting.signedOut();
        PersonLoginTest.newBroadcasts();
    }

    @After
    public void settle() {
        Wait.settle();
    }

    static LoginActivity legalLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isLegal", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Marks a company in the sheet of the phone's companies and confirms; first confirms with none marked. */
    static void choose(String company) {
        Dialog sheet = dialog(R.id.tvSure);
        sheet.findViewById(R.id.tvSure).performClick();
        assertEquals("您还没选择需要登录的企业", toast());
        tap(sheet.getWindow().getDecorView(), company);
        sheet.findViewById(R.id.tvSure).performClick();
    }

    /** A manager's password login: no company, or the one chosen among several. */
    @Test
    public void passwordLoginChoosesTheCompany() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> main.findViewById(R.id.switchLegalLogin) != null);
        click(main, R.id.switchLegalLogin);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.etUser, "13700000009");
        type(login, R.id.etPwd, "Passw0rd");
        click(login, R.id.tvLogin);
        waitToast("未查询到您帐号下绑定有企业");

        type(login, R.id.etUser, "13700000003");
        click(login, R.id.tvLogin);
        choose("成都甲科技有限公司");
        PersonLoginTest.until(login::isFinishing);
        assertEquals("成都甲科技有限公司", CacheUtils.getUser().getProviderName());
        assertEquals(1, CacheUtils.getLoginUser().getUserType());
    }

    /** SMS login for the chosen company: the code needs its uuid, a wrong code is refused. */
    @Test
    public void smsLoginForTheChosenCompany() {
        LoginActivity login = legalLogin();
        tap(login.getWindow().getDecorView(), "短信验证码");
        type(login, R.id.etUser, "13700000003");
        type(login, R.id.etCode, "123456");
        click(login, R.id.tvLogin);
        assertEquals("您还没获取到验证码", toast());
        String code = sms(() -> {
            click(login, R.id.tvCode);
            choose("成都甲科技有限公司");
        }, "13700000003");
        type(login, R.id.etCode, code.equals("123456") ? "654321" : "123456");
        click(login, R.id.tvLogin);
        waitToast("验证码错误");
        type(login, R.id.etCode, code);
        click(login, R.id.tvLogin);
        PersonLoginTest.until(login::isFinishing);
        assertEquals("成都甲科技有限公司", CacheUtils.getUser().getProviderName());
    }

    /** The licence shown in WeChat logs in; an unknown company is bound to the typed phone. */
    @Test
    public void licenceLoginBindsAnUnknownCompany() {
        WXLaunchMiniProgram.Resp failed = new WXLaunchMiniProgram.Resp();
        failed.errCode = -2;
        PersonLoginTest.weChatReplies(failed);
        assertEquals("微信营业执照验证失败", ShadowToast.getTextOfLatestToast());

        LoginActivity login = legalLogin();
        tap(login.getWindow().getDecorView(), "电子营业执照认证");
        waitToast("您还未安装微信客户端");
        // the licence holder shows the licence in the mini program, which reports it on the code
        JsonObject code = SERVER.table("app_ca_codes").get(SERVER.table("app_ca_codes").size() - 1);
        code.addProperty("uniscid", "91510100MA6C000003");
        code.addProperty("entname", "成都丙餐饮有限公司");
        code.addProperty("legalName", "王五");
        WXLaunchMiniProgram.Resp shown = new WXLaunchMiniProgram.Resp();
        shown.errCode = 0;
        PersonLoginTest.weChatReplies(shown);

        LegalBindActivity bind = next(login, LegalBindActivity.class);
        type(bind, R.id.etIdCard, "51010419920303123X");
        type(bind, R.id.etPhone, "13700000041");
        click(bind, R.id.tvCode);
        assertEquals("请拖动滑块完成验证", toast());
        slide(bind);
        type(bind, R.id.etCode, sms(() -> click(bind, R.id.tvCode), "13700000041"));
        click(bind, R.id.tvReal);
        assertEquals("请先阅读并同意《天府通办网注册协议》", toast());
        ((CheckBox) bind.findViewById(R.id.cbRead)).setChecked(true);
        click(bind, R.id.tvReal);
        PersonLoginTest.until(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("成都丙餐饮有限公司", CacheUtils.getUser().getProviderName());
    }
}
