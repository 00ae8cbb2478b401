package com.obtetia.solarbatterychargesimulation.moreapps;

/**
 * One entry of {@link Apis#apps_list}, the more-apps list.
 */
public class MoreHolder {
}
