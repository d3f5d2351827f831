/*
 * Holds one comment of a post as Strings; CmtListAdapter shows comment and regAton, and cmtSeq and
 * userSeq are only stored.
 */
package com.ss.academyboard.model;

/** One comment of a post. */
public class CmtItem {
    String cmtSeq;
    String comment;
    String userSeq;
    String regAton;

    public CmtItem(String cmtSeq, String comment, String userSeq, String regAton) {
        this.cmtSeq = cmtSeq;
        this.comment = comment;
        this.userSeq = userSeq;
        this.regAton = regAton;
    }
}
