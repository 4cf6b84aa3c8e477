/*
 * Three text fields read directly; nothing here parses or checks them.
 */
package com.syrador.app.entity;

/**
 * Load, volume and load/volume text of one truck size.
 */
public class TruckEntity {
    public String load;
    public String volume;
    public String load_volume;
}
