/*
 * Single-field request; dictGroupId chooses which dictionary group is queried.
 */
package com.minenor.network.entity.request;

public class QueryDictListByDictGroupIdRequest {
    public String dictGroupId;
}
