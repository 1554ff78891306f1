/*
 * A shopper number with the old and new password strings.
 */
package valrara.cms.base.models;

public class UpdatePasswordBody {
    public String FrqShopperNo, OldPassword, NewPassword;
}
