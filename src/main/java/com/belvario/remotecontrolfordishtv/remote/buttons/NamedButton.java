/*
 * Base for remote view buttons that carry a fixed name given at construction; subclasses supply
 * the point hit test and the bounding rectangle.
 */
package com.belvario.remotecontrolfordishtv.remote.buttons;

import android.graphics.Rect;

import com.belvario.remotecontrolfordishtv.remote.RemoteInteractiveView;

public abstract class NamedButton implements RemoteInteractiveView.Button {

    private final String name;

    NamedButton(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract Rect getBoundingRect();

}
