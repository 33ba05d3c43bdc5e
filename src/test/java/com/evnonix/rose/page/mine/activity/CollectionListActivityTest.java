package com.evnonix.rose.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.page.project.activity.WebDetailActivity;
import com.evnonix.rose.utils.MoneyFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyFragment's projects rows: the user's collections with their contributions and repayment plans, and investments. */
public class CollectionListActivityTest extends ServerTest {
    private static final String MOBILE = "13800000001"; // u1001 collects P1001 (repaying), P1007 and P1011

    @Test
    public void collectionRowListsTheUsersProjectsAndItsButtonsOpenTheirScreens() throws Exception {
        login(MOBILE);
        CollectionListActivity collections = openFromMy(R.id.LayoutCollection, CollectionListActivity.class);
        View row = rowOf(collections, "P1001");

        // The row's amount is the sum of P1001's repayments with status 0; for example, open ones
        // of 500 and 300 give 800.
        long due = 0;
        for (Store.Repayment p : server.store().repayments()) if (p.sn.equals("P1001") && p.status == 0) due += p.amount;
        assertEquals("工作室设备升级", text(row, R.id.TextViewTitle));
        assertEquals("还款中", text(row, R.id.TextViewStatus));
        // The expected text uses the same formatter call as the row, so only the sum is under
        // test.
        assertEquals(MoneyFormatter.format(due, true), text(row, R.id.TextViewRepayMoney));
        // Each click is checked with started(), which takes that intent off the queue, so the next
        // check sees the next screen. The detail screen reads "ProjectSn", the other two read
        // "sn".
        click(row.findViewById(R.id.LayoutTitle));
        assertEquals("P1001", started(collections, WebDetailActivity.class).getStringExtra("sn"));
        click(row.findViewById(R.id.ButtonInvestDetail));
        assertEquals("P1001", started(collections, InvestmentDetailActivity.class).getStringExtra("ProjectSn"));
        click(row.findViewById(R.id.ButtonRepaymentPlan));
        assertEquals("P1001", started(collections, RepaymentPlanActivity.class).getStringExtra("sn"));
    }

    @Test
    public void collectionsOfAUserWithoutProjectsShowTheEmptyTextAndAReloadAfterAPullRefreshShowsTheLoadingState() throws Exception {
        login("13900010005");
        CollectionListActivity collections = openFromMy(R.id.LayoutCollection, CollectionListActivity.class);
        TextView empty = (TextView) collections.findViewById(R.id.StateEmptyText);
        await(empty::isShown);
        assertEquals("暂无筹款的项目", empty.getText().toString());

        // The pull refresh must finish first; reload is checked from an idle list.
        collections.getListView().startRefresh();
        await(() -> !collections.getModel().isLoadingData());

        collections.reload();
        // Right after reload the empty text is hidden while loading, then comes back when the
        // empty result arrives.
        assertFalse(empty.isShown());
        await(empty::isShown);
    }

    @Test
    public void contributionsAndRepaymentPlanOfACollectionShowTheServersRecords() throws Exception {
        login(MOBILE);
        CollectionListActivity collections = openFromMy(R.id.LayoutCollection, CollectionListActivity.class);
        View row = rowOf(collections, "P1001");

        click(row.findViewById(R.id.ButtonInvestDetail));
        InvestmentDetailActivity details = follow(collections, InvestmentDetailActivity.class);
        await(() -> details.getListAdapter().getCount() == 3); // the three investors' paid orders
        // Position 0 is the newest order. A null convertView makes the adapter bind a fresh row.
        View newest = details.getListAdapter().getView(0, null, details.getListView());
        assertEquals("1000.00元x4", text(newest, R.id.TextViewAmount));
        assertEquals("年化8%回报（刘洋）", text(newest, R.id.TextViewRepayAmount));

        click(row.findViewById(R.id.ButtonRepaymentPlan));
        RepaymentPlanActivity plan = follow(collections, RepaymentPlanActivity.class);
        await(() -> plan.getListAdapter().getCount() == 3);
        // This needs the plan's first row to match the store's first repayment, so both must be in
        // the same order.
        Store.Repayment first = server.store().repayments().get(0);
        View line = plan.getListAdapter().getView(0, null, plan.getListView());
        assertEquals(MoneyFormatter.format(first.amount, false) + "元", text(line, R.id.Money));
    }

