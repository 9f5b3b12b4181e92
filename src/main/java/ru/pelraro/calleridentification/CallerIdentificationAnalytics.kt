package ru.pelraro.calleridentification


/**
 * Analytics events of caller identification: permission requests and the feature switch.
 */
interface CallerIdentificationAnalytics {
    fun onGrantedPermissionCallLog()
    fun onDeniedPermissionCallLog()
    fun onNeverAskAgainPermissionCallLog()
    fun onGrantedPermissionPhoneState()
    fun onDeniedPermissionPhoneState()
    fun onNeverAskAgainPermissionPhoneState()
    fun onCallerIdentificationEnabled()
    fun onCallerIdentificationDisabled()
    fun onPhoneStatePermissionSystemDialogShown()
    fun onCallLogPermissionSystemDialogShown()
}
