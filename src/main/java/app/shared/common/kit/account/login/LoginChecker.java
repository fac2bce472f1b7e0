package app.shared.common.kit.account.login;

import android.content.Context;

import com.torlavex.saasplatform.activity.LoginActivity;

import shared.common.sdk.kit.util.ToastUtil;
import shared.modules.common.core.account.login.LoginManager;

/** Runs an action for a signed-in user only; anyone else is asked to sign in first. */
public class LoginChecker {

    /**
     * One shared checker, which holds no state.
     */
    private static final LoginChecker INSTANCE = new LoginChecker();

    public static LoginChecker getInstance() {
        return INSTANCE;
    }

    public void checkThenRun(Context context, Runnable action) {
        if (LoginManager.getInstance().isLogin()) {
            action.run();
        } else {
            // The action is neither run nor kept for after sign-in, so the user has to try again.
            LoginActivity.start(context);
            ToastUtil.show("请先登录");
        }
    }
}
