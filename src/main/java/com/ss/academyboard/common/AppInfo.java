package com.ss.academyboard.common;

/**
 * Addresses of the server the app talks to. The server is this machine by default; the system
 * property academyboard.server points it elsewhere (a run or a test on another port).
 */
public class AppInfo {
    private static final String SERVER = System.getProperty("academyboard.server", "http://localhost:8080/");

    public static final String URL_GET_USER_SEQ = SERVER + "getUserSeq";
    public static final String URL_GET_MY_ACDM_LIST = SERVER + "getMyAcdmList";
    public static final String URL_SEARCH_ACDM_FOR_NAME = SERVER + "searchAcdmForName";
    public static final String URL_GET_ACDM_DTL_INFO = SERVER + "getAcdmDtlInfo";
    public static final String URL_USER_REG_ACDM = SERVER + "userRegAcdm";
    public static final String URL_USER_CANCLE_ACDM = SERVER + "userCancleAcdm";
    public static final String URL_GET_NEAR_ACDM_LIST = SERVER + "getNearAcdmList";
    public static final String URL_GET_ACDM_BBS_LIST = SERVER + "getAcdmBbsList";
    public static final String URL_REG_NEW_BBS = SERVER + "regNewBbs";
    public static final String URL_GET_BBS_DETAIL = SERVER + "getBbsDetail";
    public static final String URL_GET_BBS_CMT_LIST = SERVER + "getBbsCmtList";
    public static final String URL_REG_NEW_CMT = SERVER + "regNewCmt";
    public static final String URL_REG_LIKE = SERVER + "regLike";
}
