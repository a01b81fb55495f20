// Stand-in for the Robotpen smart-pen SDK's DevicePoint: one pen sample (position and pressure) handed to the whiteboard.
package cn.robotpen.model;

public class DevicePoint {

    private final int x;
    private final int y;
    private final int pressure;

    private DevicePoint(int x, int y, int pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    /** worktime (the pen's clock) and type (the pen model) are not needed by the whiteboard and are not kept. */
    public static DevicePoint obtain(int x, int y, int pressure, int worktime, byte type) {
        return new DevicePoint(x, y, pressure);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPressure() {
        return pressure;
    }
}
