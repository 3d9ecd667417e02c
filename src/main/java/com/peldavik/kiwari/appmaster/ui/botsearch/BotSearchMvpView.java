/*
 * Callbacks BotSearchActivity implements so the bot search presenter can drive loading, results,
 * not-found, messages and the final move to the main screen.
 */
package com.peldavik.kiwari.appmaster.ui.botsearch;

import com.peldavik.kiwari.appmaster.model.pojo.User;
import com.peldavik.kiwari.appmaster.ui.base.MvpView;

public interface BotSearchMvpView extends MvpView {

    void startMainActivity();

    void showLoading();

    void dismissLoading();

    void showToast(String message);

    void showBot(User user);

    void showBotNotFound();

    void passwordFailed();
}
