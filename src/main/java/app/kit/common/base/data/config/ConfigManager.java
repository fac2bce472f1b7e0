package app.kit.common.base.data.config;

import com.torlavex.common.mySdk.entity.TenantConfigBean;

/** Feature switches read from the cached tenant config. */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** True while the tenant runs in its restricted (risk = 1) mode. */
    public boolean isRestricted() {
        // The cache is read on every call, so a refreshed config applies at once. No cache means
        // not restricted.
        TenantConfigBean bean = TenantConfigBean.getCacheData();
        return bean != null && bean.getRisk() == 1;
    }
}
