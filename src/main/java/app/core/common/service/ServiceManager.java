package app.core.common.service;

import java.util.HashMap;
import java.util.Map;
import app.module.common.service.buy.CourseBuyHelper;

/**
 * The registry of the services modules offer each other; the app registers them at start.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    private <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }

    public CourseBuyHelper getCourseBuyHelper() {
        return get(CourseBuyHelper.class);
    }
}
