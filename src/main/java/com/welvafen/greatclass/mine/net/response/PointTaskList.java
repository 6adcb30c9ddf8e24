/*
 * Parsed getPointList body; the list arrives under the prTaskResult key, and each PointTask
 * carries a task's target, current progress, reward score and finish value.
 */
package com.welvafen.greatclass.mine.net.response;

import java.io.Serializable;
import java.util.List;

public class PointTaskList  implements Serializable {

    public List<PointTask>  prTaskResult;

    public class PointTask {
        public String pointstaskdescribe;
        public String pointstaskname;
        public int pointstasktype;
        public int pointstasktarget;
        public int pointstaskstatus;
        public int taskprogress;
        public int givescorenumber;
        public int finish;
    }

}
