/*
 * Lists the support schemes of one project, named by the "sn" extra, and leads the user from a
 * chosen scheme to payment. A page model fetches the rewards and, while converting the response,
 * also stores the title, category and collector id in activity fields. Each finished load installs
 * a fresh adapter and logs how long loading took. Tapping invest stores the reward and copies, and
 * payReward runs login, own-project, name, certification and payment steps in order. It stops at
 * the first step that opens another screen; the login listener and onActivityResult call payReward
 * again so the chain resumes.
 */
package com.evnonix.rose.page.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.model.Reward;
import com.evnonix.rose.page.friend.activity.FriendDetailActivity;
import com.evnonix.rose.page.home.event.HomeUpdateEvent;
import com.evnonix.rose.page.login.CertificateActivity;
import com.evnonix.rose.page.login.LoginActivity;
import com.evnonix.rose.page.login.UpdateNameActivity;
import com.evnonix.rose.page.pay.activity.PayActivity;
import com.evnonix.rose.page.project.view.RewardSchemeView;
import com.evnonix.rose.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@Route(route = "invest/list")
public class RewardSchemeActivity extends BaseListViewActivity {

    @Bind(R.id.list)
    ListView mListView;

    private String projectSn;
    private String projectTitle;

    private List<Reward> rewards = new ArrayList<>();


    private Reward selectedReward;
    private int copies;
    private String collectorId;
    private String category;


    /**
     * The project serial is stored under "sn", which onCreate reads back as projectSn.
     */
    public static void start(BaseActivity activity, String sn) {
        Intent intent = new Intent(activity, RewardSchemeActivity.class);
        intent.putExtra("sn", sn);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "选择支持方案");
        setContentView(R.layout.activity_purchage_select);
        ButterKnife.bind(this);

        projectSn = getIntent().getStringExtra("sn");

        // Registration on the event bus is paired with the unregister call in onDestroy.
        bus.register(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.view_reward_schema_header, null);
        mListView.addHeaderView(headerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        // Removes the login listener whether or not payReward ever added it.
        AccountManager.getInstance().removeListener(accountListener);
    }

    @Subscribe
    public void onHomeUpdate(HomeUpdateEvent event) {
        // After a payment elsewhere, the schemes are loaded again so copies and investors are current.
        reload();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        // The adapter shares the activity's model so it pages through the same request.
        PageRequestAdapter adapter = new RewardAdapter(this);
        adapter.setPageRequestModel((PageRequestModel) getModel());
        return adapter;
    }

    private final class RewardAdapter extends PageRequestAdapter<Reward> {

        public RewardAdapter(Context context) {
            super(context);
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder h = null;
            // Reuses a recycled row through its tag and creates a RewardSchemeView only when no
            // row is given.
            if (convertView == null) {
                h = new ViewHolder();
                RewardSchemeView view = new RewardSchemeView(mContext);
                h.itemView = view;
                convertView = h.itemView;
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            // Rows read the rewards field from the latest response, not the adapter's own items.
            // Each bind attaches a new listener.
            Reward reward = rewards.get(position);
            ((RewardSchemeView) h.itemView).setData(reward);
            ((RewardSchemeView) h.itemView).setRewardSchemeListener(new RewardSchemeListener());

            return convertView;
        }

        final class ViewHolder {
            View itemView;
        }
    }

    @Override
    protected final Model createModel() {
        return new RewardPageModel();
    }

    private final class RewardPageModel extends PageRequestModel<Reward> {

        /**
         * page and pageSize are ignored, so every request asks for the whole reward list of
         * projectSn.
         */
        @Override
        protected final Observable createPageLoadRequest(int page, int pageSize) {
            return AppComponents.getInstance().getApiClient().create(ProjectApi.class)
                    .getRewards(projectSn);
        }

        @Override
        protected final List<Reward> objectsFromResponse(Object o) {
            ProjectApi.RewardsResponse response = (ProjectApi.RewardsResponse) o;

            // Converting the response also fills the fields that payReward later needs, such as
            // category and collectorId.
            projectTitle = response.title;
            rewards = response.rewards;
            category = response.category;
            // When the response has no collector, collectorId keeps its previous value, which is
            // null before the first load.
            if (response.collector != null) {
                collectorId = response.collector.id;
            }

            return response.rewards;
        }
    }

    @Override
    public final void onModelStartLoad(Model model) {
        super.onModelStartLoad(model);
        startTiming();
    }

