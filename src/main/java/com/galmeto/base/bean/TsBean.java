/*
 * Maps a treasure-hunt notice whose ticket object Gson fills by reflection. The four ticket
 * strings come from upper-case JSON keys and can only be read, as the class has no setters.
 */
package com.galmeto.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A treasure-hunt notice: the tickets (chat-line ticket keys) it hands out.
 */
public class TsBean implements Serializable {
    /**
     * Null when the notice has no "tsTicket" key.
     */
    private TsTicketBean tsTicket;

    public TsTicketBean getTsTicket() {
        return tsTicket;
    }

    public static class TsTicketBean implements Serializable {
        /**
         * The annotation binds the JSON key "TB" to the lower-case field; TF, TL and TX below work
         * the same way.
         */
        @SerializedName("TB")
        private String tb;
        @SerializedName("TF")
        private String tf;
        @SerializedName("TL")
        private String tl;
        @SerializedName("TX")
        private String tx;

        public String getTB() {
            return tb;
        }

        public String getTF() {
            return tf;
        }

        public String getTL() {
            return tl;
        }

        public String getTX() {
            return tx;
        }
    }
}
