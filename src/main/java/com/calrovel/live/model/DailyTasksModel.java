/*
 * Serializable holder for the tasks response: a code string and a data part with two lists, daily
 * tasks and once tasks. Both lists use the same bean. There are getters only, so either list is
 * null when the response has none.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Today's room tasks: daily and one-time ones with their status (1 done).
 */
public class DailyTasksModel implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Both lists hold DailyTaskBean, so daily and once items carry the same fields.
     */
    public static class DataBean implements Serializable {
        private List<DailyTaskBean> dailyTask;
        private List<DailyTaskBean> onceTask;

        public List<DailyTaskBean> getDailyTask() {
            return dailyTask;
        }

        public List<DailyTaskBean> getOnceTask() {
            return onceTask;
        }

        /**
         * A task: what to do, the reward, its kind (flag) and status (0 open, 1 done, 2 rewarded).
         */
        public static class DailyTaskBean implements Serializable {
            private String desc;
            private String coin;
            private String award;
            private String flag;
            /**
             * status is the only numeric field; coin and award stay strings.
             */
            private int status;

            public String getDesc() {
                return desc;
            }

            public String getCoin() {
                return coin;
            }

            public String getAward() {
                return award;
            }

            public String getFlag() {
                return flag;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
