/*
 * Head portrait change request that identifies the user by both userId and userName.
 */
package com.minenor.network.entity.request;

public class UpdateHeadPortraitEntity {
    public String userId;

    public String headPortrait;

    public String userName;

}
