/*
 * A process-wide registry that maps a service interface's Class to the implementation registered
 * for it. The typed getters look up fixed key classes. Lookup is exact, so a service must be
 * registered under the same class its getter asks for, not under its implementation class. A
 * getter returns null until its type is registered, and a second register for the same type
 * replaces the first.
 */
package app.core.common.service;

import app.module.common.service.buy.CourseBuyHelper;
import base.route.provider.CouponProvider;
import common.provider.api.CollegeProvider;
import common.provider.api.ExamProvider;
import common.provider.api.FragmentProvider;
import common.provider.api.HomeProvider;
import common.provider.api.LearningProvider;
import common.provider.api.TradeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of the services modules offer each other; the app registers them at start.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Pairing Class<T> with a T value ties each stored value to its key, which is what lets get's
     * cast succeed.
     */
    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    private <T> T get(Class<T> type) {
        // Class.cast(null) returns null, so an unregistered type yields null instead of an
        // exception.
        return type.cast(services.get(type));
    }

    public CouponProvider getCouponService() {
        return get(CouponProvider.class);
    }

    public TradeProvider getTradeService() {
        return get(TradeProvider.class);
    }

    public HomeProvider getHomeService() {
        return get(HomeProvider.class);
    }

    public FragmentProvider getFragmentProvider() {
        return get(FragmentProvider.class);
    }

    public ExamProvider getExamProvider() {
        return get(ExamProvider.class);
    }

    public CourseBuyHelper getCourseBuyHelper() {
        return get(CourseBuyHelper.class);
    }

    public CollegeProvider getCollegeService() {
        return get(CollegeProvider.class);
    }

    public LearningProvider getLearningService() {
        return get(LearningProvider.class);
    }
}
