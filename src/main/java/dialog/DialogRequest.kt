package dialog

/** A dialog the shell is asked to show over the current route. */
class DialogRequest
