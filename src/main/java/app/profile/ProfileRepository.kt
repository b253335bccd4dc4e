/*
 * Wraps a single ApiClient, exposed to callers as api.
 */
package app.profile

import app.meeting.ApiClient

class ProfileRepository(val api: ApiClient)
