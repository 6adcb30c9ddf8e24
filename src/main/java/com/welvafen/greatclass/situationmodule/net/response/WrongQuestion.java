/*
 * Serializable holder that pairs a date with its list of wrong-question detail strings.
 */
package com.welvafen.greatclass.situationmodule.net.response;

import java.io.Serializable;
import java.util.List;

public class WrongQuestion implements Serializable {

    public String date;
    public List<WrongQuestionDetail> wrongQuestionDetail;

    public class WrongQuestionDetail implements Serializable {
        public String detail;
    }
}
