/*
 * Node holding a link destination and title, both shown by describe.
 */
package markup;

public final class LinkNode extends Node2 {
    public String destination;
    public String title;

    @Override
    public final String describe() {
        // A null field prints as "null", for example "destination=x, title=null".
        return "destination=" + destination + ", title=" + title;
    }
}
