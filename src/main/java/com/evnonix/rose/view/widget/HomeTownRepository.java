package com.evnonix.rose.view.widget;

import com.evnonix.rose.model.HomeProvinceBean;
import com.evnonix.rose.utils.JsonUtils;
import com.evnonix.rose.utils.MagicIdStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces with their cities and districts, read once from the asset hometown.json.
 */
public final class HomeTownRepository {
    private static HomeTownRepository instance;
    private List<HomeProvinceBean> provinces;

    public static synchronized HomeTownRepository getInstance() {
        if (instance == null) {
            instance = new HomeTownRepository();
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls read and parse the asset only once. Every caller
     * gets the same list.
     */
    public synchronized List<HomeProvinceBean> getProvinces() {
        if (provinces == null) {
            String json = MagicIdStore.readAssetText("hometown.json");
            // A null text caches an empty list, so the read is not retried.
            provinces = json == null ? new ArrayList<HomeProvinceBean>()
                    : JsonUtils.gson.<List<HomeProvinceBean>>fromJson(json, new TypeToken<List<HomeProvinceBean>>() {
            }.getType());
        }
        return provinces;
    }
}
