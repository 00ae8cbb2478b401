/*
 * Holds public, mutable static settings for a more-apps service: host, placeholder app ID and key,
 * device ID, a shared list of MoreHolder entries, and privacy-policy and more-apps strings.
 */
package com.obtetia.solarbatterychargesimulation.moreapps;

import java.util.ArrayList;

public class Apis {

    public static String Host = "http://apps-service.example/diversity/service/app_link/";
    public static String GLOB_ID = "YOUR_APP_ID";
    public static String DEVICE_ID = "";
    public static String APIKEY = "YOUR_API_KEY";

    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();

    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";
}
