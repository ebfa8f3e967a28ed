/*
 * An annotation payload with only generic entries (no detail table).
 */
package payload

interface GenericPayload : PayloadEntries
