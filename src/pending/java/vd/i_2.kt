/*
 * Passes only the message to b_2. For example, index 3 gives "An unknown field for index 3".
 */
package vd

import ra.b_2

open class i_2 : b_2 {
    constructor(index: Int) : this("An unknown field for index $index", 0)

    constructor(message: String?, kind: Int) : super(message)
}
