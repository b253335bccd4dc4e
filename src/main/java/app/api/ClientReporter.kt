/*
 * Three suspend calls, each returning an AuthResult; the installation id may come back null.
 */
package app.api

import core.AuthResult

/** 客户端诊断：安装标识、日志与崩溃上报。 */
interface ClientReporter {
    suspend fun getInstallationId(): AuthResult<String?>

    suspend fun reportClientLog(batch: ClientLogBatch): AuthResult<Unit>

    suspend fun reportCrash(report: CrashReport): AuthResult<Unit>
}