    @Test
    public void repaymentPlanOfTwentyOrMoreRowsLoadsThemOnce() throws Exception {
        String mobile = "13900010004";
        login(mobile);
        // 25 rows is more than a 20-row page, yet the whole plan arrives in one load.
        server.store().addRepayments("P1002", mobile, 25);
        // The intent is built by hand with the extras RepaymentPlanActivity.start would give.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepaymentPlanActivity.class)
                .putExtra("sn", "P1002").putExtra("isComplete", false); // the extras RepaymentPlanActivity.start gives
        RepaymentPlanActivity plan = Robolectric.buildActivity(RepaymentPlanActivity.class, intent).setup().get();
        await(() -> plan.getListAdapter().getCount() == 25);

        View footer = plan.findViewById(R.id.refresh_footer_content);
        // With everything loaded the footer is hidden, and a click on it must start no second load
        // or add duplicate rows.
        assertEquals(View.GONE, footer.getVisibility());
        click(footer);
        assertFalse(plan.getModel().isLoadingData());
        assertEquals(25, plan.getListAdapter().getCount());
    }

    @Test
    public void investmentRowListsTheProjectsTheUserPaidForAndOpensTheContributions() throws Exception {
        login(MOBILE);
        InvestmentListActivity investments = openFromMy(R.id.LayoutInvestment, InvestmentListActivity.class);
        // The count is a lower bound because the user may hold more investments than the three
        // checked.
        await(() -> investments.getListAdapter().getCount() >= 3);

        int p1006 = -1;
        StringBuilder sns = new StringBuilder();
        for (int i = 0; i < investments.getListAdapter().getCount(); i++) {
            String sn = ((Project) investments.getListAdapter().getItem(i)).sn;
            sns.append(sn).append(' ');
            if (sn.equals("P1006")) p1006 = i;
        }
        // The message lists the sns found, so a failure shows what the list held.
        assertTrue(sns.toString(), sns.toString().contains("P1002") && sns.toString().contains("P1004") && p1006 >= 0);
        ListView list = investments.getListView();
        // Item positions count the list's header views, so the header count is added to the
        // adapter index.
        list.performItemClick(null, p1006 + list.getHeaderViewsCount(), 0);
        InvestmentDetailActivity mine = follow(investments, InvestmentDetailActivity.class);
        await(() -> mine.getListAdapter().getCount() == 1); // the user's own order only
        assertEquals("50.00元x20", text(mine.getListAdapter().getView(0, null, mine.getListView()), R.id.TextViewAmount));
    }

    /** HomeActivity's "my" tab, then the row. */
    private static <T extends Activity> T openFromMy(int rowId, Class<T> cls) {
        // A new home each call, so no tab state carries between calls.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(((ViewGroup) home.findViewById(R.id.TabPageIndicator)).getChildAt(2));
        click(home.getFragment(2).getView().findViewById(rowId));
        return follow(home, cls);
    }

    /** The bound row of the project sn, once the list has loaded. */
    private static View rowOf(BaseListViewActivity list, String sn) throws Exception {
        // The first load has to finish before rows can be searched.
        await(() -> list.getListAdapter().getCount() > 0);
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (((UserApi.CollectionProject) list.getListAdapter().getItem(i)).sn.equals(sn)) {
                return list.getListAdapter().getView(i, null, list.getListView());
            }
        }
        // A missing project fails the test instead of returning null.
        throw new AssertionError("no " + sn);
    }

    private static Intent started(Activity from, Class<?> cls) {
        // Taking the intent removes it from the queue, so successive calls see screens in the
        // order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
