/*
 * Response holding a single list of DriverEntity order records.
 */
package com.minenor.network.entity.response;

import java.util.List;

/**
 * 司机发布列表
 */

public class DriverOrderListResponse {
    public List<DriverEntity> list;
}
