package com.minenor.network.entity.request;

/**
 * 查询运费
 */

public class QueryMoneyRequest {
    /**
     * Here vehicleLevel takes the 1-3 type codes and vehicleType the 1-4 size codes. This is the
     * reverse of MyCarEntity, whose vehicleLevel holds the 1-4 sizes.
     */
    public String vehicleLevel;//1-货车  2-小面包，3-包车
    public String vehicleType;//1小货车 2中货车 3微面 4中面
    /**
     * Seat count and distance are strings, e.g. "4" and "12.5".
     */
    public String orderSeat;
    public String orderDistance;
}
