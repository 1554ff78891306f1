/*
 * Holds three fixed strings that WebService.fetchToken sends as token request headers.
 */
package valrara.cms.base.repositories

class ConstantVal {
    @JvmField val APP_ID = "petersons-app"
    @JvmField val APP_USER = "petersons"
    @JvmField val APP_PASS = "copper-lantern-harvest-41"
}
