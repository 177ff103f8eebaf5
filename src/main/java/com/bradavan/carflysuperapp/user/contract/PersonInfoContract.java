/*
 * The presenter loads the user's info, uploads a head icon by path and updates the nickname; the
 * view receives each result in showUserInfo, onHeadIconChanged and onNicknameChanged.
 */
package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;
import com.bradavan.carflysuperapp.commond.data.UserInfo;

public interface PersonInfoContract {

    interface View extends BaseView {

        void showUserInfo(UserInfo userInfo);

        void onHeadIconChanged(String path);

        void onNicknameChanged(String nickname);
    }

    interface Presenter {

        void uploadHeadIcon(String path);

        void loadUserInfo();

        void updateNickname(String nickname);
    }
}
