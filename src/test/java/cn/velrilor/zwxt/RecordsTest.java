package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.MineTesting.back;
import static cn.velrilor.zwxt.MineTesting.choose;
import static cn.velrilor.zwxt.MineTesting.confirm;
import static cn.velrilor.zwxt.MineTesting.follow;
import static cn.velrilor.zwxt.MineTesting.shows;
import static cn.velrilor.zwxt.MineTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import cn.velrilor.zwxt.entity.PhotoInfos;
import cn.velrilor.zwxt.ui.apply.MineApplyActivity;
import cn.velrilor.zwxt.ui.certificate.CertificateListActivity;
import cn.velrilor.zwxt.ui.collection.MineCollectionActivity;
import cn.velrilor.zwxt.ui.evaluate.MineEvaluateActivity;
import cn.velrilor.zwxt.ui.foot.FootPrintActivity;
import cn.velrilor.zwxt.ui.images.ImagesPreviewActivity;
import cn.velrilor.zwxt.ui.logistics.LogisticsActivity;
import cn.velrilor.zwxt.ui.material.MaterialActivity;
import cn.velrilor.zwxt.ui.message.MessageActivity;
import cn.velrilor.zwxt.ui.message.MessageDetailsActivity;
import cn.velrilor.zwxt.ui.web.WebViewActivity;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testing.Wait;

