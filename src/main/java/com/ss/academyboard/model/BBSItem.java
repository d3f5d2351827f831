/*
 * Holds one board post as the server returned it, with every value as a String, counts and
 * registration time included; BBSListAdapter shows them without parsing.
 */
package com.ss.academyboard.model;

/** One post of an academy's board; userSeq is the post's author. */
public class BBSItem {
    String bbsSeq;
    String title;
    String acdmSeq;
    String userSeq;
    String regAton;
    String clickCnt;
    String likeCnt;
    String cmtCnt;

    public BBSItem(String bbsSeq, String title, String acdmSeq, String userSeq, String regAton,
                   String clickCnt, String likeCnt, String cmtCnt) {
        this.bbsSeq = bbsSeq;
        this.title = title;
        this.acdmSeq = acdmSeq;
        this.userSeq = userSeq;
        this.regAton = regAton;
        this.clickCnt = clickCnt;
        this.likeCnt = likeCnt;
        this.cmtCnt = cmtCnt;
    }
}
