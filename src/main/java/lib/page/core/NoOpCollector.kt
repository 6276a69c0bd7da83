/*
 * A flow collector that accepts every emitted value and discards it.
 */
package lib.page.core

import kotlinx.coroutines.flow.FlowCollector

internal object NoOpCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Nothing.
    }
}
