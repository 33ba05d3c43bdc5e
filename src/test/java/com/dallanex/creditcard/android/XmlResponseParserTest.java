package com.dallanex.creditcard.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The gateway's XML replies read into a map. */
@RunWith(RobolectricTestRunner.class)
public class XmlResponseParserTest {
    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyCardFieldLeavesTheFieldUnsetAndKeepsTheReply() {
        // An empty cardId element sits inside the list, after retCode, so both the reply and the
        // bank entry must still parse around it.
        Map<String, Object> map = XmlResponseParser.parseXmlToMap("<ans><retCode>0000</retCode>"
                + "<hisBankList><bank><bankName>招商银行</bankName><cardId></cardId></bank></hisBankList></ans>");

        assertEquals("0000", map.get("retCode"));
        // Each bank element comes back as a CardItem in a list, hence the unchecked cast.
        CardItem card = ((List<CardItem>) map.get("hisBankList")).get(0);
        assertEquals("招商银行", card.getBankName());
        // An empty element leaves the field null, not an empty string.
        assertNull(card.getCardId());
    }
}
