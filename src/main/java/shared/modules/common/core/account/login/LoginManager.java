package shared.modules.common.core.account.login;

import android.text.TextUtils;

import shared.modules.common.core.util.SpUtil;

/** The login state: signed in while a token is stored under "token". */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        // A missing token and an empty one both count as signed out.
        return !TextUtils.isEmpty(SpUtil.getInstance().getString("token"));
    }

    public void setAppType(int appType) {
    }
}
