package app.auth

/** 登录、注册或续期拿到并已落地的一对凭据。 */
data class AuthSuccess(val accessToken: String, val refreshToken: String)
