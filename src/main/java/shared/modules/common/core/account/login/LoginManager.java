package shared.modules.common.core.account.login;

import android.text.TextUtils;

import shared.modules.common.core.util.SpUtil;

/** The login state: signed in while a token is stored under "token". Also keeps the app type. */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private int appType;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(SpUtil.getInstance().getString("token"));
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
