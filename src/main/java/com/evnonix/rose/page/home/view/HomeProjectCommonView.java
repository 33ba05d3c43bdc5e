/*
 * Shows a project's funding progress, investor count and collected amount in three text views from
 * the include_home_project layout; setData refills all three each time it is called.
 */
package com.evnonix.rose.page.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.utils.MoneyFormatter;

public class HomeProjectCommonView extends LinearLayout {
    @Bind(R.id.Percent)
    TextView mPercent;
    @Bind(R.id.InvestorCount)
    TextView mInvestorCount;
    @Bind(R.id.Collection)
    TextView mCollection;

    public HomeProjectCommonView(Context context) {
        super(context);
        initView();
    }

    public HomeProjectCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Binding must follow inflation, because the bound fields are looked up among the inflated
     * children.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_home_project, this);
        ButterKnife.bind(this);
    }

    public void setData(Project project) {
        int percent = (int) (project.progress * 100);
        // Progress is a fraction: 0.5 gives 50%, while 0.004 truncates to 0 and is lifted to 1%,
        // so a project with any progress never reads 0%.
        percent = (percent <= 0 && project.progress > 0) ? 1 : percent;
        mPercent.setText(percent + "%");
        mInvestorCount.setText(project.investNum + "");
        mCollection.setText(MoneyFormatter.format(project.investAmount) + "");
    }
}
