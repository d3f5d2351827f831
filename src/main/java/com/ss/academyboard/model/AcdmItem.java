package com.ss.academyboard.model;

/** One academy of a search result, with the user who searched. */
public class AcdmItem {
    String acdmSeq;
    String nm;
    String addr;
    String userSeq;

    public AcdmItem(String acdmSeq, String nm, String addr, String userSeq) {
        this.acdmSeq = acdmSeq;
        this.nm = nm;
        this.addr = addr;
        this.userSeq = userSeq;
    }
}