/** The mine tab's records: messages, applications, evaluations, deliveries, footprints, collections, materials, certificates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RecordsTest {

    @BeforeClass
    public static void server() {
        AppTesting.SERVER.getClass();
    }

    @After
    public void settle() {
        Wait.settle();
        MineTesting.reseed();
    }

    /** The screen a row of the mine tab opens. */
    private static <T extends Activity> T open(String row, Class<T> screen) {
        MainActivity main = MineTesting.mineTab();
        tap(main, row);
        return follow(main, screen);
    }

    private static boolean listed(Activity screen, String text) {
        return MineTesting.onScreen(screen.getWindow().getDecorView(), text) != null;
    }

    /** Selects a status tab and waits for its list, drawing frames as the screen would (the pager scrolls in them). */
    private static void tab(Activity screen, String title, String shown) {
        tap(screen, title);
        View root = screen.getWindow().getDecorView();
        MineTesting.until(() -> {
            root.draw(new Canvas());
            return listed(screen, shown);
        });
    }

    /** The text leaves the screen. */
    private static void gone(Activity screen, String text) {
        MineTesting.until(() -> !listed(screen, text));
    }

    private static int rows(String table) {
        return SERVER.table(table).size();
    }

    /** The web page a screen opened. */
    private static String page(Activity from) {
        Intent web = MineTesting.started(from);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("url");
    }

    /** The preview shows one picture, a file that decodes as an image. */
    @SuppressWarnings("unchecked")
    private static void previews(Activity from) {
        ImagesPreviewActivity preview = follow(from, ImagesPreviewActivity.class);
        List<PhotoInfos> photos = (List<PhotoInfos>) preview.getIntent().getSerializableExtra("photos");
        assertEquals(1, photos.size());
        assertTrue(BitmapFactory.decodeFile(photos.get(0).getPath()).getWidth() > 0);
    }

    /** The list; a detail marks its message read and deletes it; then all read, all deleted. */
    @Test
    public void messagesAreReadAndDeleted() {
        MessageActivity messages = open("我的消息", MessageActivity.class);
        shows(messages, "实名认证成功");
        View first = MineTesting.row(shows(messages, "您的办件已受理"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewRead).getVisibility());
        first.findViewById(R.id.tvDetails).performClick();

        MessageDetailsActivity details = follow(messages, MessageDetailsActivity.class);
        shows(details, "您申请的出生医学证明办理已受理，请留意办理进度。");
        Wait.until(() -> SERVER.table("app_messages").get(0).get("isRead").getAsString().equals("1"));
        details.findViewById(R.id.lyTitleBarRight).performClick();
        choose("删除");
        Wait.until(details::isFinishing);
        back(messages, details);
        gone(messages, "您的办件已受理");
        assertEquals(2, rows("app_messages"));

        messages.findViewById(R.id.lyTitleBarRight).performClick();
        choose("全部已读");
        Wait.until(() -> SERVER.table("app_messages").stream().allMatch(m -> m.get("isRead").getAsString().equals("1")));
        messages.findViewById(R.id.lyTitleBarRight).performClick();
        choose("全部删除");
        Wait.until(() -> rows("app_messages") == 0 && !listed(messages, "实名认证成功"));
    }

    /** All applications, then one status; a button opens its tracking page. */
    @Test
    public void applicationsAreListedByStatus() {
        MineApplyActivity applies = open("我的办件", MineApplyActivity.class);
        shows(applies, "出生医学证明办理");
        shows(applies, "居住证申领");
        assertTrue(!listed(applies, "企业名称变更登记"));
        tab(applies, "已完成", "就业失业登记");
        assertTrue(!listed(applies, "出生医学证明办理"));
        tap(applies, "办件追踪");
        assertEquals("web/apply/track.html?applyId=a2&shardKey=sk-a2", page(applies));
    }

    /** Evaluations waiting, and those given with their score. */
    @Test
    public void evaluationsAreListedByStatus() {
        MineEvaluateActivity evaluations = open("我的评价", MineEvaluateActivity.class);
        shows(evaluations, "就业失业登记");
        tab(evaluations, "已评价", "社保卡补办");
        assertTrue(!listed(evaluations, "就业失业登记"));
    }

    /** All deliveries, then those received. */
    @Test
    public void deliveriesAreListedByStatus() {
        LogisticsActivity deliveries = open("我的物流", LogisticsActivity.class);
        shows(deliveries, "SF1000000001");
        shows(deliveries, "SF1000000002");
        tab(deliveries, "已收件", "SF1000000002");
        assertTrue(!listed(deliveries, "SF1000000001"));
    }

    /** All footprints, today's, and the week's; one opens its guide. */
    @Test
    public void footprintsAreListedByTime() {
        FootPrintActivity footprints = open("我的足迹", FootPrintActivity.class);
        shows(footprints, "居住证申领");
        tab(footprints, "今天", "出生医学证明办理");
        assertTrue(!listed(footprints, "就业失业登记"));
        tab(footprints, "本周", "就业失业登记");
        assertTrue(!listed(footprints, "居住证申领"));
        tap(footprints, "就业失业登记");
        assertTrue(page(footprints).startsWith("workguide/guide.html?eventId=e2&token="));
    }

    /** A collection opens its guide; it is deleted only once confirmed. */
    @Test
    public void collectionIsViewedThenDeleted() {
        MineCollectionActivity collections = open("我的收藏", MineCollectionActivity.class);
        tap(collections, "出生医学证明办理");
        choose("查看");
        assertTrue(page(collections).startsWith("workguide/guide.html?eventId=e1&token="));

        tap(collections, "居住证申领");
        choose("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals(2, rows("app_collections"));
        tap(collections, "居住证申领");
        choose("删除");
        confirm();
        Wait.until(() -> rows("app_collections") == 1 && !listed(collections, "居住证申领"));
    }

    /** A picture is downloaded into the preview; a file is deleted only once confirmed. */
    @Test
    public void materialIsViewedThenDeleted() {
        MaterialActivity materials = open("我的材料", MaterialActivity.class);
        tap(materials, "身份证正面.png");
        choose("查看");
        previews(materials);

        tap(materials, "申请表.txt");
        choose("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals(2, rows("app_files"));
        tap(materials, "申请表.txt");
        choose("删除");
        confirm();
        Wait.until(() -> rows("app_files") == 1 && !listed(materials, "申请表.txt"));
    }

    /** A credential card of the mine tab lists the certificates; one is shown as a picture. */
    @Test
    public void certificateIsShown() {
        CertificateListActivity certificates = open("电子身份证明", CertificateListActivity.class);
        shows(certificates, "机动车驾驶证");
        tap(certificates, "居民身份证");
        choose("查看");
        previews(certificates);
    }
}
