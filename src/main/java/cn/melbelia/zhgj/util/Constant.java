/*
 * Shared constants: a default page size of 40, a grid line colour as an ARGB int, and the id,
 * secret and key strings read for WX and QQ integration.
 */
package cn.melbelia.zhgj.util;

public class Constant {
    //默认分页大小
    public static final int DEFAULT_PAGE_SIZE = 40;
    //网格线颜色
    public static final int GRID_LINE_COLOR = 0xfff1f3f8;

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
