/*
 * Contract for an item that exposes a text label and an integer count.
 */
package app.meeting;

public interface LabeledItem {
    String label();

    int count();
}
