package valrara.cms.base.models;

public class UserDetail {
    public String FrqShopperNo, FirstName, LastName, Email, Phone, Address;
}
