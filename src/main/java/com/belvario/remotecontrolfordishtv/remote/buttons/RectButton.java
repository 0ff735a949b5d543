/*
 * Axis-aligned rectangular button whose hit test and bounds both derive from its top-left corner,
 * width and height.
 */
package com.belvario.remotecontrolfordishtv.remote.buttons;

import android.graphics.Rect;

public class RectButton extends NamedButton {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public RectButton(String name, int x, int y, int width, int height) {
        super(name);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isPointInside(int pointX, int pointY) {
        // Left and top edges count as inside, right and bottom do not: with x=10 and width=5,
        // pointX 10 to 14 hits and 15 misses.
        return x <= pointX && pointX - x < width && y <= pointY && pointY - y < height;
    }

    @Override
    public Rect getBoundingRect() {
        return new Rect(x, y, x + width, y + height);
    }

}
