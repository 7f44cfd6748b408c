// Stands in for the library's shape appearance model: a value that the button's layers are handed
// and keep. No caller reads anything from it.
package l1;

public final class k_2 {
}
