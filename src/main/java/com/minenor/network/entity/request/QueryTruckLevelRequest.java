/*
 * Single-field request carrying only the userName for the level query.
 */
package com.minenor.network.entity.request;

public class QueryTruckLevelRequest {
    public String userName;
}
