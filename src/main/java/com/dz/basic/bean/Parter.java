/*
 * Models a response envelope: a code and a message string alongside a list of DataBean entries.
 * Each entry describes one enterprise's public profile with name, phone, address, shop and site
 * links, a story title, text, logo and picture, and a video link. Both classes are plain mutable
 * beans whose accessors only read and write fields.
 */
package com.dz.basic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * DataBean must also be Serializable, because data holds DataBean instances and serializing a
 * Parter writes them too.
 */
public class Parter implements Serializable{
    /**
     * The status code is kept as a String, so compare it with equals, not ==.
     */
    private String code;
    private String msg;
    /**
     * Null until setData runs, so guard before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being static, it needs no enclosing Parter instance and can be constructed on its own by
     * reflection; a non-static inner class would need an outer object.
     */
    public static class DataBean implements Serializable{


        private String enterpriseName;
        private String enMicroMallUrl;
        private String enMicroUrl;
        private String phone;
        private String enTaobaoUrl;
        private String enStroyLogo;
        private String address;
        private String storyContent;
        private String storyTitle;
        private String enStroyPic;

        /**
         * Declared apart from the other fields and with its accessors listed first, but it is
         * stored and read like every other field.
         */
        private String enVideoUrl;


        public String getEnVideoUrl() {
            return enVideoUrl;
        }

        public void setEnVideoUrl(String enVideoUrl) {
            this.enVideoUrl = enVideoUrl;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public String getEnMicroMallUrl() {
            return enMicroMallUrl;
        }

        public void setEnMicroMallUrl(String enMicroMallUrl) {
            this.enMicroMallUrl = enMicroMallUrl;
        }

        public String getEnMicroUrl() {
            return enMicroUrl;
        }

        public void setEnMicroUrl(String enMicroUrl) {
            this.enMicroUrl = enMicroUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEnTaobaoUrl() {
            return enTaobaoUrl;
        }

        public void setEnTaobaoUrl(String enTaobaoUrl) {
            this.enTaobaoUrl = enTaobaoUrl;
        }

        public String getEnStroyLogo() {
            return enStroyLogo;
        }

        public void setEnStroyLogo(String enStroyLogo) {
            this.enStroyLogo = enStroyLogo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStoryContent() {
            return storyContent;
        }

        public void setStoryContent(String storyContent) {
            this.storyContent = storyContent;
        }

        public String getStoryTitle() {
            return storyTitle;
        }

        public void setStoryTitle(String storyTitle) {
            this.storyTitle = storyTitle;
        }

        public String getEnStroyPic() {
            return enStroyPic;
        }

        public void setEnStroyPic(String enStroyPic) {
            this.enStroyPic = enStroyPic;
        }
    }
}
