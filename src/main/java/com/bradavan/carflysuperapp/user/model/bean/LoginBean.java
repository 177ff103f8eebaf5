/*
 * Holds the payload of a login answer: uid and token for the session, plus user_info with the
 * profile's picture URL, image, nickname and username. It is read-only, with getters and no
 * setters.
 */
package com.bradavan.carflysuperapp.user.model.bean;

public class LoginBean {

    private String uid;
    private String token;
    private UserInfoBean user_info;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {

        private String main_pic_url;
        private String image;
        private String nickname;
        private String username;

        public String getMain_pic_url() {
            return main_pic_url;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }
    }
}
