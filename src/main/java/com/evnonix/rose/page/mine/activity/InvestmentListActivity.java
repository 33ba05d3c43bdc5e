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
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.utils.ImageUrlUtils;
import com.evnonix.rose.utils.MoneyFormatter;

import java.util.List;

import rx.Observable;

/**
 * Paged list of the projects the user has supported; a row opens the user's contributions to it.
 */
@Route(route = "mine/investments")
public class InvestmentListActivity extends BaseListViewActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InvestmentListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "我的支持");
        setContentView(R.layout.activity_investment_list);
        ButterKnife.bind(this);
        getStatusView().setEmptyText("暂无支持的项目");
        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new InvestmentListAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new InvestmentPageModel();
    }

    @Override
    protected void onItemClicked(Object item) {
        // Rows hold the Project objects returned by objectsFromResponse, so this cast holds for
        // every item.
        InvestmentDetailActivity.start(this, ((Project) item).sn);
    }

    private final class InvestmentPageModel extends PageRequestModel<Project> {
        @Override
        protected final Observable createPageLoadRequest(int current, int pageSize) {
            // The model counts pages from 0 and the API counts them from 1, so model page 0 is
            // requested as page 1.
            return AppComponents.getInstance().getApiClient().create(UserApi.class)
                    .getInvestmentList(current + 1, pageSize, "all");
        }

        @Override
        protected final List<Project> objectsFromResponse(Object response) {
            return ((ProjectApi.ProjectsResponse) response).projects;
        }

        @Override
        protected final boolean checkHasNextPage(Object response, List objects) {
            // Only has_more == 1 means another page; any other value stops further loading.
            return ((ProjectApi.ProjectsResponse) response).page.has_more == 1;
        }
    }

    private final class InvestmentListAdapter extends PageRequestAdapter {
        public InvestmentListAdapter(Context context) {
            super(context, R.layout.listitem_investment);
        }

        @Override
        protected final void onBindView(int position, View view, Object object) {
            Project project = (Project) object;
            ImageView imageView = (ImageView) get(view, R.id.ImageViewFace);
            // An empty face is loaded as a null URL, so Picasso shows the default icon without
            // making a request. Other faces are requested resized to 180 x 96.
            String url = TextUtils.isEmpty(project.face) ? null : ImageUrlUtils.getResizedUrl(project.face, 180, 96);
            Picasso.with(mContext).load(url).placeholder(R.drawable.icon_project_default).error(R.drawable.icon_project_default).into(imageView);
            setViewText(view, R.id.TextViewTitle, project.title);
            setViewText(view, R.id.TextViewStatus, project.status_readable);
            setViewText(view, R.id.TextViewInvestAmount, "已筹 " + MoneyFormatter.format(project.investAmount, true));
            // LastView is shown only on the final row: with getCount() of 10, only position 9
            // shows it.
            setViewVisible(view, R.id.LastView, position == getCount() - 1);
        }
    }
}
