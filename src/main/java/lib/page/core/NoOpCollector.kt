package lib.page.core

/**
 * A collector that drops every value. emit returns at once without suspending.
 */
internal object NoOpCollector : Collector<Any?> {
    override suspend fun emit(value: Any?) {
        // Nothing.
    }
}
