/*
 * Computes, on demand, one of three serializer-related values for a PageTapListener, picked by
 * index. Index 0 yields the owner's child serializers, and index 1 the descriptors of its
 * type-parameter serializers. Any other index combines the owner with its lazily held descriptors
 * through TextBlockInfo. The owner's fields are read at each invoke, not at construction, so a
 * provider set later is still seen.
 */
package app.codec;

import java.util.ArrayList;

import kotlinx.serialization.descriptors.SerialDescriptor;
import serial.ValueSerializer;

public final class SerializersThunk implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final PageTapListener owner;

    public SerializersThunk(PageTapListener owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                PageTapListener pageTapListener = this.owner;
                ChildSerializersProvider childSerializersProvider = pageTapListener.provider;
                ValueSerializer[] childSerializers = childSerializersProvider != null ? childSerializersProvider.childSerializers() : null;
                // A missing provider and a null array both yield the shared
                // TextBlockInfo.EMPTY_SERIALIZERS, so case 0 never returns null.
                return childSerializers == null
                        ? TextBlockInfo.EMPTY_SERIALIZERS
                        : childSerializers;
            case 1:
                PageTapListener pageTapListener2 = this.owner;
                ChildSerializersProvider childSerializersProvider2 =
                        pageTapListener2.provider;
                ValueSerializer[] typeParametersSerializers =
                        childSerializersProvider2 == null
                                ? null
                                : childSerializersProvider2.typeParametersSerializers();
                // The list stays null when there is no provider or no array, and that null is
                // handed to descriptorArray as is. Otherwise it is presized and keeps the
                // serializers' order, e.g. two type parameters give two descriptors in the same
                // positions.
                ArrayList arrayList = null;
                if (typeParametersSerializers != null) {
                    arrayList =
                            new ArrayList(typeParametersSerializers.length);
                    for (ValueSerializer serializer : typeParametersSerializers) {
                        arrayList.add(serializer.getDescriptor());
                    }
                }
                return TextBlockInfo.descriptorArray(arrayList);
            // Every index other than 0 and 1 lands here and uses the value held in
            // owner.lazyDescriptors, cast to KindDescriptor[].
            default:
                PageTapListener pageTapListener3 = this.owner;
                return TextBlockInfo.combine(pageTapListener3,
                        (SerialDescriptor[])
                                ((kotlin.Lazy) pageTapListener3.lazyDescriptors).getValue());
        }
    }
}
