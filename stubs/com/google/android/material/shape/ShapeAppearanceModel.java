// Stands in for com.google.android.material.shape.ShapeAppearanceModel: a value that the button's
// layers are handed and keep. No caller reads anything from it.
package com.google.android.material.shape;

public final class ShapeAppearanceModel {
}
