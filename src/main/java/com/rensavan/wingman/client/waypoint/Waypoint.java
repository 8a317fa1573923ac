/*
 * A name and three coordinates, set once by the constructor and only read through getters
 * afterwards.
 */
package com.rensavan.wingman.client.waypoint;

/**
 * A named position in one world, written to that world's waypoint file with Gson.
 */
public class Waypoint {
    private String name;
    private double x;
    private double y;
    private double z;

    public Waypoint(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getName() { return this.name; }
    public double getX() { return this.x; }
    public double getY() { return this.y; }
    public double getZ() { return this.z; }
}
