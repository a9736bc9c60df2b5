/*
 * Serializable pairing of a question record with its current and earlier answer strings, both
 * starting empty; possibleAnswerDO is package-private and starts null.
 */
package com.seltator.zoom.commons;

import com.seltator.zoom.DO.QuestionMasterDO;
import com.seltator.zoom.DO.QuestionPossibleAnswerDO;

import java.io.Serializable;

public class QuestionDetail implements Serializable{

    public String answer = "";
    public String oldAnswer = "";
    public QuestionMasterDO questionDO = null;
    QuestionPossibleAnswerDO possibleAnswerDO;
}
