// Stands for PatternLocker's CellBean (com.github.ihsg:PatternLocker; not served): one of the nine
// cells, its centre and radius in the view.
package com.github.ihsg.patternlocker;

public class CellBean {
    final int id;
    private final float x, y, radius;

    CellBean(int id, float x, float y, float radius) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRadius() {
        return radius;
    }
}
