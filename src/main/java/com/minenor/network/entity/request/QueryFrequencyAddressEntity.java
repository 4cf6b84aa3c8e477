/*
 * Pairs a userId with a frequency value; it has the same shape as the line query.
 */
package com.minenor.network.entity.request;

public class QueryFrequencyAddressEntity {
	//固定频率
	 public String frequency;
	 
	 public String userId;
}
