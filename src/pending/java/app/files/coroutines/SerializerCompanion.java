/*
 * Returns the shared ModelSerializer.INSTANCE on every call, never a new object.
 */
package app.files.coroutines;

public final class SerializerCompanion {
    public final serialization.Serializer serializer() {
        return ModelSerializer.INSTANCE;
    }
}
