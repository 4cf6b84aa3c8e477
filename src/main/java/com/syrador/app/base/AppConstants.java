/*
 * Holds app-wide values: SMS type codes, millisecond durations, keys, broadcast action strings,
 * and object paths for image uploads. Every field is public static and non-final, so any code can
 * reassign it.
 */
package com.syrador.app.base;

import com.syrador.app.util.DateUtils;

public class AppConstants {
    public static int SMS_TYPE_REGISTER = 1;
    public static int SMS_TYPE_LOGIN = 2;

    public static long ONE_SECOND_MS=1000;
    public static long ONE_MINUTE_MS=60000;
    public static long THREE_MINUTES_MS=180000;
    /**
     * A 60000 ms countdown that ticks every 1000 ms gives 60 ticks.
     */
    public static long COUNTDOWN_MILLIS=ONE_MINUTE_MS;
    public static long COUNTDOWN_INTERVAL_MILLIS=ONE_SECOND_MS;
    /**
     * A 180000 ms wait at 1000 ms per tick gives 180 ticks.
     */
    public static long WAIT_COUNTDOWN_MS=THREE_MINUTES_MS;
    public static long WAIT_TICK_MS=ONE_SECOND_MS;
    public static String BAIDU_SERVICE_ID_KEY="BAIDUSERVICEID";
    public static String IS_CREATE_CODE_KEY="ISCREATECODE";
    public static String LOGIN_CODE_KEY="LOGINCODE";
    /**
     * Senders and receivers must use these exact action strings for a broadcast to match.
     */
    public static String LOGIN_SUCCESS_ACTION="com.syrador.app.LOGIN_SUCESS";
    public static String DRIVER_RECEIVE_ORDER_SUCCESS_ACTION="com.syrador.app.DRIVER_RECEIVEORDERSUCESS";
    public static String HEAD_URL_KEY ="headUrl";

    /**
     * Object keys of the uploads; each upload flow sets a fresh one where it starts.
     */
    public static String HEAD_IMAGE_PATH ="images/"+DateUtils.now()+"headimg.jpg";

    public static String ID_CARD1_URL_KEY ="idCard1Url";
    /**
     * Built once when AppConstants is first initialized. Every path built this way therefore
     * carries the same DateUtils.now() value until it is reassigned.
     */
    public static String ID_CARD1_PATH ="images/"+DateUtils.now()+"idCard1.jpg";
    public static String ID_CARD2_URL_KEY ="idCard2Url";
    public static String ID_CARD2_PATH ="images/"+DateUtils.now()+"idCard2.jpg";
    public static String DRIVER_LICENSE1_URL_KEY ="driverLicense1Url";
    public static String DRIVER_LICENSE1_PATH ="images/"+DateUtils.now()+"driverLicense1.jpg";
    public static String DRIVER_LICENSE2_URL_KEY ="driverLicense2Url";
    public static String DRIVER_LICENSE2_PATH ="images/"+DateUtils.now()+"driverLicense2.jpg";

    public static String ADD_CAR_IMAGE_URL_KEY ="ADDCARIMGURL";
    public static String ADD_CAR_IMAGE_PATH ="images/"+DateUtils.now()+"addcarimgurl.jpg";
}
