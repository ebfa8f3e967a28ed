/*
 * kotlinx.coroutines' Channel under the R8 name the SDK's Java view models type their event
 * channels by (a class, so Java can name it): the channel ip.a_2.d makes.
 */
package wn

import kotlinx.coroutines.channels.Channel

class h_2<E>(channel: Channel<E>) : Channel<E> by channel
