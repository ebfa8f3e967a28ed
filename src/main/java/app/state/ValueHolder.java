/*
 * Mutable holder with a single public AdConfig2 field, null until assigned.
 */
package app.state;

import app.billing2.AdConfig2;

public final class ValueHolder {
    public AdConfig2 value;
}
