/*
 * Node holding a destination and title that are fixed when it is built. describe prints both, for
 * example "destination=a.png, title=null".
 */
package markup;

public final class ImageNode extends Node2 {
    public final String destination;
    public final String title;

    public ImageNode(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }

    @Override
    public final String describe() {
        return "destination=" + destination + ", title=" + title;
    }
}
