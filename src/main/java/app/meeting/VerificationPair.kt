package app.meeting

/** A foreground start still waiting for the service to confirm it. */
class VerificationPair
