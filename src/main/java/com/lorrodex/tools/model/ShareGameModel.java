package com.lorrodex.tools.model;

/**
 * Reply of cash/shareGame.php. Unlike the other replies its ret_code is read as a String ("200").
 */
public class ShareGameModel {
    private RetDataEntity ret_data;
    /**
     * Compare with the String "200", not the number 200.
     */
    private String ret_code;
    private String ret_msg;

    public RetDataEntity getRet_data() {
        return ret_data;
    }

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    /**
     * images is a Base64 image (no line wraps); desrc is the share text.
     */
    public static class RetDataEntity {
        private String title;
        /**
         * desrc is spelled as it stands; the share text is read from it.
         */
        private String desrc;
        private String link;
        private String images;

        public String getTitle() {
            return title;
        }

        public String getDesrc() {
            return desrc;
        }

        public String getLink() {
            return link;
        }

        public String getImages() {
            return images;
        }
    }
}
