/*
 * Immutable value holding four integers: point x, y and offsets dx, dy.
 */
package osl;

public record Box(int x, int y, int dx, int dy) {
}
