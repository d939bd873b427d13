package cn.com.torromex.sccaauthsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.lansatec.libproject.LiveActivity;
import com.galsafen.ocrmanager.OcrScanResultEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SDK-11: the OCR fields are confirmed, must all be filled and, when registering, match the form. */
@RunWith(RobolectricTestRunner.class)
public class IdCardShowActivityTest {

    @Test
    public void fieldsAreCheckedBeforeTheFaceCheck() {
        Application app = RuntimeEnvironment.getApplication();
        OcrScanResultEntity card = new OcrScanResultEntity();
        card.setName("王五");
        card.setIdNum("510104199203031234");
        card.setGender("男");
        card.setNation("汉");
        card.setBirthday("19920303");
        card.setAddress("成都市武侯区");
        card.setAuthority("成都市公安局武侯分局");
        card.setStartTime("20150101");
        card.setTimeLimit("20350101");
        CacheUtils.saveRegisterOcrCache(app, card);
        Intent intent = new Intent(app, IdCardShowActivity.class).putExtra("opType", "register")
                .putExtra("realName", "王五").putExtra("idNumber", "510104199203031235").putExtra("phoneNumber", "13900000001");
        IdCardShowActivity activity = Robolectric.buildActivity(IdCardShowActivity.class, intent).setup().get();
        assertNull(CacheUtils.getRegisterOcrCache(app));
        ViewGroup rows = activity.findViewById(R.id.showContent);
        assertEquals(9, rows.getChildCount());
        EditText gender = rows.getChildAt(2).findViewById(R.id.titleVal);
        assertEquals("男", gender.getText().toString());

        gender.setText("");
        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals(app.getString(R.string.param_error), ShadowToast.getTextOfLatestToast());

        gender.setText("男");
        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals("OCR识别的身份证与传入的证件信息不匹配", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) rows.getChildAt(1).findViewById(R.id.titleVal)).setText("510104199203031235");
        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
