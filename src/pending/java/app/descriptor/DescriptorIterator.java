/*
 * Steps through a SerialDescriptor's elements by index, from 0 up to getCount() - 1, and returns a
 * nested descriptor or a name depending on the variant. The remaining counter starts at the count
 * and drops by one on each next call. hasNext only tests that counter against zero, and remove
 * always throws.
 */
package app.descriptor;

import java.util.Iterator;

// Variant 0 walks the nested descriptors, any other variant walks the element names.
public final class DescriptorIterator implements Iterator, markers.MappedMarker {
    public final int variant;
    public final SerialDescriptor node;
    /**
     * Elements still to return. The current index is derived as getCount() minus this value.
     */
    public int remaining;

    public DescriptorIterator(SerialDescriptor descriptor, int i) {
        this.variant = i;
        if (i != 1) {
            this.node = descriptor;
            this.remaining = descriptor.getCount();
        } else {
            this.node = descriptor;
            this.remaining = descriptor.getCount();
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.variant) {
            case 1:
                return this.remaining > 0;
            default:
                return this.remaining > 0;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.variant) {
            case 0:
                SerialDescriptor serialDescriptor = this.node;
                int i = this.remaining;
                this.remaining = i - 1;
                // With a count of 3, remaining goes 3, 2, 1, so indices 0, 1 and 2 are read. next
                // does not check remaining, so a call made after hasNext turns false asks for
                // index getCount() and beyond.
                return serialDescriptor.getNestedAt(serialDescriptor.getCount() - i);
            default:
                SerialDescriptor serialDescriptor2 = this.node;
                int i2 = this.remaining;
                this.remaining = i2 - 1;
                return serialDescriptor2.getNameAt(serialDescriptor2.getCount() - i2);
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.variant) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
