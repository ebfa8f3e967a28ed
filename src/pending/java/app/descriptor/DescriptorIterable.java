/*
 * Lets a SerialDescriptor be looped over. Variant 0 yields its nested descriptors and any other
 * variant yields its element names. Each loop gets a fresh DescriptorIterator, so loops never
 * share a position.
 */
package app.descriptor;

import java.util.Iterator;

public final class DescriptorIterable implements Iterable, markers.MappedMarker {
    public final int variant;
    public final SerialDescriptor node;

    public DescriptorIterable(SerialDescriptor descriptor, int i) {
        this.variant = i;
        this.node = descriptor;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        switch (this.variant) {
            case 0:
                return new DescriptorIterator(this.node, 0);
            default:
                return new DescriptorIterator(this.node, 1);
        }
    }
}
