/*
 * Paged list of the user's fundraising projects with pull-to-refresh and load-more. The base list
 * activity gets its data model from createModel and its row adapter from createAdapter.
 * CollectionPageModel sends one getCollectionList request per page and reads the projects and the
 * has-more flag from each CollectionListResponse, and CollectionListAdapter draws each project
 * row.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.rose.R;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.utils.DateFormatter;
import com.evnonix.rose.utils.ImageUrlUtils;
import com.evnonix.rose.utils.MoneyFormatter;

import java.util.List;

import rx.Observable;

@Route(route = "mine/collections")
public class CollectionListActivity extends BaseListViewActivity {

    public static void start(final Context context) {
        context.startActivity(new Intent(context, CollectionListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "");
        setContentView(R.layout.activity_collection_list);
        ButterKnife.bind(this);
        getStatusView().setEmptyText("暂无筹款的项目");
        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new CollectionListAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new CollectionPageModel();
    }

    /**
     * Overrides the three PageRequestModel hooks: the request for one page, the list inside a
     * response, and whether another page follows.
     */
    private final class CollectionPageModel extends PageRequestModel<UserApi.CollectionProject> {
        @Override
        protected final boolean checkHasNextPage(final Object response, final List results) {
            return ((UserApi.CollectionListResponse) response).page.has_more == 1;
        }

        @Override
        protected final List<UserApi.CollectionProject> objectsFromResponse(final Object response) {
            return ((UserApi.CollectionListResponse) response).projects;
        }

        @Override
        protected final Observable createPageLoadRequest(final int current, final int pageSize) {
            return AppComponents.getInstance().getApiClient().create(UserApi.class)
                    .getCollectionList(current + 1, pageSize, "all");
        }
    }

    final class CollectionListAdapter extends PageRequestAdapter {
        public CollectionListAdapter(final Context context) {
            super(context, R.layout.listitem_collection);
        }

        @Override
        protected final void onBindView(final int position, final View bind, final Object object) {
            UserApi.CollectionProject project = (UserApi.CollectionProject) object;
            setViewText(bind, R.id.TextViewTime, DateFormatter.format(project.start_time, "yyyy-MM-dd"));
            ImageView imageView = (ImageView) get(bind, R.id.ImageViewFace);
            // A project with a face image loads a 180 by 96 resized URL and shows the default
            // project icon while loading or on failure; without one the default icon is loaded
            // directly.
            if (!TextUtils.isEmpty(project.face)) {
                String url = TextUtils.isEmpty(project.face) ? null : ImageUrlUtils
                        .getResizedUrl(project.face, 180, 96);
                Picasso.with(mContext).load(url).placeholder(R.drawable.icon_project_default).error(R.drawable.icon_project_default).into(imageView);
            } else {
                Picasso.with(mContext).load(R.drawable.icon_project_default).into(imageView);
            }
            setViewText(bind, R.id.TextViewTitle, project.title);
            get(bind, R.id.LayoutTitle).setOnClickListener(TitleClickListener.create(this, project));
            get(bind, R.id.ButtonInvestDetail).setOnClickListener(InvestDetailClickListener.create(this, project));
            get(bind, R.id.ButtonRepaymentPlan).setOnClickListener(RepaymentPlanClickListener.create(this, project));
            // The LastView spacer shows only on the final row, e.g. position 9 when the adapter
            // holds 10 items.
            setViewVisible(bind, R.id.LastView, position == this.getCount() - 1);
            setViewText(bind, R.id.TextViewAmount, MoneyFormatter.format(project.amount, true));
            setViewText(bind, R.id.TextViewInvestAmount, MoneyFormatter.format(project.investAmount, true));
            setViewText(bind, R.id.TextViewStatus, project.status_readable);
            setViewText(bind, R.id.TextViewInvestNum, "" + project.investNum);
            float progress = project.progress;
            // The cast truncates toward zero, so 0.257 gives 25 and 0.999 gives 99, while 0.004
            // gives 0 here.
            int percent = (int) (progress * 100.0f);
            // any progress above zero shows at least 1%
            setViewText(bind, R.id.TextViewProgress, "" + (percent <= 0 && progress > 0.0f ? 1 : percent) + "%");
            setViewText(bind, R.id.TextViewRemainTime, project.remaining_time_readable);
            setViewText(bind, R.id.TextViewRepayMoney, MoneyFormatter.format(project.repayAmount, true));
            // Remaining time shows only while the project is collecting, the same test used for
            // the progress block.
            setViewVisible(bind, R.id.LayoutRemainTime, project.isCollecting());
            // The status block appears once collection has ended in either failure or success.
            setViewVisible(bind, R.id.LayoutStatus, project.isCollectionFailure() || project.isCollectionSuccess());
            setViewVisible(bind, R.id.LayoutProgress, project.isCollecting());
            // The repay amount shows only after a successful collection with a repayAmount above
            // zero; a successful project with 0 keeps it hidden.
            setViewVisible(bind, R.id.LayoutRepayMoney, !project.isCollectionSuccess() || project.repayAmount <= 0 ? false : true);
            // The repayment-plan button follows the project's own showRepaymentPlan rule.
            setViewVisible(bind, R.id.ButtonRepaymentPlan, project.showRepaymentPlan());
        }
    }
}
