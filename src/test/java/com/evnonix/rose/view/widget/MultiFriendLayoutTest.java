package com.evnonix.rose.view.widget;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.page.friend.activity.FriendDetailActivity;
import com.evnonix.rose.page.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The supporters row of a project on the home list. */
public class MultiFriendLayoutTest extends ServerTest {
    @Test
    public void inTheExpandedRowATapOpensTheFriendTapped() throws Exception {
        // Returns the 12 supporter ids in the order they were added.
        List<String> investors = server.store().addInvestors("P1012", 12);
        AccountManager.getInstance().saveUserInfo(null);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ListView list = (ListView) home.findViewById(R.id.list);
        // Rows are found by title, because their position depends on the server's order.
        await(() -> row(list, "民宿翻新") != null);
        View row = row(list, "民宿翻新");

        row.findViewById(R.id.Expand).performClick();
        ViewGroup names = (ViewGroup) row.findViewById(R.id.InvestFriends);
        // With 12 supporters every name is present after expanding.
        assertEquals(1 + 12, names.getChildCount()); // "支持的好友", then each supporter
        // Child 0 is the label, so child 12 is the 12th supporter, investors.get(11).
        names.getChildAt(12).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(investors.get(11), next.getStringExtra("friend_id"));
        // Destroys the activity so it does not outlive the test.
        controller.destroy();
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.Title);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }
}
