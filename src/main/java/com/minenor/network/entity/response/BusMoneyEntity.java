/*
 * Two fare values, BUS_1 and BUS_2, held as float rather than text.
 */
package com.minenor.network.entity.response;

/**
 * 车费
 */

public class BusMoneyEntity {
	public float BUS_1;
	
	public float BUS_2;
}
