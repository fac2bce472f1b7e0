/*
 * Fills the shared ServiceManager with one implementation per provider interface, so that modules
 * can reach each other through an interface instead of a concrete class. Each register call maps
 * an interface class to the object that is handed out for it. The mappings exist only after init
 * has run.
 */
package shared.modules.platform;

import android.app.Application;

import com.torlavex.module.community.navigation.CommunityNavigator;
import com.torlavex.module.me.navigation.LearningNavigator;
import com.torlavex.saasplatform.navigation.HomeNavigator;

import app.core.common.service.ServiceManager;
import app.coupon.CouponBridge;
import app.module.common.service.buy.CourseBuyHelper;
import base.route.provider.CouponProvider;
import college.navigation.CollegeNavigator;
import common.provider.api.CollegeProvider;
import common.provider.api.ExamProvider;
import common.provider.api.FragmentProvider;
import common.provider.api.HomeProvider;
import common.provider.api.LearningProvider;
import common.provider.api.TradeProvider;
import payment.ExamPayStandIn;

/**
 * Starts the app's modules once the user has agreed to the privacy policy: registers the services
 * the modules offer each other. Running it again only registers equal services anew.
 */
public class AppInitializer {

    public void init(Application application) {
        ServiceManager services = ServiceManager.getInstance();
        services.register(CollegeProvider.class, new CollegeNavigator());
        services.register(CouponProvider.class, new CouponBridge());
        // A single CommunityNavigator serves both TradeProvider and FragmentProvider, so both
        // lookups give back the same object.
        CommunityNavigator community = new CommunityNavigator();
        services.register(TradeProvider.class, community);
        services.register(FragmentProvider.class, community);
        services.register(HomeProvider.class, new HomeNavigator());
        services.register(LearningProvider.class, new LearningNavigator());
        // CourseBuyHelper is registered under its own class rather than under an interface.
        services.register(CourseBuyHelper.class, new CourseBuyHelper());
        // ExamPayStandIn is the object registered for ExamProvider.
        services.register(ExamProvider.class, new ExamPayStandIn());
    }
}
