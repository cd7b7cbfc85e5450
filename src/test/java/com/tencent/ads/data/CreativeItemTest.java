/*
 * Parses a small creative XML with the JDK DOM parser and hands its root element to CreativeItem.
 * The test checks that report items come from the reportitem children of reportUrlOther, and click
 * items from those of clickReportUrlOther. Each item's url, reporttime and clicktype are read as
 * the values the XML holds.
 */
package com.tencent.ads.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/** Report URLs of a creative are read from its "reportitem" nodes. */
@RunWith(RobolectricTestRunner.class)
public class CreativeItemTest {
    @Test
    public void reportItemsAreReadFromReportitemNodes() throws Exception {
        // Each container holds one reportitem; the click item also carries reporttype 1, which the
        // test does not check.
        String xml = "<creative><id>c1</id><duration>15</duration>"
                + "<reportUrlOther><reportitem><url>http://127.0.0.1/r1</url><reporttime>5</reporttime></reportitem></reportUrlOther>"
                + "<clickReportUrlOther><reportitem><url>http://127.0.0.1/c1</url><reporttype>1</reporttype>"
                + "<clicktype>2</clicktype></reportitem></clickReportUrlOther></creative>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // CreativeItem gets the root element itself, not the Document.
        CreativeItem item = new CreativeItem(doc.getDocumentElement());
        assertEquals(1, item.getReportOtherItems().length);
        assertEquals("http://127.0.0.1/r1", item.getReportOtherItems()[0].getUrl());
        // reporttime "5" in the XML is expected back as the int 5.
        assertEquals(5, item.getReportOtherItems()[0].getReportTime());
        assertEquals(2, item.getReportClickItems()[0].getClickType());
    }
}
