package cn.velrilor.zwxt;

import static cn.velrilor.zwxt.AppTesting.SERVER;
import static cn.velrilor.zwxt.AppTesting.shownText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import cn.velrilor.zwxt.ui.feedback.FeedBackActivity;
import cn.velrilor.zwxt.ui.file.FileBrowseActivity;
import cn.velrilor.zwxt.ui.work.LegalWorkFragment;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testing.Wait;

/** Screens that no code in the tree starts, on the hosts that hold them. */
@RunWith(RobolectricTestRunner.class)
public class HostedScreensTest {

    @BeforeClass
    public static void server() {
        SERVER.getClass();
    }

    @Before
    public void signedOut() {
        AppTesting.signedOut();
    }

    @After
    public void settle() {
        Wait.settle();
    }

    private static TextView shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        Wait.until(() -> shownText(root, text) != null);
        return shownText(root, text);
    }

    /** The legal hot list, shown as a page of the work tab's pager shows it, holds the area's most visited legal item. */
    @Test
    public void legalHotListShowsTheTopLegalItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegalWorkFragment legal = new LegalWorkFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, legal).commitNow();
        legal.setUserVisibleHint(true);
        shows(main, "企业设立登记");
        assertNull(shownText(main.getWindow().getDecorView(), "公章刻制备案"));
    }

    /** The feedback topics; a pick is the one marked. */
    @Test
    public void aFeedbackTopicIsPicked() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent().putExtra("title", "意见反馈")).setup().get();
        shows(feedback, "意见反馈");
        ((View) shows(feedback, "很卡").getParent()).performClick();
        assertTrue(shows(feedback, "很卡").isSelected());
        ((View) shows(feedback, "不知道怎么用").getParent()).performClick();
        Wait.until(() -> !shows(feedback, "很卡").isSelected());
        assertTrue(shows(feedback, "不知道怎么用").isSelected());
        assertFalse(shows(feedback, "好用").isSelected());
    }

    /**
     * A host opens a downloaded file on the reader; X5, without its core here, hands the file (through
     * its FileProvider) to its chooser of other apps, which offers QQ Browser.
     */
    @Test
    public void aLocalFileGoesToTheReadersChooser() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/guide.docx");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Robolectric.buildActivity(FileBrowseActivity.class, new Intent().putExtra("filePath", file.getPath())).setup();
        assertNotNull(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ浏览器"));
    }
}