    /**
     * Each loaded page replaces the list's adapter with a new one, then logs the elapsed seconds
     * of the load.
     */
    public void onModelDidLoadPage(final int page, List items, boolean reachEnd) {

        mListView.setAdapter(createAdapter());

        stopTiming();
        EventLogger.log(createEvent("加载时长").addParam("秒数", getElapsedSeconds()));
    }

    /**
     * 支持点击事件
     */
    private class RewardSchemeListener implements RewardSchemeView.OnRewardSchemeListener {

        @Override
        public void onInvestorClick(String userId) {
            FriendDetailActivity.start(RewardSchemeActivity.this, userId);
        }

        @Override
        public void onInvestClick(Reward reward, int copies) {
            // The choice is kept in fields so that payReward can run again later, after login or a
            // result, without the click.
            selectedReward = reward;
            RewardSchemeActivity.this.copies = copies;
            payReward();
        }
    }


    /**
     * Each step runs only when the step before it passed. Login, name update and certification may
     * open another screen and return early; login, result 101 or result 102 run the chain again
     * from the start.
     */
    private void payReward() {
        // 未登录
        boolean isLogin = false;
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.launchWithNameUpdate(this, false);
            // The listener's onLogin calls payReward again once the user has logged in.
            AccountManager.getInstance().addListener(accountListener);
        } else {
            isLogin = true;
        }

        // 是否为自己发起的项目
        boolean notOwnProject = false;
        if (isLogin) {
            // A null collectorId never equals the user id, so the check passes when no collector
            // was returned.
            if (AccountManager.getInstance().getUserId().equals(collectorId)) {
                ToastUtils.showToast(this, "不允许支持自己的筹款项目");
            } else {
                notOwnProject = true;
            }
        }

        // 是否需要修改名字
        boolean nameDone = false;
        if (notOwnProject) {
            // A name update is asked for only when the reward carries updateUserInfo and the
            // account has no name.
            if (selectedReward.updateUserInfo != null && !AccountManager.getInstance().hasName()) {
                UpdateNameActivity.startForResult(this, selectedReward.updateUserInfo.skip, selectedReward.updateUserInfo.content);
            } else {
                nameDone = true;
            }
        }

        // 是否进行实名验证
        boolean certified = false;
        if (nameDone) {
            if (selectedReward.canCertified && !AccountManager.getInstance().isCertified()) {
                // Request code 101 is one of the two codes that onActivityResult accepts to
                // restart the chain.
                CertificateActivity.launch(this, 101);
            } else {
                certified = true;
            }
        }

        // 是否支付
        if (certified) {
            // A type matching none of the five schemes leaves rewardType null for the logged
            // event.
            String rewardType = null;
            if (selectedReward.type == Reward.RewardScheme.DONATION.value) {
                rewardType = "点击无回报";
            } else if (selectedReward.type == Reward.RewardScheme.BONUS.value) {
                rewardType = "点击纯产品";
            } else if (selectedReward.type == Reward.RewardScheme.PRODUCT.value) {
                rewardType = "点击本金产品";
            } else if (selectedReward.type == Reward.RewardScheme.GUARANTEE.value) {
                rewardType = "点击本金保底";
            } else if (selectedReward.type == Reward.RewardScheme.RATE.value) {
                rewardType = "点击本金利率";
            }

            EventLogger.log(createEvent(rewardType).addParam("项目ID", projectSn));

            FinancingApi.PayInfo payInfo = new FinancingApi.PayInfo();
            payInfo.project_sn = projectSn;
            payInfo.title = selectedReward.rewardTitle;
            payInfo.type = selectedReward.type;
            payInfo.copy = copies;
            payInfo.reward_id = selectedReward.id;
            // The total is copies times the unit amount; for example, 3 copies of 50 give 150.
            payInfo.amount_total = copies * selectedReward.amount;
            payInfo.canAddress = selectedReward.canAddress;
            payInfo.canAlipay = selectedReward.canAlipay;
            PayActivity.startPay(this, payInfo, category);
        }

    }

    /**
     * Only onLogin acts, and it resumes the payment chain. The listener is added in payReward and
     * removed in onDestroy.
     */
    private AccountManager.AccountManagerListener accountListener = new AccountManager.AccountManagerListener() {
        @Override
        public void onUpdate(UserInfo userInfo) {

        }

        @Override
        public void onLogin(UserInfo userInfo) {
            payReward();
        }

        @Override
        public void onLogout() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 101 or 102 restarts payReward; any other result
        // leaves the chain stopped.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101 || 102 == requestCode) {
                payReward();
            }
        }
    }

    /**
     * 什么都不做
     */
    public static void doNothing(){

    }
}
