/*
 * Holds the student web host set by initStuHost; pages append paths to it.
 */
package com.fenbevel.lib_h5;

/**
 * H5页面地址：学生端H5的域名由应用启动时设置
 */
public class H5RouterUrls {

    public static String STU_HOST = "";

    public static void initStuHost(String stuHost) {
        STU_HOST = stuHost;
    }
}
