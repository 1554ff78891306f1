/*
 * Account fields, including the opt-in flags and reward subscriptions. toUserDetails copies five
 * of these fields into a new UserDetail, mapping Address1 to Address and leaving out the rest.
 */
package valrara.cms.base.models;

import java.util.List;

public class ValraRaAPIAccountDetails {
    public String FrqShopperNo, FirstName, LastName, Email, Phone, Address1;
    public Boolean EmailOptIn, DataSharingOptIn;
    public List<RewardSubscription> RewardSubscriptions;

    public UserDetail toUserDetails() {
        UserDetail user = new UserDetail();
        user.FirstName = FirstName;
        user.LastName = LastName;
        user.Email = Email;
        user.Phone = Phone;
        user.Address = Address1;
        return user;
    }
}
