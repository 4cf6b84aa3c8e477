/*
 * Four fare values, CAR_1 to CAR_4, kept as Strings and not as numbers.
 */
package com.minenor.network.entity.response;

/**
 * 车费
 */

public class CarMoneyEntity {
	public String CAR_1;
	
	public String CAR_2;
	
	public String CAR_3;
	
	public String CAR_4;
}
