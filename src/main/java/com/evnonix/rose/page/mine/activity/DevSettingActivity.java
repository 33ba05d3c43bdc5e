/*
 * Lets a developer switch the app between three API host environments: test, slave and online.
 * onCreate builds one host set per environment. It then marks the row whose magic API host equals
 * the app's current magic API host; if none matches, no row is marked. Tapping a row copies that
 * environment's four host URLs into the cached host config and saves it. It then waits one second
 * and throws, which brings the app down.
 */
package com.evnonix.rose.page.mine.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.AppConfig;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.cache.ConfigCache;

public class DevSettingActivity extends BaseActivity {
    @Bind(R.id.iv_dev_setting_check_test)
    ImageView mImageViewTestApiCheck;
    @Bind(R.id.iv_dev_setting_check_slave)
    ImageView mImageViewSlaveApiCheck;
    @Bind(R.id.iv_dev_setting_check_online)
    ImageView mImageViewOnlineApiCheck;

    /**
     * One host set per environment, filled once in onCreate and read only by the click handlers.
     */
    private AppConfig.HostManualConfigCache testConfig;
    private AppConfig.HostManualConfigCache slaveConfig;
    private AppConfig.HostManualConfigCache onlineConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE);
        setTitle("研发配置");
        setContentView(R.layout.activity_dev_setting);
        // Binding must come before the check-mark updates below, which use the bound image views.
        ButterKnife.bind(this);

        testConfig = new AppConfig.HostManualConfigCache();
        testConfig.magicApiHostUrl = "https://test-api.service.example/app/v1";
        testConfig.commonApiHostUrl = "https://test-api.service.example/app/v1";
        // The test and slave sets leave the collect host empty; only the online set gives one.
        testConfig.collectApiHostUrl = "";
        testConfig.eventApiHostUrl = "https://test.log.stats.example";
        slaveConfig = new AppConfig.HostManualConfigCache();
        slaveConfig.magicApiHostUrl = "https://slave-api.service.example/app/v1";
        slaveConfig.commonApiHostUrl = "https://slave-api.service.example/app/v1";
        slaveConfig.collectApiHostUrl = "";
        slaveConfig.eventApiHostUrl = "https://log.service.example";
        onlineConfig = new AppConfig.HostManualConfigCache();
        onlineConfig.magicApiHostUrl = "https://api.service.example/app/v1";
        onlineConfig.commonApiHostUrl = "https://api.service.example/app/v1";
        onlineConfig.collectApiHostUrl = "https://collect.carshare.example";
        onlineConfig.eventApiHostUrl = "https://log.service.example";

        // Only the magic API host is compared, and the three sets differ there. For example, a
        // current host equal to the slave magic URL fails the first test and marks only the slave
        // row.
        if (AppComponents.getInstance().getAppConfig().getMagicApiHostUrl().equals(testConfig.magicApiHostUrl)) {
            mImageViewTestApiCheck.setImageResource(R.drawable.ic_check_checked);
        } else if (AppComponents.getInstance().getAppConfig().getMagicApiHostUrl().equals(slaveConfig.magicApiHostUrl)) {
            mImageViewSlaveApiCheck.setImageResource(R.drawable.ic_check_checked);
        } else if (AppComponents.getInstance().getAppConfig().getMagicApiHostUrl().equals(onlineConfig.magicApiHostUrl)) {
            mImageViewOnlineApiCheck.setImageResource(R.drawable.ic_check_checked);
        }
    }

    @OnClick(R.id.ll_dev_setting_api_test)
    void onTestApiEvnClick() {
        applyHostConfig(testConfig);
    }

    @OnClick(R.id.ll_dev_setting_api_slave)
    void onSlaveApiEvnClick() {
        applyHostConfig(slaveConfig);
    }

    @OnClick(R.id.ll_dev_setting_api_online)
    void onOnlineApiEvnClick() {
        applyHostConfig(onlineConfig);
    }

    /**
     * Overwrites all four host fields of the stored host config with the chosen set. An empty
     * field in the chosen set, such as the collect host for test or slave, replaces any earlier
     * stored value.
     */
    private static void applyHostConfig(AppConfig.HostManualConfigCache config) {
        // 保存所选环境后强制 crash
        AppConfig.HostManualConfigCache hostConfig =
                ConfigCache.defaultConfig(AppConfig.HostManualConfigCache.class);
        assert hostConfig != null;
        hostConfig.magicApiHostUrl = config.magicApiHostUrl;
        hostConfig.eventApiHostUrl = config.eventApiHostUrl;
        hostConfig.collectApiHostUrl = config.collectApiHostUrl;
        hostConfig.commonApiHostUrl = config.commonApiHostUrl;
        // The save comes before the pause and the throw, so the chosen hosts are stored even
        // though this method never returns normally.
        ConfigCache.save(hostConfig);
        try {
            // The one-second pause blocks the thread that delivered the click, which is the main
            // thread, before the exception is raised.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Always reached after the save, so no click handler returns and the check marks on screen
        // are never updated.
        throw new UnsupportedOperationException("App config changed, i need crash ......");
    }
}
