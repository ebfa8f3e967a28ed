/*
 * Node that holds a label, destination and title as strings.
 */
package markup;

public final class ReferenceNode extends Node2 {
    public String label;
    public String destination;
    public String title;
}
