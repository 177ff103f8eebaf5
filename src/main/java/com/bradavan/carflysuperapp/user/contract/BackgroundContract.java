/*
 * Pairs the background screen with its presenter: uploads take a path and selections take an
 * index, and each result comes back through the matching view callback.
 */
package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface BackgroundContract {

    interface View extends BaseView {


        void onBackgroundUploaded(String bgPath);

        void onBackgroundSelected(String bgIndex);
    }

    interface Presenter {

        void uploadBackground(String bgPath);

        void selectBackground(String bgIndex);
    }
}
