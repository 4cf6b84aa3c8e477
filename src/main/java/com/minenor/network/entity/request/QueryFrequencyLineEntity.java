/*
 * Line query with the same two fields as the address query: frequency and userId.
 */
package com.minenor.network.entity.request;

public class QueryFrequencyLineEntity {
	//固定频率
		 public String frequency;
		 
		 public String userId;
	
}
