/*
 * Four String values, one each for the small truck, mid truck, mid minibus and small minibus.
 */
package com.minenor.network.entity.response;

public class QueryTruckLevelResponse {
    public String small_truck ;//1-小货车，2-中货车，3-微面，4-中面

    public String mid_truck  ;

    public String mid_minibus ;

    public String small_minibus  ;
}
