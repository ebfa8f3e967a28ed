/*
 * Collects per-element metadata in four parallel lists that grow together, one entry per element
 * in the order added, so one index names the same element in each list. A hash set guards names
 * before anything is appended.
 */
package app.descriptor

class ClassSerialDescriptorBuilder(serialName: String) {
    @PublishedApi
    internal val elementNames: ArrayList<String> = ArrayList<String>()
    private val elementNameSet: HashSet<String> = HashSet<String>()
    @JvmField
    internal val elementDescriptors: ArrayList<SerialDescriptor> = ArrayList<SerialDescriptor>()
    private val elementAnnotations: ArrayList<List<Annotation>> = ArrayList<List<Annotation>>()
    private val elementOptional: ArrayList<Boolean> = ArrayList<Boolean>()
    @JvmField
    internal var annotations: List<Annotation> = emptyList()

    // Registers an element without annotations that is not optional; names must be unique.
    public fun addElement(name: String, descriptor: SerialDescriptor) {
        val annotations: List<Annotation> = emptyList()
        val isOptional = false
        // The set check comes first, so a repeated name throws IllegalArgumentException with no
        // list touched and all four lists keep equal length.
        if (!elementNameSet.add(name)) {
            run {
                val message = StringBuilder().append("Element with name '").append(name).append("' is already registered").toString()
                throw IllegalArgumentException(message.toString())
            }
        }
        elementNames.add(name)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptional.add(isOptional)
    }
}
