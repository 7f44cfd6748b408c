// Stands in for the library's "has a shape appearance" interface of a drawable.
package l1;

public interface v_2 {

    void setShapeAppearanceModel(k_2 shapeAppearance);
}
