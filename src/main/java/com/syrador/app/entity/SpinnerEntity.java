/*
 * Plain public fields, set and read directly with no accessors or checks.
 */
package com.syrador.app.entity;

/**
 * One vehicle type choice of the spinner.
 */
public class SpinnerEntity {
    public String id;
    public String name;
    public String vehicleLevel;
}
