package com.evnonix.rose.view.widget;

import com.evnonix.rose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** AttributeView's row attributes. */
@RunWith(RobolectricTestRunner.class)
public class AttributeViewTest {
    @Test
    public void aRowWithAnIconAndNoArrowShowsNoArrow() {
        // Only iconRes is set; the arrow attribute is left at its default.
        AttributeView row = new AttributeView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.iconRes, "@color/white").build());

        assertNotNull(row.findViewById(R.id.ImageView));
        assertNotNull(row.findViewById(R.id.ArrowViewStub)); // still a stub: the arrow was never inflated
    }
}
