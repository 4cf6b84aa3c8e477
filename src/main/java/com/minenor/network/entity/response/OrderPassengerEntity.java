package com.minenor.network.entity.response;

/**
 * One row of the passenger's order history; PassengerEntity already holds its fields.
 */
public class OrderPassengerEntity extends PassengerEntity {
}
