/*
 * Immutable data classes model one nested description: a root with lists of events, properties and
 * services, plus a profile and a schema string. Events, services and properties share OutputData
 * and DataType. Equality, copy and destructuring are generated from the constructor properties,
 * and nothing here validates values.
 */
package unnamed

data class ZhiyangObject(
    val events: List<Event>,
    val profile: Profile,
    val properties: List<Property>,
    val schema: String,
    val services: List<Service>
) {
    data class Profile(
        val productKey: String,
        val version: String
    )

    data class Event(
        val desc: String,
        val identifier: String,
        val method: String,
        val name: String,
        val outputData: List<OutputData>,
        val required: Boolean,
        val type: String
    )

    data class Property(
        val accessMode: String,
        val dataType: DataType,
        val desc: String,
        val identifier: String,
        val name: String,
        val required: Boolean
    )

    /**
     * inputData is List<Any>, so its elements have no declared shape, unlike the typed outputData.
     */
    data class Service(
        val callType: String,
        val desc: String,
        val identifier: String,
        val inputData: List<Any>,
        val method: String,
        val name: String,
        val outputData: List<OutputData>,
        val required: Boolean
    )

    data class OutputData(
        val dataType: DataType,
        val identifier: String,
        val name: String
    )

    /**
     * specs maps String to String, so any numeric value is held only as text.
     */
    data class DataType(
        val specs: Map<String, String>,
        val type: String
    )
}
