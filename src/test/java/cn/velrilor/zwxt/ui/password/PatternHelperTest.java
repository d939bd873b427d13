package cn.velrilor.zwxt.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.velrilor.zwxt.utils.CacheUtils;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gesture-password rules that APP-04 (unlock) and the Settings switch rest on. */
@RunWith(RobolectricTestRunner.class)
public class PatternHelperTest {

    private static final List<Integer> Z = Arrays.asList(0, 1, 2, 4, 6, 7, 8);
    private static final List<Integer> L = Arrays.asList(0, 3, 6, 7, 8);

    @Before
    public void setUp() {
        CacheUtils.clearPwd();
    }

    @Test
    public void settingNeedsFourPointsAndTheSamePatternTwice() {
        PatternHelper helper = new PatternHelper();
        helper.validateForSetting(Arrays.asList(0, 1, 2));
        assertFalse(helper.isOk());

        helper.validateForSetting(Z);
        assertTrue(helper.isOk());
        assertFalse(helper.isFinish());

        // A different repeat fails and starts over: the next drawing is a first drawing again.
        helper.validateForSetting(L);
        assertFalse(helper.isOk());
        helper.validateForSetting(L);
        assertTrue(helper.isOk());
        assertFalse(helper.isFinish());
        assertNull(CacheUtils.getGesturePwd());

        helper.validateForSetting(L);
        assertTrue(helper.isOk() && helper.isFinish());

        PatternHelper checker = new PatternHelper();
        checker.validateForChecking(L);
        assertTrue(checker.isOk() && checker.isFinish());
    }

    @Test
    public void checkingAllowsFiveWrongPatternsThenRefusesEvenTheRightOne() {
        CacheUtils.saveGesturePwd("0,1,2,4,6,7,8");
        PatternHelper helper = new PatternHelper();
        for (int remain = 4; remain >= 1; remain--) {
            helper.validateForChecking(L);
            assertFalse(helper.isOk() || helper.isFinish());
            assertEquals(remain, helper.getRemainTimes());
        }
        helper.validateForChecking(L);
        assertTrue(helper.isFinish());
        assertEquals(0, helper.getRemainTimes());

        helper.validateForChecking(Z);
        assertFalse(helper.isOk());
        assertTrue(helper.isFinish());
    }
}
