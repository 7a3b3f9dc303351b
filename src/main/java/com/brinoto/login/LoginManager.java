/*
 * Lazily created singleton that answers account questions. Premium and ad status are read from the
 * PurchaseManager singleton on each call, while the linking, login and user-info answers are fixed
 * return values.
 */
package com.brinoto.login;

import com.brinoto.constants.Constants;
import com.brinoto.models.UserInfo;
import com.brinoto.payment.PurchaseManager;

public class LoginManager {
    private static LoginManager loginManager;

    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    public boolean checkDeviceLinking() {
        return true;
    }

    public UserInfo getUserInfo() {
        return null;
    }

    public boolean isAdEnabled() {
        // Ads show only when the build-wide Constants flag allows them and the user is not
        // premium.
        return Constants.IS_AD_ENABLED && !PurchaseManager.getInstance().isPremium();
    }

    public boolean isLoggedIn() {
        return true;
    }

    /**
     * Gives the same answer as isPremium, which asks PurchaseManager on every call.
     */
    public boolean isPro() {
        return isPremium();
    }

    public boolean isPremium() {
        return PurchaseManager.getInstance().isPremium();
    }

    public interface OnLoginSuccess {
        void onLoginSuccess(UserInfo userInfo);
    }
}
