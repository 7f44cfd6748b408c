// Stands in for com.google.android.material.shape.Shapeable: the "has a shape appearance" interface
// of a drawable.
package com.google.android.material.shape;

public interface Shapeable {

    void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearance);
}
