package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.LegalLoginTest.choose;
import static cn.velrilor.zwxt.LegalLoginTest.legalLogin;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;
import cn.velrilor.zwxt.ui.auth.foreign.AuthenticationActivity;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.ui.register.legal.LegalRegisterActivity;
import cn.velrilor.zwxt.ui.register.legal.LegalRegisterFiveActivity;
import cn.velrilor.zwxt.ui.register.legal.LegalRegisterFourActivity;
import cn.velrilor.zwxt.ui.register.legal.LegalRegisterOneActivity;
import cn.velrilor.zwxt.ui.register.legal.LegalRegisterThreeActivity;
import cn.velrilor.zwxt.ui.register.legal.LegalRegisterTwoActivity;
import cn.velrilor.zwxt.ui.register.person.PersonRegisterActivity;
import cn.velrilor.zwxt.ui.update.CommLegalResetPwdActivity;
import cn.velrilor.zwxt.ui.update.CommPerSonResetPwdActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import testing.Wait;

/** The password resets and registrations, from the login screen's links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RegisterTest {

    @BeforeClass
    public static void server() {
        PersonLoginTest.server();
    }

    @Before
    public void signedOut() {
        AppTesting.signedOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() {
        Wait.settle();
    }

    /** Types the phone, passwords, slides, asks for the code and types it. */
    static void account(Activity screen, String phone, String pwd) {
        type(screen, R.id.etPhone, phone);
        type(screen, R.id.etPwd, pwd);
        type(screen, R.id.etSurePwd, pwd);
        if (screen.findViewById(R.id.seekBar) != null) {
            slide(screen);
            type(screen, R.id.etCode, sms(() -> click(screen, R.id.tvCode), phone));
        }
        if (screen.findViewById(R.id.cbRead) != null) {
            ((CheckBox) screen.findViewById(R.id.cbRead)).setChecked(true);
        }
    }

    /** Closes the notice the screen opens with. */
    static void closeNotice() {
        dialog(R.id.tvNegative).findViewById(R.id.tvNegative).performClick();
    }

    /** A picture for the slot: the sheet's album entry, and the gallery hands back a JPEG file. */
    static void photo(Activity screen, int slot) throws Exception {
        click(screen, slot);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Wait.settle();
    }

    /** Skips the count-down of the dialog a registration ends with. */
    static void skip(Dialog done) {
        done.findViewById(R.id.tvOutTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry of the screen's bottom list. */
    static void pick(Activity screen, int field, String entry) {
        click(screen, field);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    static JsonObject lastRow(String table) {
        List<JsonObject> rows = SERVER.table(table);
        return rows.get(rows.size() - 1);
    }

    /** The legal register screen, from the legal login's "register" link, with its notice closed. */
    static LegalRegisterActivity legalRegister() {
        LoginActivity login = legalLogin();
        click(login, R.id.tvRegister);
        LegalRegisterActivity register = next(login, LegalRegisterActivity.class);
        closeNotice();
        return register;
    }

    /** A personal password reset by SMS; the passwords must match. */
    @Test
    public void personalPasswordIsReset() {
        LoginActivity login = PersonLoginTest.login();
        click(login, R.id.tvForgetPwd);
        CommPerSonResetPwdActivity reset = next(login, CommPerSonResetPwdActivity.class);
        account(reset, "13700000002", "NewPass123");
        type(reset, R.id.etSurePwd, "NewPass124");
        click(reset, R.id.tvReal);
        assertEquals("两次输入密码不一致", toast());
        type(reset, R.id.etSurePwd, "NewPass123");
        click(reset, R.id.tvReal);
        PersonLoginTest.until(reset::isFinishing);
        assertEquals("重置成功", toast());
        assertEquals("NewPass123", SERVER.table("app_users").stream()
                .filter(u -> u.get("id").getAsLong() == 17002).findFirst().get().get("pwd").getAsString());
    }

    /** A manager's password reset for the company chosen among the phone's. */
    @Test
    public void managerPasswordIsReset() {
        LoginActivity login = legalLogin();
        click(login, R.id.tvForgetPwd);
        CommLegalResetPwdActivity reset = next(login, CommLegalResetPwdActivity.class);
        type(reset, R.id.etPhone, "13700000003");
        choose("成都乙商贸有限公司");
        account(reset, "13700000003", "NewPass123");
        click(reset, R.id.tvReal);
        PersonLoginTest.until(reset::isFinishing);
        assertEquals("重置成功", toast());
        assertEquals("NewPass123", SERVER.table("app_users").stream()
                .filter(u -> u.get("id").getAsLong() == 17004).findFirst().get().get("pwd").getAsString());
    }

    /** A known phone is offered the login; a new one registers and is led to verification. */
    @Test
    public void aPersonRegisters() {
        LoginActivity login = PersonLoginTest.login();
        click(login, R.id.tvRegister);
        PersonRegisterActivity register = next(login, PersonRegisterActivity.class);
        closeNotice();
        type(register, R.id.etPhone, "13800000001");
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        account(register, "13700000051", "Abc12345");
        ((CheckBox) register.findViewById(R.id.cbRead)).setChecked(false);
        click(register, R.id.tvReal);
        assertEquals("请先阅读并同意《天府通办网注册协议》", toast());
        ((CheckBox) register.findViewById(R.id.cbRead)).setChecked(true);
        click(register, R.id.tvReal);
        Dialog done = dialog(R.id.tvNumber);
        assertEquals(lastRow("app_users").get("id").getAsString(), ((TextView) done.findViewById(R.id.tvNumber)).getText().toString());
        skip(done);
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("用户13700000051", lastRow("app_users").get("nickName").getAsString());
        assertTrue(CacheUtils.getToken() != null && register.isFinishing());
    }

    /** Online legal registration: the type is picked (twice), the company and its legal person verified, the face checked, then the account opened. */
    @Test
    public void aCompanyRegistersOnline() {
        LegalRegisterActivity register = legalRegister();
        tap(register.getWindow().getDecorView(), "四川省");
        tap(register.getWindow().getDecorView(), "中国大陆");
        pick(register, R.id.tvLegalType, "企业法人");
        Dialog types = ShadowDialog.getLatestDialog();
        Wait.until(() -> !types.isShowing(), 5_000);
        types.dismiss(); // a closed sheet dismissed again still closes on the next pick
        pick(register, R.id.tvLegalType, "企业法人");
        Wait.until(() -> !types.isShowing(), 5_000);
        click(register, R.id.tvReal);
        assertEquals("请输入法定代表人/负责人姓名", toast());
        type(register, R.id.realName, "王五");
        type(register, R.id.idNumber, "51010419920303123X");
        type(register, R.id.providerName, "成都丁文化有限公司");
        type(register, R.id.setupCode, "91510100MA6C000004");
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
        click(register, R.id.tvReal);
        PersonLoginTest.liveFace(register);
        ShadowActivity.IntentForResult started = PersonLoginTest.forResult(register,
                i -> i.getComponent() != null && LegalRegisterOneActivity.class.getName().equals(i.getComponent().getClassName()));
        LegalRegisterOneActivity one = next(register, LegalRegisterOneActivity.class);
        account(one, "13700000061", "Abc12345");
        click(one, R.id.tvReal);
        skip(dialog(R.id.tvNumber));
        shadowOf(register).receiveResult(started.intent, shadowOf(one).getResultCode(), null);
        assertTrue(register.isFinishing());
        assertEquals("91510100MA6C000004", lastRow("app_users").get("setupCode").getAsString());
        assertEquals("0", lastRow("app_legal_auth_logs").get("resultFlag").getAsString());
    }

    /** A C04 body registers for review: unit, code and three photos, then the account's encrypted form. */
    @Test
    public void anOtherBodyRegistersForReview() throws Exception {
        LegalRegisterActivity register = legalRegister();
        tap(register.getWindow().getDecorView(), "四川省");
        tap(register.getWindow().getDecorView(), "中国大陆");
        pick(register, R.id.tvLegalType, "其他机构");
        click(register, R.id.tvReal);
        LegalRegisterFourActivity four = next(register, LegalRegisterFourActivity.class);
        type(four, R.id.providerName, "成都某协会");
        pick(four, R.id.tvCerType, "其他单位证照");
        type(four, R.id.setupCode, "51510100MJ0000001X");
        click(four, R.id.tvNext);
        assertEquals("请选择机构证件", toast());
        photo(four, R.id.ivCertificates);
        type(four, R.id.legalUser, "赵六");
        type(four, R.id.legalIdNumber, "510104198804041236");
        photo(four, R.id.ivPositive);
        photo(four, R.id.ivBack);
        click(four, R.id.tvNext);
        LegalRegisterFiveActivity five = next(four, LegalRegisterFiveActivity.class);
        account(five, "13700000071", "Abc12345");
        click(five, R.id.tvReal);
        skip(dialog(R.id.tvOutTime));
        assertEquals(Activity.RESULT_OK, shadowOf(five).getResultCode());
        JsonObject form = lastRow("app_legal_reviews");
        assertEquals("成都某协会", form.get("providerName").getAsString());
        assertEquals("C04", form.get("accountType").getAsString());
        assertEquals("imgId1,imgId4,imgId5", form.get("images").getAsString());
    }

    /** An agent verified by SMS registers the company for review, with four photos, in an encrypted form. */
    @Test
    public void anAgentRegistersTheCompany() throws Exception {
        LegalRegisterActivity register = legalRegister();
        tap(register.getWindow().getDecorView(), "非四川省");
        click(register, R.id.tvReal);
        LegalRegisterTwoActivity two = next(register, LegalRegisterTwoActivity.class);
        type(two, R.id.userName, "赵六");
        type(two, R.id.userNumber, "510104198804041236");
        type(two, R.id.etPhone, "13700000081");
        click(two, R.id.tvReal);
        assertEquals("正在校验，请稍后！", toast());
        slide(two);
        type(two, R.id.etCode, sms(() -> click(two, R.id.tvCode), "13700000081"));
        click(two, R.id.tvReal);
        LegalRegisterThreeActivity three = next(two, LegalRegisterThreeActivity.class);
        closeNotice();
        pick(three, R.id.tvLegalType, "企业法人");
        type(three, R.id.providerName, "重庆某科技有限公司");
        type(three, R.id.setupCode, "91500000MA5U000001");
        photo(three, R.id.ivCertificates);
        type(three, R.id.legalUser, "钱八");
        type(three, R.id.legalIdNumber, "510104197001011231");
        photo(three, R.id.ivPositive);
        photo(three, R.id.ivBack);
        photo(three, R.id.ivHold);
        account(three, "13700000082", "Abc12345");
        click(three, R.id.tvRegister);
        skip(dialog(R.id.tvOutTime));
        assertEquals(Activity.RESULT_OK, shadowOf(three).getResultCode());
        JsonObject form = lastRow("app_legal_reviews");
        assertEquals("赵六", form.get("regUser").getAsString());
        assertEquals("C01", form.get("accountType").getAsString());
        assertEquals("imgId1,imgId4,imgId5,imgId6", form.get("images").getAsString());
    }
}
