package app.common

/** Something that owns no-argument callbacks (ServiceFactory's owner constructor takes one; it keeps nothing of it). */
interface CallbackOwner
