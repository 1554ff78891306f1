/*
 * Holds a shopper number and an error code; either may be null.
 */
package valrara.cms.base.models;

public class RegistrationResponse {
    public String FrqShopperNo, ErrorCode;
}
