/*
 * kotlinx.coroutines' channel-as-flow (receiveAsFlow) under the R8 name the SDK's Java view
 * models wrap their event channels in.
 */
package xn

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class d_2<T>(channel: ReceiveChannel<T>) : Flow<T> by channel.receiveAsFlow()
