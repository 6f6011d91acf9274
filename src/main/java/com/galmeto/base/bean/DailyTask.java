package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The viewer's tasks: the daily ones and the once-only ones. A task's status is 0 unfinished, 1
 * claimable, 2 claimed; its flag names what it asks (4, 5, 8: watch 10, 30, 60 minutes; nick,
 * cellphone, recharge, guarder: things to do elsewhere).
 */
public class DailyTask implements Serializable {
    public List<DailyTaskBean> dailyTask;
    public List<DailyTaskBean> onceTask;

    public static class DailyTaskBean implements Serializable {
        public String id;
        public String desc;
        public String flag;
        public String type;
        public Integer coin;
        public int exp;
        public String award;
        public int status;
        public int target;
        public int complete;
        private boolean onceTask;

        public boolean isOnceTask() {
            return onceTask;
        }

        public void setOnceTask(boolean onceTask) {
            this.onceTask = onceTask;
        }
    }
}
