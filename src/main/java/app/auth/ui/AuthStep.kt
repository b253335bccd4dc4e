package app.auth.ui

/** 注册与重置密码的步骤：先填邮箱发码，再填验证码。 */
enum class AuthStep { EMAIL, CODE }
