/*
 * Checks a license key and package name against a remote JSON service with an HTTP POST.
 * validateLicense runs on the IO dispatcher and tries the main endpoint first. A timeout or I/O
 * failure there sends the same request to the backup endpoint. Both paths share callApi, which
 * builds the body and turns the reply into a LicenseResult.
 */
package com.lantezo.harborsdk.validation

import android.util.Log
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LicenseApiClient {

    private val mainEndpoint = "https://license-api.example/v2/licenses/verify"
    private val backupEndpoint = "https://license-api.example/v1/validate"

    /**
     * Each call can wait up to 10 seconds to connect and 15 seconds per read before a
     * SocketTimeoutException.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    private val jsonMedia = "application/json; charset=utf-8".toMediaType()

    /**
     * 验证 License，自动走主 + 备用端点
     */
    suspend fun validateLicense(licenseKey: String, packageName: String): LicenseResult =
        withContext(Dispatchers.IO) {
            // Only IOException, including its subclass SocketTimeoutException, leads to the
            // backup; other exceptions from callApi propagate out of this method.
            try {
                // Try 主接口
                return@withContext callApi(mainEndpoint, licenseKey, packageName)
            } catch (e: SocketTimeoutException) {
                // 主接口超时，走备用
                return@withContext callBackup("Timeout", licenseKey, packageName)
            } catch (e: IOException) {
                // IO 异常或者网络问题
                return@withContext callBackup("Network error", licenseKey, packageName)
            }
        }

    private fun callApi(endpoint: String, licenseKey: String, packageName: String): LicenseResult {
        val bodyJson = JSONObject().apply {
            put("license_key", licenseKey)
            put("package_name", packageName)
        }.toString()

        val req = Request.Builder()
            .url(endpoint)
            .post(bodyJson.toRequestBody(jsonMedia))
            .build()

        client.newCall(req).execute().use { resp ->
            val raw = resp.body!!.string()
            // 非 2xx 直接返回无效结果
            if (!resp.isSuccessful)
                // A non-2xx reply comes back as invalid, with the status code and body text, and
                // does not trigger the backup.
                return LicenseResult(false, "HTTP ${resp.code}: $raw")

            val o = JSONObject(raw)
            // Missing fields default to invalid and the message Unknown.
            val valid = o.optBoolean("valid", false)
            val message = o.optString("message", "Unknown")
            return LicenseResult(valid, message)
        }
    }

    private fun callBackup(
        errorType: String,
        licenseKey: String,
        packageName: String
    ): LicenseResult {
        Log.w("AdSDK", "Failed: $errorType \nBackup")

        // Any exception from the backup call is caught, so this path always returns a result whose
        // reason names the main failure.
        return try {
            // 再尝试备用
            callApi(backupEndpoint, licenseKey, packageName)
        } catch (ex: Exception) {
            // 主、备都失败，返回无效
            LicenseResult(false, "Main failed ($errorType) & Backup failed: ${ex.message}")
        }
    }
}
