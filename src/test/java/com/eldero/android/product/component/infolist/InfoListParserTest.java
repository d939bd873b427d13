package com.eldero.android.product.component.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The info list rests on this parser: the infolist reply becomes cached rows, an error reply one message. */
@RunWith(RobolectricTestRunner.class)
public class InfoListParserTest {

    @Test
    public void resourcesBecomeRowsWithTheirResource() {
        String reply = "{\"flag\":\"7\",\"resource\":[{\"resourceid\":\"r1\",\"resname\":\"News\",\"infonum\":\"2\","
                + "\"resourcetitle\":[{\"titleid\":\"t1\",\"titletext\":\"A\",\"titlesubtext\":\"x y\","
                + "\"imageurl\":\"p_source.jpg\"},{\"titleid\":\"t2\",\"titletext\":\"B\",\"iscomment\":0}]}]}";
        List<InfoListEntity> list = new InfoListParser().parseInfoList(reply);
        assertEquals(1, list.size());
        assertEquals("7", list.get(0).getFlag());
        assertEquals("2", list.get(0).getInfonum());
        List<InfoBean> rows = list.get(0).getInfo();
        assertEquals(2, rows.size());
        InfoBean first = rows.get(0);
        assertEquals("c", first.getMark());
        assertEquals("r1", first.getResourceId());
        assertEquals("News", first.getResName());
        assertEquals("xy", first.getTitleSubtext());
        assertEquals("p_middle.jpg", first.getImageurl());
        assertEquals(1, first.getIscomment());
        assertEquals(0, rows.get(1).getIscomment());
    }

    @Test
    public void anErrorReplyGivesOneEmptyEntityAndBrokenJsonNothing() {
        List<InfoListEntity> list = new InfoListParser().parseInfoList("{\"modecode\":\"500\",\"message\":\"busy\"}");
        assertEquals(1, list.size());
        assertNull(list.get(0).getInfo());
        assertNull(list.get(0).getFlag());
        assertEquals(0, new InfoListParser().parseInfoList("not json").size());
    }
}
