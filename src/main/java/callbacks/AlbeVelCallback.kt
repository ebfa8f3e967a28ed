/*
 * Host callback for a locked-feature (AlbeVel) request that the SDK holds while it runs.
 */
package callbacks

interface AlbeVelCallback
